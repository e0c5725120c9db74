/*
 * Binds HeadActivity's toolbar, title and text fields to views found by id under a root view.
 * Clicks on companyTv, departTv and saveData go through debouncing listeners to target.onClick.
 * saveData has no field; only its view is kept, for unbinding. unbind works once, nulling the
 * target's five bound fields and removing the three listeners.
 */
package com.lanveren.prevention.activity;

import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class HeadActivity_ViewBinding implements Unbinder {
  private HeadActivity target;

  /**
   * view7f0900b9, view7f0900d9 and view7f0902b4 hold the companyTv, departTv and saveData views;
   * this is the only reference unbind has to the saveData view.
   */
  private View view7f0900b9;

  private View view7f0900d9;

  private View view7f0902b4;

  public HeadActivity_ViewBinding(HeadActivity target) {
    // The root is the window's decor view, so lookups succeed only once the activity's layout is
    // in place.
    this(target, target.getWindow().getDecorView());
  }

  public HeadActivity_ViewBinding(final HeadActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.tv_tool_right = Utils.findRequiredViewAsType(source, R.id.tv_tool_right, "field 'tv_tool_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.companyTv, "field 'companyTv' and method 'onClick'");
    target.companyTv = Utils.castView(view, R.id.companyTv, "field 'companyTv'", TextView.class);
    view7f0900b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.departTv, "field 'departTv' and method 'onClick'");
    target.departTv = Utils.castView(view, R.id.departTv, "field 'departTv'", TextView.class);
    view7f0900d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up only for its click handler, so the description names the method alone.
    view = Utils.findRequiredView(source, R.id.saveData, "method 'onClick'");
    view7f0902b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HeadActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolTitle = null;
    target.tv_tool_right = null;
    target.companyTv = null;
    target.departTv = null;

    view7f0900b9.setOnClickListener(null);
    view7f0900b9 = null;
    view7f0900d9.setOnClickListener(null);
    view7f0900d9 = null;
    view7f0902b4.setOnClickListener(null);
    view7f0902b4 = null;
  }
}
