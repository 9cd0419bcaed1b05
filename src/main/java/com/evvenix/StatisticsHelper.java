package com.evvenix;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics of a screen, reported to the analytics SDK.
 */
public class StatisticsHelper {

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
