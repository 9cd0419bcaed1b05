/*
 * Starts the messaging SDK once per instance and tracks whether it is connected. init stores the
 * context and runs initSdk, which sets the log level and log printing from TIMHelper's settings,
 * registers a connection listener and then initializes the SDK. Later init calls return true
 * without repeating any of this, and the listener callbacks flip the flag that isConnected
 * reports.
 */
package com.evvenix.module.sns.tim;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMConnListener;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

public class IMInitializer {
    Context context;

    boolean initialized = false;

    /**
     * Starts true, so isConnected reports connected until the first onDisconnected callback
     * arrives.
     */
    boolean connected = true;

    private static final String TAG = IMInitializer.class.getSimpleName();

    /**
     * Synchronized, so two concurrent callers cannot both run initSdk; it always returns true.
     */
    public synchronized boolean init(Context context) {
        if (initialized) {
            return true;
        }
        this.context = context;
        initSdk();
        initialized = true;
        return true;
    }

    public boolean isConnected() {
        return connected;
    }

    private void initSdk() {
        TIMManager.getInstance().setLogLevel(TIMLogLevel.INFO);
        TIMManager.getInstance().setLogPrintEanble(TIMHelper.getInstance().isSettingEnabled());
        registerConnectionListener();
        TIMManager.getInstance().init(context, 1400002801, String.valueOf(1526));
    }

    private void registerConnectionListener() {
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {

            @Override
            public void onConnected() {
                Log.e(TAG, "connected");
                connected = true;
            }

            @Override
            public void onDisconnected(int code, String desc) {
                Log.e(TAG, "disconnected:" + desc);
                connected = false;
            }

        });
    }
}
