/*
 * Static helpers over the private SharedPreferences file "privacy". put and get dispatch on the
 * runtime type of the value or default, so a key must be read with a default of the same type it
 * was written with.
 */
package com.lanveren.prevention.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 隐私协议相关的本地存储；取值类型跟随默认值的类型
 */
public class SPUtil {
    private static final String FILE_NAME = "privacy";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Long, Boolean and Integer get typed storage; anything else, e.g. a Float, is stored as
        // its toString() text, and a null value goes through putString(null), which
        // SharedPreferences treats as removing the key.
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() writes to disk in the background, while a get right after it already sees the
        // new value in memory.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        // Reading a key that was stored as a different type throws ClassCastException.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
