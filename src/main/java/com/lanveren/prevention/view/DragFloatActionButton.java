/*
 * Lets a floating action button be dragged inside its parent. On down, onTouchEvent records the
 * raw touch point and the parent's size. On move, it shifts the button by each raw delta, clamped
 * to the parent. On up, it animates a snap to a side. The isDrag flag picks the return value:
 * while it is false, events go to the normal button handling so a tap still clicks; once it is
 * true, events are consumed.
 */
package com.lanveren.prevention.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * 支持拖动功能的浮动按钮
 * 拖动时不会出现点击效果
 * 手指抬起时若靠近左右边缘则自动靠边
 */
public class DragFloatActionButton extends FloatingActionButton {
    /**
     * Raw screen coordinates of the last point that moved the button.
     */
    private int lastX, lastY;
    private boolean isDrag;
    /**
     * Recorded on each down when there is a parent; zero before that, which blocks dragging.
     */
    private int parentHeight, parentWidth;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                // Keeps scrolling ancestors from taking over the gesture once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Without a recorded parent size, the gesture stays a click.
                if (parentHeight > 0 && parentWidth != 0) {
                    // Raw coordinates do not shift when the button moves under the finger, so the
                    // delta is the finger's real travel.
                    int dx = rawX - lastX;
                    int dy = rawY - lastY;
                    // A move event with no change from the last point does not start a drag, so a
                    // still finger can still click; a drag already started goes on.
                    int distance = (int) Math.sqrt(dx * dx + dy * dy);
                    if (distance == 0) {
                        break;
                    }
                    isDrag = true;
                    float x = getX() + dx;
                    float y = getY() + dy;
                    // 检测是否到达边缘 左上右下
                    x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth - getWidth() : x;
                    if (y < 0) {
                        y = 0;
                    } else if (y + getHeight() > parentHeight) {
                        y = parentHeight - getHeight();
                    }
                    setX(x);
                    setY(y);
                    // Updated only after the button has actually moved, so the next delta starts
                    // from here.
                    lastX = rawX;
                    lastY = rawY;
                }else {
                    isDrag = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // 手指松开
                if (isDrag) {
                    // 是否是拖动，拖动完成后，设置其在父View的位置
                    setPressed(false);
                    // Snaps right when the finger is within half a button width of the right edge.
                    // The target x is parentWidth - width, so with 1080 and 100 the button ends at
                    // 980, docked to the edge.
                    if (rawX >= parentWidth - getWidth() / 2) {
                        // 靠近右边
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).start();
                    } else if (rawX <= getWidth()) {
                        // Left snap happens when the finger is within one full button width of the
                        // left edge, for example rawX <= 100 for a 100-wide button; x animates
                        // from its current value to 0.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(500);
                        animator.start();
                    }
                }
                break;
        }
        Log.e("dsfasfsadfadf", isNotDrag() + "/");
        // A drag consumes the event, so it never reaches the button's click handling.
        return (!isDrag) ? super.onTouchEvent(event) : consume;
    }

    /**
     * True when the button is not being dragged and sits at either edge; it is only read by the
     * log call above.
     */
    private boolean isNotDrag() {
        return (!isDrag) && (getX() == 0 || getX() == parentWidth - getWidth());
    }

}
