/*
 * Holds two shared display configurations for hero role images. Both show the same default role
 * drawable while loading and when a load fails.
 */
package com.evvenix.sy_vg.ui.adapter;

import android.graphics.Bitmap;

import com.evvenix.sy_vg.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class RoleImageOptions {
   /**
    * Caches in both memory and disk, and the default drawable also stands in for a null or empty
    * URI.
    */
   public static final DisplayImageOptions roleImageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.max_role_default)
            .showImageOnLoading(R.drawable.max_role_default)
            .showImageForEmptyUri(R.drawable.max_role_default).build();

    /**
     * Caches on disk only and decodes to RGB_565 with integer subsampling to keep thumbnails light
     * in memory. It sets no image for an empty URI.
     */
    public static final DisplayImageOptions thumbImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .showImageOnFail(R.drawable.max_role_default)
            .showImageOnLoading(R.drawable.max_role_default).build();

}
