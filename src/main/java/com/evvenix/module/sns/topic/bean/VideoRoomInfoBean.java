package com.evvenix.module.sns.topic.bean;

/**
 * A live room. live_status "0" means the anchor is gone; live_url is set while streaming, and
 * hls_url is the stream to play.
 */
public class VideoRoomInfoBean {

    private String room_id;
    private String title;
    private String anchor;
    private String source_anchor_head_cover;
    private String live_status;
    private String room_cover;
    private String live_url;
    private String hls_url;

    public String getRoom_id() {
        return room_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getSource_anchor_head_cover() {
        return source_anchor_head_cover;
    }

    public String getLive_status() {
        return live_status;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getHls_url() {
        return hls_url;
    }
}
