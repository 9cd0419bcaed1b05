package com.evvenix.module.sns.tim.Activity;

import com.evvenix.ui.BaseActivity;

/**
 * IM chat screen, and the address of the app's API.
 */
public class ChatNewActivity extends BaseActivity {

    /**
     * Values of the "chatType" extra: a conversation opened from the message list, or from the
     * friend list.
     */
    public static final int CHAT_TYPE_C2C = 1;

    public static final int CHAT_TYPE_FRIEND = 2;

    /**
     * Endpoint of every request. The system property "api.url" overrides the default, the API
     * server on this machine.
     */
    public static final String API_URL = System.getProperty("api.url", "http://127.0.0.1:18088/api");
}
