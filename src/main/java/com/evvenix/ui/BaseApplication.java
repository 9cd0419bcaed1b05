package com.evvenix.ui;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application Context in a static field for code that has no other
 * Context at hand.
 */
public class BaseApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
