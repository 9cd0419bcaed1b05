/*
 * A mutable holder that groups a TIM message with one of its elements, its send status, its
 * conversation type and id, a timestamp and a read flag. There is no logic: each setter stores its
 * argument as given. Until set, the fields stay null, 0 or false. Nothing here keeps the element,
 * the id or the type consistent with the stored message.
 */
package com.evvenix.module.sns.tim.message;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

public class MessageItem {
    private TIMMessage message;
    /**
     * Stored separately from the message, so callers choose which element of the message it
     * represents.
     */
    private TIMElem element;
    private TIMMessageStatus status;
    private TIMConversationType conversationType;
    private String conversationId;
    private long timestamp;
    /**
     * False until setRead(true) is called.
     */
    private boolean read;

    public void setElement(TIMElem element){
        this.element = element;
    }

    public TIMElem getElement(){
        return this.element;
    }

    public void setMessage(TIMMessage message){
        this.message = message;
    }

    public TIMMessage getMessage(){
        return this.message;
    }

    public void setConversationType(TIMConversationType conversationType){
        this.conversationType = conversationType;
    }

    public TIMConversationType getConversationType(){
        return this.conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setStatus(TIMMessageStatus status){
        this.status = status;
    }

    public TIMMessageStatus getStatus(){
        return this.status;
    }
}
