/*
 * Lets a TextView be dragged around the screen. init() reads the screen size and status bar height
 * once from AndroidUtils; onTouchEvent moves the view by raw touch deltas, clamped with those
 * cached sizes. A move counts as a drag only while the finger is at least 3 pixels from where it
 * went down. Until then, events go to the normal TextView handling, so clicks still work.
 */
package com.lanveren.prevention.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanveren.prevention.utils.AndroidUtils;

public class DragFloatActionTextView extends TextView {
    /**
     * fromX/fromY hold the down point for the drag threshold; lastX/lastY hold the previous point
     * for each step.
     */
    private int fromX, fromY;
    private int lastX, lastY;
    private boolean isDrag;
    private int screenWidth, screenHeight, virtualHeight, statusHeight;
    private int screenWidthHalf;

    public DragFloatActionTextView(Context context) {
        super(context);
        init();
    }

    public DragFloatActionTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFloatActionTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenWidth = AndroidUtils.getScreenWidth(getContext());
        screenWidthHalf = screenWidth / 2;
        screenHeight = AndroidUtils.getScreenHeight(getContext());
        statusHeight = AndroidUtils.getStatusHeight(getContext());
        virtualHeight = AndroidUtils.getVirtualBarHeigh(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                fromX = rawX;
                fromY = rawY;
                break;

            case MotionEvent.ACTION_MOVE:
                isDrag = true;
                int dx = rawX - lastX;
                int dy = rawY - lastY;

                // Measured from the down point, not the last move, so small steps add up. For
                // example, 2 right and 2 down gives sqrt(8), truncated to 2, which is still not a
                // drag.
                int x = rawX - fromX;
                int y = rawY - fromY;
                int distance = (int) Math.sqrt(x * x + y * y);
                Log.e("distance---->", distance + "");
                if (distance < 3) {
                    isDrag = false;
                    break;
                } else {
                    float orientationX = getX() + dx;
                    // Clamps x to 0..screenWidth-getWidth(), which is 0..980 for a 1080 screen and
                    // a 100-wide view.
                    orientationX = orientationX < 0 ? 0 : orientationX > screenWidth - getWidth() ? screenWidth - getWidth() : orientationX;

                    float orientationY = getY() + dy;
                    orientationY = orientationY < 0 ? 0 : orientationY;
                    // The bottom bound subtracts the status bar: a 1920 screen, a 60 status bar
                    // and a 100-high view give a maximum y of 1760.
                    orientationY = orientationY > screenHeight - statusHeight - getHeight() ? screenHeight - statusHeight - getHeight() : orientationY;

                    setX(orientationX);
                    setY(orientationY);

                    // Moves under the threshold leave these at the down point, so the first drag
                    // step includes all the travel so far.
                    lastX = rawX;
                    lastY = rawY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 手指松开
                if (isDrag) {
                    setPressed(false);

                }
                break;
        }
        // While dragging, the event is consumed so no click fires.
        return (!isDrag) ? super.onTouchEvent(event) : consume;
    }
}
