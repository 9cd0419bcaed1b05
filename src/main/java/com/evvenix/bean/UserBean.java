/*
 * Parsed profile answer whose data holds the user's ids, names, avatar and signature;
 * ChatNewActivity copies id, im_id, nickname and avatar into the sender profile of each message.
 */
package com.evvenix.bean;

/**
 * A user's public profile.
 */
public class UserBean extends BaseBean {

    private UserDataBean data;

    public UserDataBean getData() {
        return data;
    }

    public static class UserDataBean {
        private String id;
        /**
         * The id ChatNewActivity uses for IM conversations, apart from id.
         */
        private String im_id;
        private String nickname;
        private String avatar;
        private String signature;

        public String getId() {
            return id;
        }

        public String getIm_id() {
            return im_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSignature() {
            return signature;
        }
    }
}
