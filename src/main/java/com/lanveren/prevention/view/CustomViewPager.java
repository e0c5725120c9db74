/*
 * Gates the ViewPager's touch handling and touch interception on one flag, scanScroll. The flag
 * starts false and is changed only by setScanScroll.
 */
package com.lanveren.prevention.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping is off until setScanScroll(true); pages can still be changed in code.
 */
public class CustomViewPager extends ViewPager {

    private boolean scanScroll = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean enabled) {
        this.scanScroll = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With && the superclass never sees the event while the flag is false. No drag starts, and
        // the unconsumed event goes back to the parent.
        return scanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets child views keep receiving the touches.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }
}
