// Stand-in for CameraKit (not served): the camera preview view, without a camera. start() and
// stop() only track whether the preview was asked to run; captureImage() delivers no picture,
// because there is no camera to take one.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    private boolean started;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void captureImage() {
    }
}
