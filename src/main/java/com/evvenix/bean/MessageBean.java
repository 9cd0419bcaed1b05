package com.evvenix.bean;

/**
 * One message-centre row: topic notifications ("notification") or an announcement. max_id is the
 * newest message the row covers.
 */
public class MessageBean {

    private String id;
    private String type;
    private String title;
    private String content;
    private String create_time;
    private String unread;
    private String max_id;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getMax_id() {
        return max_id;
    }
}
