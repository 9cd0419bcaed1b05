/*
 * Exposes a nested ActionDataBean whose good and comment counts arrive as strings and have getters
 * only.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/**
 * A topic's counts after a like or a comment.
 */
public class TopicActionBean extends BaseBean {

    private ActionDataBean data;

    public ActionDataBean getData() {
        return data;
    }

    /**
     * With no setters, these private fields can only be filled by reflection, as BaseDao's
     * fastjson parsing with SupportNonPublicField does.
     */
    public static class ActionDataBean {
        private String good_count;
        private String comment_count;

        public String getGood_count() {
            return good_count;
        }

        public String getComment_count() {
            return comment_count;
        }
    }
}
