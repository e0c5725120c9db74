package io.galvafen.library.util;

import android.os.SystemClock;

/**
 * 连续操作判断，用于“再按一次退出”等场景
 */
public final class RepeatHelper {

    private static final long INTERVAL_MS = 2000;
    private static long lastActionTime;

    private RepeatHelper() {
    }

    /**
     * @return 距上一次调用不超过 2 秒时返回 true（并重置计时），否则记录本次时间并返回 false
     */
    public static synchronized boolean isFastDoubleAction() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no first action is pending. Example: calls at 10000 and 11500 ms return
        // false, then true; a third call at 12000 returns false because the second call reset the
        // timer.
        if (lastActionTime != 0 && now - lastActionTime <= INTERVAL_MS) {
            lastActionTime = 0;
            return true;
        }
        lastActionTime = now;
        return false;
    }
}
