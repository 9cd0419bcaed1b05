package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.List;

/**
 * A user list (friends, blacklist) at a version. When the request named the current version,
 * is_update is false and no users come with it.
 */
public class FriendListBean extends ListBean {

    private boolean is_update;
    private long version;
    private List<FriendBean> data;

    public boolean is_update() {
        return is_update;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<FriendBean> getData() {
        return data;
    }

    /**
     * self_explicable is the user's signature.
     */
    public static class FriendBean {
        private String id;
        private String im_id;
        private String nickname;
        private String avatar;
        private String self_explicable;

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

        public String getSelf_explicable() {
            return self_explicable;
        }
    }
}
