package com.lanveren.prevention.utils;

import android.content.res.Resources;

/**
 * Unit conversion against the system display metrics.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest. For example, 1.5 dp at density 3 gives 4.5
        // + 0.5, so 5 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
