package com.braritec.library.base;

import android.app.Application;

/**
 * Keeps the running Application, so that managers without a Context of their own can reach it.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
