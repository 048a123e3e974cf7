/*
 * Stores the Application in a static field when onCreate runs, so helpers without a Context can
 * reach it; before that getMyApplication returns null.
 */
package com.privavio.fyd.fyduavmjpeg.data;

import android.app.Application;

public class MyApplication extends Application {

    private static MyApplication myApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }
}
