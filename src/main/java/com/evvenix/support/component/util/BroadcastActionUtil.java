/*
 * Static helpers built on a context: a package-scoped broadcast action and display-metric
 * conversions.
 */
package com.evvenix.support.component.util;

import android.content.Context;

public class BroadcastActionUtil {

    /**
     * Action of the broadcast that tells whether there are unread messages.
     */
    public static String getUnreadUpdateAction(Context context) {
        // For package a.b, the action is a.b.action.UNREAD_UPDATE.
        return context.getPackageName() + ".action.UNREAD_UPDATE";
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * getDensity(context) + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
