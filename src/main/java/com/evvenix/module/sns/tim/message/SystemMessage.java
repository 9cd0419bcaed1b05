/*
 * Holds the parts of a system notice: an SNS change record, a group system element, the element
 * type and the SNS system type, plus a handled flag. The setters only store values, so nothing
 * requires one part to match the others or forces either payload to be set. Unset fields read as
 * null, and the flag as false.
 */
package com.evvenix.module.sns.tim.message;

import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMSNSSystemType;

public class SystemMessage {
    private TIMSNSChangeInfo snsChangeInfo;
    private TIMGroupSystemElem groupSystemElem;
    private TIMElemType elemType;
    private TIMSNSSystemType snsSystemType;
    /**
     * False until setHandled(true); this class never reads it itself.
     */
    private boolean handled;

    public void setSnsChangeInfo(TIMSNSChangeInfo snsChangeInfo){
        this.snsChangeInfo = snsChangeInfo;
    }

    public TIMSNSChangeInfo getSnsChangeInfo(){
        return this.snsChangeInfo;
    }

    public void setGroupSystemElem(TIMGroupSystemElem groupSystemElem){
        this.groupSystemElem = groupSystemElem;
    }

    public TIMGroupSystemElem getGroupSystemElem(){
        return this.groupSystemElem;
    }

    public void setSnsSystemType(TIMSNSSystemType snsSystemType) {
        this.snsSystemType = snsSystemType;
    }

    public TIMSNSSystemType getSnsSystemType() {
        return snsSystemType;
    }

    public void setElemType(TIMElemType elemType) {
        this.elemType = elemType;
    }

    public TIMElemType getElemType() {
        return elemType;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }
}
