/*
 * Binds a MaillistFragment's tab strip and pager from its layout into the fragment's fields and
 * clears them again on unbind. No click listeners are attached, and a second unbind throws because
 * the target is already null.
 */
package com.lanveren.prevention.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;
import com.lanveren.prevention.view.CustomViewPager;

public class MaillistFragment_ViewBinding<T extends MaillistFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MaillistFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mailListTab = Utils.findRequiredViewAsType(source, R.id.mailListTab, "field 'mailListTab'", TabLayout.class);
        // The pager field viewPager is filled from the id mailViewPager; the lookup fails if the
        // layout lacks that view.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.mailViewPager, "field 'viewPager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mailListTab = null;
        target.viewPager = null;

        this.target = null;
    }
}
