package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK, which is not available here: it only records that it was
 * initialised, and no push ever arrives.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
    }
}
