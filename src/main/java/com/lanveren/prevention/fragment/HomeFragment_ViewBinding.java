/*
 * Connects a HomeFragment to its layout: four views are looked up by id into the fragment's
 * fields, and both riskOr and messageImg send clicks to the fragment's onClick, which tells them
 * apart by view id. unbind clears the fields, detaches both listeners and can run only once; a
 * second call throws.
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

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    protected T target;

    private View riskOrView;
    /**
     * messageImg has no fragment field, so this reference is the only handle unbind has for
     * removing its listener.
     */
    private View messageImgView;

    @UiThread
    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.riskOr, "field 'riskOr' and method 'onClick'");
        target.riskOr = Utils.castView(view, R.id.riskOr, "field 'riskOr'", TextView.class);
        riskOrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.task_tab = Utils.findRequiredViewAsType(source, R.id.task_tab, "field 'task_tab'", TabLayout.class);
        // The pager is looked up under the id miewPager, matching the @BindView on
        // HomeFragment.mViewPager.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.miewPager, "field 'mViewPager'", CustomViewPager.class);
        target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", LinearLayout.class);
        // Reuses the local view variable for a lookup that fails if the layout has no messageImg
        // view.
        view = Utils.findRequiredView(source, R.id.messageImg, "method 'onClick'");
        messageImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        messageImgView.setOnClickListener(null);
        messageImgView = null;

        this.target = null;
    }
}
