package com.evvenix.videoLive.bean;

/**
 * One anchor and the room they stream in.
 */
public class StarsListDetailBean {

    private String room_id;
    private String anchor;
    private String avatar;

    public String getRoom_id() {
        return room_id;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getAvatar() {
        return avatar;
    }
}
