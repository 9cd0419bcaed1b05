package com.evvenix.module.sns.topic.bean;

/**
 * One topic row of a list. Type "2" is a news article; media type "2" a video; sticky type "1"
 * a pinned topic. my_sort is the paging cursor.
 */
public class TopicBean {

    private String id;
    private String type;
    private String media_type;
    private String sticky_type;
    private String title;
    private String content;
    private String cover_image_url;
    private String publish_time;
    private String good_count;
    private String comment_count;
    private String my_sort;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getSticky_type() {
        return sticky_type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover_image_url() {
        return cover_image_url;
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

    public String getMy_sort() {
        return my_sort;
    }
}
