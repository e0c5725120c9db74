/*
 * Binds the fragment's tab layout and view pager fields from the inflated view when constructed,
 * and sets them to null on unbind. A missing view or a wrong type fails inside
 * findRequiredViewAsType.
 */
package com.lanveren.prevention.fragment;

import android.view.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.design.widget.TabLayout;
import com.lanveren.prevention.R;
import com.lanveren.prevention.view.CustomViewPager;

public class StudyNewFragment_ViewBinding implements Unbinder {
  private StudyNewFragment target;

  @UiThread
  public StudyNewFragment_ViewBinding(StudyNewFragment target, View source) {
    this.target = target;

    target.mailListTab = Utils.findRequiredViewAsType(source, R.id.mailListTab, "field 'mailListTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mailViewPager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyNewFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mailListTab = null;
    target.viewPager = null;
  }
}
