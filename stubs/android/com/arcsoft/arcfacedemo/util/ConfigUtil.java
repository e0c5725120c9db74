// Stand-in for the ArcFace demo module (not served): remembers the face-tracking orientation.
package com.arcsoft.arcfacedemo.util;

import android.content.Context;

import com.arcsoft.face.enums.DetectFaceOrientPriority;

public class ConfigUtil {

    private static final String PREFS = "arcface_config";

    public static boolean setFtOrient(Context context, DetectFaceOrientPriority orient) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("ftOrient", orient.name()).commit();
    }
}
