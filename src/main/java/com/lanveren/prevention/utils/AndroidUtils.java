package com.lanveren.prevention.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen size and soft keyboard helpers.
 */
public class AndroidUtils {

    private AndroidUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return io.galvafen.library.util.AndroidUtils.getScreenHeight(context);
    }

    /**
     * Status bar height in px, 0 when the system does not define it.
     */
    public static int getStatusHeight(Context context) {
        // The dimen is looked up by name at runtime. getIdentifier returns 0 when the platform has
        // none, which gives the 0 result.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Height in px of the navigation bar: the real display height minus the usable height.
     */
    public static int getVirtualBarHeigh(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        // getRealMetrics covers the whole display and getMetrics only the usable area. For
        // example, 2340 real minus 2210 usable gives 130 px, and max(0, …) keeps the result from
        // going negative.
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static void hideSoftKeyBoard(Window window) {
        io.galvafen.library.util.AndroidUtils.hideSoftKeyBoard(window);
    }
}
