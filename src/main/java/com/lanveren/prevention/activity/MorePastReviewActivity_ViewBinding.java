/*
 * Connects MorePastReviewActivity's toolbar, title, grid and refresh layout fields to views looked
 * up under a given root, and clears them on unbind. Utils.findRequiredViewAsType throws when an id
 * is absent or its view has another type, so the bound layout must contain all four. unbind nulls
 * each field and then target, so a second call finds target null and throws IllegalStateException.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanveren.prevention.R;
import com.lanveren.prevention.view.ZZGridView;

public class MorePastReviewActivity_ViewBinding<T extends MorePastReviewActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MorePastReviewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
        // The view under R.id.childGrid must be a ZZGridView or a subclass of it for the type
        // check to pass.
        target.zzGridView = Utils.findRequiredViewAsType(source, R.id.childGrid, "field 'zzGridView'", ZZGridView.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.mRefreshlayout, "field 'refresh_layout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.tvToolTitle = null;
        target.zzGridView = null;
        target.refresh_layout = null;

        this.target = null;
    }
}
