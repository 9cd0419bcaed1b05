package com.evvenix.sy_vg.ui.adapter;

import android.graphics.Bitmap;

import com.evvenix.sy_vg.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Shared image-loader option sets for hero images, built once when the class loads.
 */
public class RoleImageOptions {
   /**
    * Used by HeroTypeAdapter for large portraits.
    */
   public static final DisplayImageOptions roleImageOptions = new DisplayImageOptions.Builder()
            .d(true).b(true).d(R.drawable.max_role_default)
            .b(R.drawable.max_role_default)
            .c(R.drawable.max_role_default).d();

    /**
     * Thumbnails decode as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888. They
     * are downsampled by an integer factor, where a factor of 2 halves both width and height.
     */
    public static final DisplayImageOptions thumbImageOptions = new DisplayImageOptions.Builder().b(false).c(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .d(R.drawable.max_role_default)
            .b(R.drawable.max_role_default).d();

}
