package com.evvenix.bean;

/**
 * A video handed to a player: its source, whether it is live ("1"), and its streams.
 */
public class VideoBean {

    private String source_url;
    private String is_live;
    private UrlsBean video_urls;

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public void setVideo_urls(UrlsBean video_urls) {
        this.video_urls = video_urls;
    }
}
