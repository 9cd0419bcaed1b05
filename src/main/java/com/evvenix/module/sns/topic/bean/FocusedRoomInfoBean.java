package com.evvenix.module.sns.topic.bean;

/**
 * Whether the user follows a live room and wants a reminder when it goes live; "1" means yes.
 */
public class FocusedRoomInfoBean {

    private String is_focus;
    private String is_remind;

    public String getIs_focus() {
        return is_focus;
    }

    public String getIs_remind() {
        return is_remind;
    }
}
