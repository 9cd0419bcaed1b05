/*
 * Looks up a view by id in the activity's current content view.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
