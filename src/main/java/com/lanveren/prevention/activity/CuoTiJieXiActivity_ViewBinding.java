/*
 * Wires CuoTiJieXiActivity's annotated fields to views found under source and routes clicks on
 * tv_tool_right and tv_alert to the activity's onViewClicked. The constructor fills the target's
 * fields and throws, naming the field, when a required view is missing or has the wrong type.
 * Afterwards unbind must be called once to null those fields and detach both click listeners.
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

public class CuoTiJieXiActivity_ViewBinding<T extends CuoTiJieXiActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear the click listener set on this view; the same holds for the
   * field below.
   */
  private View view2131297113;

  private View view2131297046;

  @UiThread
  public CuoTiJieXiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tool_right, "field 'tv_tool_right' and method 'onViewClicked'");
    target.tv_tool_right = Utils.castView(view, R.id.tv_tool_right, "field 'tv_tool_right'", TextView.class);
    view2131297113 = view;
    // Both click listeners forward the clicked view itself, so onViewClicked tells the two sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", CustomViewPager.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'num1'", TextView.class);
    target.num2 = Utils.findRequiredViewAsType(source, R.id.num2, "field 'num2'", TextView.class);
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.emptyLl, "field 'emptyLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_alert, "field 'tv_alert' and method 'onViewClicked'");
    target.tv_alert = Utils.castView(view, R.id.tv_alert, "field 'tv_alert'", TextView.class);
    view2131297046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.toolbar = null;
    target.tvToolTitle = null;
    target.tv_tool_right = null;
    target.mViewPager = null;
    target.num1 = null;
    target.num2 = null;
    target.emptyLl = null;
    target.tv_alert = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer reference the activity.
    view2131297113.setOnClickListener(null);
    view2131297113 = null;
    view2131297046.setOnClickListener(null);
    view2131297046 = null;

    this.target = null;
  }
}
