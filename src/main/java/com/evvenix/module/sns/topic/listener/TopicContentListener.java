package com.evvenix.module.sns.topic.listener;

/**
 * What a topic header asks of the screen that hosts it.
 */
public interface TopicContentListener {

    /**
     * The comment-order icon was tapped; the host reloads and calls updateListOrderBtn.
     */
    void onChangeListOrder();
}
