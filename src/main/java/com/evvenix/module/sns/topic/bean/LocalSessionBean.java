/*
 * Mutable holder of six string fields whose setters do no checks. Equality compares every field,
 * while the hash uses only imId, so beans with the same peer land in the same bucket.
 */
package com.evvenix.module.sns.topic.bean;

import android.text.TextUtils;

/**
 * The cached profile of an IM conversation's peer and its last message. Two beans are equal when
 * all six fields are.
 */
public class LocalSessionBean {

    private String imId;
    private String userId;
    private String avatar;
    private String username;
    private String time;
    private String lastMsg;

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    @Override
    public boolean equals(Object object) {
        // This also rejects null, since instanceof is false for it.
        if (!(object instanceof LocalSessionBean)) {
            return false;
        }
        LocalSessionBean other = (LocalSessionBean) object;
        // TextUtils.equals treats two nulls as equal, so two freshly made beans compare equal.
        return TextUtils.equals(imId, other.imId) && TextUtils.equals(userId, other.userId)
                && TextUtils.equals(avatar, other.avatar) && TextUtils.equals(username, other.username)
                && TextUtils.equals(time, other.time) && TextUtils.equals(lastMsg, other.lastMsg);
    }

    @Override
    public int hashCode() {
        // Equal beans always share an imId, so they hash alike. A null imId hashes as the string
        // "null". Beans that differ only in lastMsg or time share a hash but are not equal.
        return String.valueOf(imId).hashCode();
    }
}
