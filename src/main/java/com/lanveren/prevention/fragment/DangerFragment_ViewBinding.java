/*
 * Binds the TabLayout and CustomViewPager fields of a DangerFragment to the views with the
 * matching ids in a layout, and nulls both fields on unbind.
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

public class DangerFragment_ViewBinding<T extends DangerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DangerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids are required; a missing view or one of another type makes binding throw.
    target.mailListTab = Utils.findRequiredViewAsType(source, R.id.mailListTab, "field 'mailListTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mailViewPager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mailListTab = null;
    target.viewPager = null;

    this.target = null;
  }
}
