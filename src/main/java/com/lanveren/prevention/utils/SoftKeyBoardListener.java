/*
 * Watches the decor view's global layouts and compares the visible window height with the last
 * recorded height. A drop of more than 200 px is reported as the keyboard showing, and a rise of
 * more than 200 px as it hiding, each with the change in px. setListener builds an instance and
 * sets its listener; the layout callback holds that instance.
 */
package com.lanveren.prevention.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Detects the soft keyboard opening and closing from changes of the window's visible height.
 */
public class SoftKeyBoardListener {

    /**
     * Smaller changes of the visible height (e.g. status bar changes) are ignored.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /**
     * Zero means not measured yet, so the first layout only records the height.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Example: with 1800 recorded and 1000 now, diff is 800, so keyBoardShow(800) is
                // called and 1000 becomes the new baseline. A change of 150 fires nothing and
                // keeps the old baseline.
                int diff = rootViewVisibleHeight - visibleHeight;
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    rootViewVisibleHeight = visibleHeight;
                    if (listener != null) {
                        listener.keyBoardShow(diff);
                    }
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    rootViewVisibleHeight = visibleHeight;
                    if (listener != null) {
                        listener.keyBoardHide(-diff);
                    }
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
