/*
 * Keeps the application context in a static field for code that has no context of its own.
 */
package com.evnedex.app.zhugebaika;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return sContext;
    }
}
