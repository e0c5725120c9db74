/*
 * Wires MonthVideoActivity's four view fields to views found under a given root, and clears them
 * again. The constructor looks up each id with Utils.findRequiredViewAsType, which throws if a
 * view is missing or of another type, so the layout must hold all four ids. unbind nulls those
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanveren.prevention.R;

public class MonthVideoActivity_ViewBinding<T extends MonthVideoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MonthVideoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
        target.grideView = Utils.findRequiredViewAsType(source, R.id.grideView, "field 'grideView'", GridView.class);
        // The id R.id.mRefreshlayout maps onto the field named refresh_layout; the id and the
        // field name differ.
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.mRefreshlayout, "field 'refresh_layout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.tvToolTitle = null;
        target.grideView = null;
        target.refresh_layout = null;

        this.target = null;
    }
}
