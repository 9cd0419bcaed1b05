/*
 * Image-loader callback that fades the target view in over 300 ms when a load completes; all other
 * events keep SimpleImageLoadingListener's empty handling.
 */
package com.evvenix.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading callback for avatars: a loaded avatar fades in.
 */
public class DefaultImageLoadingListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view != null) {
            FadeInBitmapDisplayer.animate(view, 300);
        }
    }
}
