package com.evvenix.support.component.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view a list shows when it has no rows: an icon above a line of text.
 */
public class EmptyViewBuilder {

    public static LinearLayout createEmptyView(Context context, int iconResId, String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        layout.addView(icon);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(0xff999999);
        label.setGravity(Gravity.CENTER);
        layout.addView(label);
        return layout;
    }
}
