// Stand-in for the ArcFace demo module (not served): the registered-face store. It needs an
// activated face engine, which the stand-in engine never is, so init fails and no face can be
// registered.
package com.arcsoft.arcfacedemo.faceserver;

import android.content.Context;

public class FaceServer {

    private static final FaceServer INSTANCE = new FaceServer();

    public static FaceServer getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context) {
        return false;
    }

    public boolean registerBgr24(Context context, byte[] bgr24, int width, int height, String name) {
        return false;
    }
}
