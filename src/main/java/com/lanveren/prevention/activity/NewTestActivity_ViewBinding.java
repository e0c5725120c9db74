/*
 * Connects a NewTestActivity to the views of its inflated layout, and later disconnects it. The
 * constructor looks up each view by id inside source and stores it in a field of the target. It
 * also attaches debouncing click listeners to three text views, and all three call
 * target.onViewClicked with the clicked view, so the target tells them apart by that view. unbind
 * undoes all of this and may run only once per binding.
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

public class NewTestActivity_ViewBinding<T extends NewTestActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null; unbind uses null here to
   * detect a second call.
   */
  protected T target;

  /**
   * This field and the two below keep the three clickable views so that unbind can detach their
   * listeners after the target's own fields are cleared.
   */
  private View view2131297046;

  private View view2131297091;

  private View view2131297113;

  @UiThread
  public NewTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing from source or the view has a different type,
    // and the quoted description names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    // For the clickable views, the view is found once and then cast, so the same instance is
    // stored in the target field, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_tool_right, "field 'tv_tool_right' and method 'onViewClicked'");
    target.tv_tool_right = Utils.castView(view, R.id.tv_tool_right, "field 'tv_tool_right'", TextView.class);
    view2131297113 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive while an earlier one is still
    // being handled, so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", CustomViewPager.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'num1'", TextView.class);
    target.num2 = Utils.findRequiredViewAsType(source, R.id.num2, "field 'num2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onViewClicked'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    view2131297091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // A second unbind call throws here instead of failing later on the nulled view fields.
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

    // Listeners are removed so the views no longer hold the anonymous listeners, which capture
    // target.
    view2131297113.setOnClickListener(null);
    view2131297113 = null;
    view2131297091.setOnClickListener(null);
    view2131297091 = null;
    view2131297046.setOnClickListener(null);
    view2131297046 = null;

    this.target = null;
  }
}
