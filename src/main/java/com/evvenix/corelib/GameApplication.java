package com.evvenix.corelib;

import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.module.sns.tim.message.NotificationHelper;
import com.evvenix.ui.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;

/**
 * The game's Application. appContext (inherited), the image loader and the IM helper are ready
 * before any screen starts. Each new IM message goes to NotificationHelper, which posts it while
 * the app is in the background.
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
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> messages) {
                for (TIMMessage message : messages) {
                    NotificationHelper.showNotification(message, GameApplication.this);
                }
                return false;
            }
        });
    }
}
