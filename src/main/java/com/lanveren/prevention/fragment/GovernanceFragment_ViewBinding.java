/*
 * Connects a GovernanceFragment to its inflated layout: the constructor looks up four views by id,
 * stores them in the fragment's fields and sends clicks on riskOr to the fragment's onClick, while
 * unbind undoes all of it. Each instance can be unbound once; afterwards the target is null and a
 * second unbind throws.
 */
package com.lanveren.prevention.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;
import com.lanveren.prevention.view.CustomViewPager;

public class GovernanceFragment_ViewBinding<T extends GovernanceFragment> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.riskOr so unbind can still detach the listener after the fragment's
     * field has been cleared.
     */
    private View riskOrView;

    @UiThread
    public GovernanceFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.riskOr, "field 'riskOr' and method 'onClick'");
        target.riskOr = Utils.castView(view, R.id.riskOr, "field 'riskOr'", TextView.class);
        riskOrView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.task_tab = Utils.findRequiredViewAsType(source, R.id.task_tab, "field 'task_tab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
        target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.riskOr = null;
        target.task_tab = null;
        target.mViewPager = null;
        target.main_layout = null;

        riskOrView.setOnClickListener(null);
        riskOrView = null;

        this.target = null;
    }
}
