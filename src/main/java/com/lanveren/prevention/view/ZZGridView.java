/*
 * Replaces the height constraint with AT_MOST and a very large size. GridView then measures itself
 * as tall as its content instead of fitting a bounded height.
 */
package com.lanveren.prevention.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its rows (no own scrolling), for use inside scrolling parents.
 */
public class ZZGridView extends GridView {

    public ZZGridView(Context context) {
        super(context);
    }

    public ZZGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because the top two bits of a measure spec hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
