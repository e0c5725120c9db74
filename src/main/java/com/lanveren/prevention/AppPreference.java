/*
 * Static helpers over the private "app_preference" SharedPreferences file, reached through the
 * AppContext singleton, holding a custom API address and the JSON of a pending new version.
 */
package com.lanveren.prevention;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置：自定义接口地址（为空时用默认服务器）、待更新的新版本信息
 */
public class AppPreference {
    public static final String PREF_NAME = "app_preference";
    public static final String KEY_CUSTOMIZE_API = "customize_api";
    private static final String KEY_NEW_VERSION = "new_version_entity";

    private static SharedPreferences getPreferences() {
        // Needs AppContext.onCreate to have run, since getInstance is null before it.
        return AppContext.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getCustomizeApi() {
        return getPreferences().getString(KEY_CUSTOMIZE_API, null);
    }

    public static void setNewVersionEntity(String json) {
        getPreferences().edit().putString(KEY_NEW_VERSION, json).apply();
    }
}
