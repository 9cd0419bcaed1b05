package com.tencent;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): a notice that a friend or
 * blacklist relation changed.
 */
public class TIMSNSSystemElem extends TIMElem {

    private final TIMSNSSystemType subType;

    TIMSNSSystemElem(TIMSNSSystemType subType) {
        super(TIMElemType.SNSTips);
        this.subType = subType;
    }

    public TIMSNSSystemType getSubType() {
        return subType;
    }
}
