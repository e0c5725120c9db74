/*
 * Butter Knife view binding for YiBanFragment: the constructor fills the fragment's tab-layout and
 * view-pager fields from the root view by id. unbind clears both fields and the target, and a
 * second call throws IllegalStateException.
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

public class YiBanFragment_ViewBinding<T extends YiBanFragment> implements Unbinder {
  protected T target;

  @UiThread
  public YiBanFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mailListTab = Utils.findRequiredViewAsType(source, R.id.mailListTab, "field 'mailListTab'", TabLayout.class);
    // Resolves R.id.mailViewPager, which has to be a CustomViewPager in the layout or this lookup
    // throws.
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
