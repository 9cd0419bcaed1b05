/*
 * Mutable holder for one row of the message list, with plain getters and setters and no checks. A
 * row carries display fields (name, avatar, time, last message and unread count) plus a link to
 * its source: an IM conversation or a message-centre MessageBean. Nothing here ties type to which
 * of the two links is filled, so readers should choose by getType.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.MessageBean;
import com.tencent.TIMConversation;

/**
 * One row of the message list: an IM conversation (type "tim") or a message-centre row
 * ("notification", or an announcement).
 */
public class SessionBean {

    private String id;
    private String type;
    private String name;
    private String avatar;
    private String time;
    private String lastMsg;
    /**
     * Held as a long, and 0 until it is set.
     */
    private long unreadCount;
    /**
     * The two source links are independent fields: setting one leaves the other as it was.
     */
    private TIMConversation conversation;
    private MessageBean messageBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
