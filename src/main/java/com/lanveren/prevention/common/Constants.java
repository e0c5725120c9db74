/*
 * Holds app-wide constants: a base address, preference key names, a system code that ApiService
 * joins into its request paths, and Android permission names.
 */
package com.lanveren.prevention.common;

public class Constants {

    /**
     * Ends with a slash, the form Retrofit requires of a base URL.
     */
    public static final String BASEURL = "http://server.example/";

    // 城市名
    public static final String CONFIG_CITY_NAME = "config_city_name";
    // 城市天气信息
    public static final String CONFIG_WEATHER_INFO = "config_weather_info";
    // 能过登陆获取用户信息
    public static final String CONFIG_LOGIN_USER = "login_user";
    // 程序版本
    public static final String CONFIG_APP_VERSION = "config_app_version";

    /**
     * These hold key names for stored values, not the screen sizes themselves.
     */
    public static final String CONFIG_SCREEN_WIDTH = "config_screen_width";
    public static final String CONFIG_SCREEN_HEIGHT = "config_screen_height";

    /**
     * Not final, so any code can change it at runtime and every later reader sees the new value.
     */
    public static int interval = 500;

    /**
     * Must stay a compile-time constant, because ApiService concatenates it into annotation paths;
     * routes that hard-code 4 do not follow changes to it.
     */
    public static final String fromSystem = "4";

    public static final String dateString = "dateString";
    // 微信
    public static final String WEIXIN_APP_ID = "";
    public static final String WEIXIN_APP_SECRET = "";

    // Sina
    public static final String Sina_APP_ID = "";
    public static final String Sina_APP_SECRET = "";

    // QQ
    public static final String QQ_APP_ID = "";
    public static final String QQ_APP_SECRET = "";

    /**
     * Matches the platform's permission name string, so it can be passed straight to permission
     * checks and requests.
     */
    public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String PERMISSION_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Lists only the storage permission; the array reference is final, but its elements can still
     * be reassigned.
     */
    public static final String[] MULTI_PERMISSIONS = new String[]{
            PERMISSION_WRITE_EXTERNAL_STORAGE};


}
