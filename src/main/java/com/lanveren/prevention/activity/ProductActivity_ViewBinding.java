/*
 * Binds ProductActivity's four annotated view fields by looking each id up in the given source
 * view. findRequiredViewAsType throws if an id is missing or the view has another type. unbind
 * nulls those fields and the stored target, so a second unbind call fails.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;
import com.lanveren.prevention.view.CustomViewPager;

public class ProductActivity_ViewBinding<T extends ProductActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ProductActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mailListTab = Utils.findRequiredViewAsType(source, R.id.mailListTab, "field 'mailListTab'", TabLayout.class);
        target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pViewPager, "field 'viewPager'", CustomViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The null target left by an earlier unbind is how a repeated call is detected.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.mailListTab = null;
        target.tvToolTitle = null;
        target.viewPager = null;

        this.target = null;
    }
}
