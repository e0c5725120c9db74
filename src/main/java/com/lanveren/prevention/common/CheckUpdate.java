/*
 * A version record filled by deserialization, because it has no setters or constructor. The
 * getters return the parsed values unchanged.
 */
package com.lanveren.prevention.common;

/**
 * 线上版本信息（js/soft.json）
 */
public class CheckUpdate {
    private int versionCode;
    private String versionName;
    private String message;
    private String apkUrl;
    private boolean isMustUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMessage() {
        return message;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    /**
     * Named getIsMustUpdate rather than isMustUpdate, so callers must use this exact name.
     */
    public boolean getIsMustUpdate() {
        return isMustUpdate;
    }
}
