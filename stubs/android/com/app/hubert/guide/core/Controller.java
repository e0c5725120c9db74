// Stand-in for NewbieGuide 2.x (not served): shows a guide's pages one by one over the activity.
// Each page is a dimmed layer added to the decor view, with the highlighted views left clear and
// the page layout inflated on top; a tap moves to the next page, and after the last the guide is
// removed. Unless alwaysShow is set, a label is shown only once (remembered in shared preferences).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private GuideLayer layer;
    private int current = -1;

    Controller(Builder builder) {
        activity = builder.activity;
        // In this stub a missing label becomes the empty preferences key, unlike NewbieGuide,
        // which throws when no label was set.
        label = builder.label == null ? "" : builder.label;
        alwaysShow = builder.alwaysShow;
        pages = builder.pages;
        listener = builder.onGuideChangedListener;
    }

    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (pages.isEmpty() || (!alwaysShow && prefs.getBoolean(label, false))) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.post(() -> {
            if (activity.isFinishing() || layer != null) {
                return;
            }
            prefs.edit().putBoolean(label, true).apply();
            layer = new GuideLayer(activity);
            decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            showNextPage();
            if (listener != null) {
                listener.onShowed(this);
            }
        });
    }

    public void remove() {
        if (layer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent != null) {
            parent.removeView(layer);
        }
        layer = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    private void showNextPage() {
        current++;
        if (current >= pages.size()) {
            remove();
            return;
        }
        GuidePage page = pages.get(current);
        layer.setPage(page);
        layer.removeAllViews();
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(activity).inflate(page.getLayoutResId(), layer, false);
            layer.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        layer.invalidate();
    }

    private class GuideLayer extends FrameLayout {

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private GuidePage page;

        GuideLayer(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
            setOnClickListener(v -> showNextPage());
        }

        void setPage(GuidePage page) {
            this.page = page;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            if (page != null) {
                int[] location = new int[2];
                getLocationInWindow(location);
                page.clearHighLights(canvas, clearPaint, location);
            }
        }
    }
}
