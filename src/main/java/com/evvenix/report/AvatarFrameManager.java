/*
 * Keeps one eagerly created instance. showAvatarFrame hides the frame view for a null, empty or
 * "0" id, and otherwise shows the view and loads the matching PNG from the app's assets.
 */
package com.evvenix.report;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Draws the decoration frame a user chose around the avatar; frame "0" or none hides it.
 */
public class AvatarFrameManager {

    private static final AvatarFrameManager INSTANCE = new AvatarFrameManager();

    public static AvatarFrameManager getInstance() {
        return INSTANCE;
    }

    public void showAvatarFrame(Activity activity, String frameId, ImageView frameView) {
        if (TextUtils.isEmpty(frameId) || "0".equals(frameId)) {
            frameView.setVisibility(View.GONE);
        } else {
            frameView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("assets://avatar_frame/" + frameId + ".png", frameView);
        }
    }
}
