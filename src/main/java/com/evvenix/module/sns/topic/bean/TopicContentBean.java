/*
 * Holds the parsed answer for one topic in a TopicDataBean: text, media type, author fields,
 * counts and an image list. Every field is private with a getter only, so values can only arrive
 * through reflection-based JSON parsing. ContentDetail reads it to choose the video-source line
 * and to build the web view's HTML from content and images.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/**
 * One topic with its author, as shown by the topic and news screens.
 */
public class TopicContentBean extends BaseBean {

    private TopicDataBean data;

    public TopicDataBean getData() {
        return data;
    }

    /**
     * Gender "1" is male, "2" female. Media type "2" marks a video topic.
     */
    public static class TopicDataBean {
        private String title;
        private String content;
        /**
         * Compared as text: ContentDetail.addAipaiTag calls equals on the literal "2", so a null
         * value counts as not video.
         */
        private String media_type;
        private String user_id;
        private String user_name;
        private String avatar_url;
        private String userLogoFrameId;
        private String gender;
        private String service_area_name;
        private String publish_time;
        private String good_count;
        private String comment_count;
        /**
         * May be null; ContentDetail.initWebView checks for null before turning each image's URL
         * into an img tag.
         */
        private ArrayList<FeedsBean.FeedsImageBean> images;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getMedia_type() {
            return media_type;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getUserLogoFrameId() {
            return userLogoFrameId;
        }

        public String getGender() {
            return gender;
        }

        public String getService_area_name() {
            return service_area_name;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public String getGood_count() {
            return good_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public ArrayList<FeedsBean.FeedsImageBean> getImages() {
            return images;
        }
    }
}
