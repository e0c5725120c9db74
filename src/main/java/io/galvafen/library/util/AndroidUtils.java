/*
 * Static helpers that read the app's own package data and the screen height, hide the soft
 * keyboard, and tint the navigation bar. Both package lookups go through one private helper that
 * turns a missing package into null. The version code then falls back to 0 and the version name to
 * an empty string.
 */
package io.galvafen.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 应用与设备信息工具
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returning null instead of throwing lets the public getters use a fallback value.
            return null;
        }
    }

    /**
     * versionCode is deprecated on newer platforms; the warning is suppressed and the int field is
     * still read.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideSoftKeyBoard(Window window) {
        if (window == null) {
            return;
        }
        View view = window.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token still identifies this window, so
            // the keyboard can be hidden anyway.
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        // Window.setNavigationBarColor exists only from Lollipop on; on older devices the call is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
