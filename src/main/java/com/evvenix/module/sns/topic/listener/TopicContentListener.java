package com.evvenix.module.sns.topic.listener;

import com.evvenix.bean.VideoBean;

/**
 * What a topic header asks of the screen that hosts it.
 */
public interface TopicContentListener {

    /**
     * The comment-order icon was tapped; the host reloads and calls updateListOrderBtn.
     */
    void onChangeListOrder();

    /**
     * Playback of the current video ends.
     */
    void onVideoEnd();

    /**
     * A video to play, with its title.
     */
    void onVideoInit(VideoBean video, String title);

    /**
     * Play the video from position (ms).
     */
    void onPlayClick(int position);
}
