package com.evvenix.module.sns.topic.bean;

public class FeedsBean {

    /**
     * One image of a topic.
     */
    public static class FeedsImageBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
