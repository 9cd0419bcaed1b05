package com.evvenix.ui;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading callback for cover images: a cover that cannot be loaded is hidden instead of left
 * blank.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
