/*
 * Logs at startup whether AppPreference holds a custom API address or the default server applies.
 */
package com.lanveren.prevention;

import android.text.TextUtils;
import android.util.Log;

/**
 * 运行环境：启动时记录是否使用了自定义接口地址
 */
public class AppEnv {
    private static final String TAG = "AppEnv";

    public static void init() {
        String api = AppPreference.getCustomizeApi();
        Log.i(TAG, TextUtils.isEmpty(api) ? "default server" : "server: " + api);
    }
}
