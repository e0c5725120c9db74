// Stand-in for NewbieGuide 2.x (not served): one guide page, its layout and its highlighted views.
package com.app.hubert.guide.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutResId;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        return addHighLight(view, HighLight.Shape.RECTANGLE, 0);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round) {
        highLights.add(new HighLight(view, shape, round));
        return this;
    }

    public GuidePage setLayoutRes(int resId) {
        layoutResId = resId;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }

    /** Clears each highlighted view's area, given where the guide layer sits in the window. */
    public void clearHighLights(Canvas canvas, Paint clearPaint, int[] layerLocation) {
        int[] location = new int[2];
        for (HighLight highLight : highLights) {
            View view = highLight.view;
            if (view == null || !view.isShown()) {
                continue;
            }
            view.getLocationInWindow(location);
            float left = location[0] - layerLocation[0];
            float top = location[1] - layerLocation[1];
            RectF rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
            // Corners are rounded for RECTANGLE too; NewbieGuide draws a plain rectangle and
            // rounds only for ROUND_RECTANGLE.
            float radius = highLight.round * view.getResources().getDisplayMetrics().density;
            canvas.drawRoundRect(rect, radius, radius, clearPaint);
        }
    }
}
