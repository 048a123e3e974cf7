/*
 * Each call reopens the private preferences file through MyApplication, so it works only after the
 * Application's onCreate has run. The runtime type of the value or default picks the typed call: a
 * Boolean goes to the boolean methods, and anything else is cast to Integer.
 */
package com.privavio.fyd.fyduavmjpeg.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privavio.fyd.fyduavmjpeg.data.AppData;
import com.privavio.fyd.fyduavmjpeg.data.MyApplication;

/**
 * Boolean and int values in the preferences file named by AppData.SP_SAVE_NAME.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getSharedPreferences() {
        return MyApplication.getMyApplication().getSharedPreferences(AppData.SP_SAVE_NAME, Context.MODE_PRIVATE);
    }

    public static void putData(String key, Object object) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Any value that is not a Boolean must be an Integer; a null value throws when it is
            // unboxed.
            editor.putInt(key, (Integer) object);
        }
        // apply writes to disk in the background, but later getData calls in this process already
        // see the new value.
        editor.apply();
    }

    public static Object getData(String key, Object defaultObject) {
        SharedPreferences sp = getSharedPreferences();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getInt(key, (Integer) defaultObject);
    }
}
