/*
 * Four string fields with getters and no setters. A field that was never filled reads as null, and
 * the grid adapter passes that straight to its views.
 */
package com.evvenix.videoLive.bean;

/**
 * One live room of the list.
 */
public class RoomsListDetailBean {

    private String room_id;
    private String title;
    private String anchor;
    private String room_cover;

    public String getRoom_id() {
        return room_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getRoom_cover() {
        return room_cover;
    }
}
