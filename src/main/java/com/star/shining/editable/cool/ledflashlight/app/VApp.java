/*
 * Stores the application instance in a static field when the process starts; getAppContext returns
 * null if called before Application.onCreate has run.
 */
package com.star.shining.editable.cool.ledflashlight.app;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps its own context for code that has no other, such as
 * FlashTextView.TextStyle's defaults.
 */
public class VApp extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
