// Stand-in for the ArcFace SDK (not served): the face engine's licence entry points. Online
// activation is a licence check against the vendor, which this stand-in cannot pass, so it is
// always refused with ACTIVATION_REFUSED and no activation record exists.
package com.arcsoft.face;

import android.content.Context;
import android.os.Build;

public class FaceEngine {

    public static final int ACTIVATION_REFUSED = 90116;
    public static final int NO_ACTIVE_FILE = 90117;

    public static String getRuntimeABI() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static int activeOnline(Context context, String appId, String sdkKey) {
        return ACTIVATION_REFUSED;
    }

    public static int getActiveFileInfo(Context context, ActiveFileInfo activeFileInfo) {
        return NO_ACTIVE_FILE;
    }
}
