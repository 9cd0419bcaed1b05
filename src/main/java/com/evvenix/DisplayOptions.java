package com.evvenix;

import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shared image-loader presets and the two storage folders of the app.
 */
public class DisplayOptions {

    /**
     * Root of the app's own files on external storage, ending with a separator.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getPath() + "/evvenix/";

    /**
     * Folder that saved images are copied into.
     */
    public static String IMAGE_SAVE_PATH = rootPath + "images/";

    /**
     * Equipment and skill icons.
     */
    public static DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Hero and equipment-type icons, cleared while a recycled cell loads.
     */
    public static DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * User avatars.
     */
    public static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();

    public static DisplayImageOptions coverOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
}
