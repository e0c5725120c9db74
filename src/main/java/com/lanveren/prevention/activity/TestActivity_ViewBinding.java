/*
 * Connects TestActivity's layout to its fields. The constructor finds each required view, casts it
 * and stores it. It routes clicks on the right toolbar text, the submit view and the alert text to
 * the single onViewClicked method, which tells them apart by view id. unbind clears the fields and
 * detaches the three listeners, and throws if called again.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;
import com.lanveren.prevention.view.CustomViewPager;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  /**
   * The three click views are kept raw so unbind can remove their listeners after the activity's
   * typed fields are nulled.
   */
  private View toolRightClickView;

  private View tvOkClickView;

  private View tvAlertClickView;

  @UiThread
  public TestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    // The same local view variable is reused for each clickable view; each one is stored in its
    // own click field before the variable is reassigned.
    View view = Utils.findRequiredView(source, R.id.tv_tool_right, "field 'tv_tool_right' and method 'onViewClicked'");
    target.tv_tool_right = Utils.castView(view, R.id.tv_tool_right, "field 'tv_tool_right'", TextView.class);
    toolRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", CustomViewPager.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'num1'", TextView.class);
    target.num2 = Utils.findRequiredViewAsType(source, R.id.num2, "field 'num2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onViewClicked'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkClickView = view;
    // Every click listener forwards to the same method and is debounced, so rapid repeated taps
    // arrive once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.emptyLl, "field 'emptyLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_alert, "field 'tv_alert' and method 'onViewClicked'");
    target.tv_alert = Utils.castView(view, R.id.tv_alert, "field 'tv_alert'", TextView.class);
    tvAlertClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvToolTitle = null;
    target.tv_tool_right = null;
    target.mViewPager = null;
    target.num1 = null;
    target.num2 = null;
    target.tv_ok = null;
    target.emptyLl = null;
    target.tv_alert = null;

    // Listeners are removed from the views themselves because they capture target and would
    // otherwise keep the activity reachable.
    toolRightClickView.setOnClickListener(null);
    toolRightClickView = null;
    tvOkClickView.setOnClickListener(null);
    tvOkClickView = null;
    tvAlertClickView.setOnClickListener(null);
    tvAlertClickView = null;

    this.target = null;
  }
}
