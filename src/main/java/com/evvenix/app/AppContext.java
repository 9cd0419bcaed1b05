/*
 * Holds one process-wide instance, created eagerly when the class loads, which owns a single
 * Router and UserManager for the app's lifetime; getContext reads BaseApplication.appContext on
 * each call.
 */
package com.evvenix.app;

import android.content.Context;

import com.evvenix.ui.BaseApplication;

/**
 * The app's shared services: the screen router and the signed-in user.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private final Router router = new Router();

    private final UserManager userManager = new UserManager();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return BaseApplication.appContext;
    }

    public Router getRouter() {
        return router;
    }

    public UserManager getUserManager() {
        return userManager;
    }
}
