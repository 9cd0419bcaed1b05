package com.evvenix.support.component.util;

import android.content.Context;

public class BroadcastActionUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
