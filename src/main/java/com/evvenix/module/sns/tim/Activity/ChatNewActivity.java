package com.evvenix.module.sns.tim.Activity;

import com.evvenix.ui.BaseActivity;

/**
 * IM chat screen, and the address of the app's API.
 */
public class ChatNewActivity extends BaseActivity {

    /**
     * Endpoint of every request. The system property "api.url" overrides the default, the API
     * server on this machine.
     */
    public static final String API_URL = System.getProperty("api.url", "http://127.0.0.1:18088/api");
}
