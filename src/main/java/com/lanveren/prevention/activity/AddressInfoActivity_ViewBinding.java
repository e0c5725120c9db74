/*
 * Binds the six view fields of AddressInfoActivity to views looked up by id inside a source view,
 * and clears them again on unbind. Each lookup fails with an exception naming the field if the
 * view is missing or has the wrong type, so the layout must contain all six ids. unbind may be
 * called only once per binding.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanveren.prevention.R;

public class AddressInfoActivity_ViewBinding<T extends AddressInfoActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its being null is what marks the binding as
   * already released.
   */
  protected T target;

  @UiThread
  public AddressInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.tvToolRight = Utils.findRequiredViewAsType(source, R.id.tv_tool_right, "field 'tvToolRight'", TextView.class);
    target.ivToolMore = Utils.findRequiredViewAsType(source, R.id.iv_tool_more, "field 'ivToolMore'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.address_list = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'address_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvToolTitle = null;
    target.tvToolRight = null;
    target.ivToolMore = null;
    target.refreshLayout = null;
    target.address_list = null;

    // Cleared last, after the fields, so a repeated call reaches the guard above.
    this.target = null;
  }
}
