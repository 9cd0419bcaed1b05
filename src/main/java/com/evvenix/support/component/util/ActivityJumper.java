/*
 * Wraps screen navigation in static helpers. Each jump overload narrows down to jumpToActivity,
 * which builds an explicit Intent, adds any extras and starts it through startActivity. goBack
 * finishes the current activity.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvenix.corelib.ui.MainActivity;

/**
 * Opening and leaving screens.
 */
public class ActivityJumper {

    /**
     * Opens the main screen.
     */
    public static void jump(Activity activity) {
        jump(activity, MainActivity.class);
    }

    public static void jump(Activity activity, Class<?> target) {
        jumpToActivity(activity, target, null);
    }

    public static void jumpToActivity(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        // Null extras start the screen without extras instead of failing.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(activity, intent);
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * The result comes back to the activity's onActivityResult under requestCode.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goBack(Activity activity) {
        activity.finish();
    }
}
