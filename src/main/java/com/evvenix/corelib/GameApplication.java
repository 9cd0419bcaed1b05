package com.evvenix.corelib;

import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.ui.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The game's Application. appContext (inherited), the image loader and the IM helper are ready
 * before any screen starts.
 */
public class GameApplication extends BaseApplication {

    /**
     * The splash screen's class, recorded by the splash itself.
     */
    public static Class<?> flashActivityClass;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        TIMHelper.getInstance().init(this);
    }
}
