package io.galvafen.library.util.log;

import android.util.Log;

/**
 * 以类名为 TAG 输出到 android.util.Log
 */
public class Logger {

    private final String tag;

    /**
     * Package-private, so instances come from LoggerFactory; String.valueOf logs a null msg as the
     * text null.
     */
    Logger(String tag) {
        this.tag = tag;
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
