package io.galvafen.library.util;

import android.content.Context;

/**
 * 持有全局 Application Context 的 UI 工具，需在 Application.onCreate 中调用 init
 */
public final class UIUtils {

    private static Context appContext;

    private UIUtils() {
    }

    public static void init(Context context) {
        // Prefers the application context so the static field keeps no activity alive; the
        // fallback covers a context whose getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        // Returns null before init, unlike getString, which throws.
        return appContext;
    }

    public static String getString(int resId) {
        if (appContext == null) {
            throw new IllegalStateException("UIUtils.init(Context) has not been called");
        }
        return appContext.getString(resId);
    }
}
