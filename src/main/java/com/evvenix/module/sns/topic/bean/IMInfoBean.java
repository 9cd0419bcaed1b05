/*
 * Plain holder with getters and setters for both parties of a message. Each field stays null until
 * it is set, and the setters do no checks.
 */
package com.evvenix.module.sns.topic.bean;

/**
 * Payload of a custom message element: the profiles of the sender ("send") and the receiver
 * ("unsend").
 */
public class IMInfoBean {

    private PartyBean send;
    private PartyBean unsend;

    public PartyBean getSend() {
        return send;
    }

    public void setSend(PartyBean send) {
        this.send = send;
    }

    public PartyBean getUnsend() {
        return unsend;
    }

    public void setUnsend(PartyBean unsend) {
        this.unsend = unsend;
    }

    /**
     * One party's profile. The user id and the IM id are kept as separate strings alongside the
     * avatar and nickname, and any of them may be null.
     */
    public static class PartyBean {
        private String id;
        private String im_id;
        private String avatar;
        private String nickname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIm_id() {
            return im_id;
        }

        public void setIm_id(String im_id) {
            this.im_id = im_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
