package com.evvenix.module.sns.topic.activity;

/**
 * The message centre's announcements and other rows that are not topic notifications.
 */
public class AdminMessagesActivity extends TopicMessagesActivity {

    @Override
    protected boolean isAdmin() {
        return true;
    }
}
