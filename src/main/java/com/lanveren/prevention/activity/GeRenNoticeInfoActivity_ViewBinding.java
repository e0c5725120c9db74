/*
 * Wires GeRenNoticeInfoActivity's annotated fields and its onClick handler to views looked up by
 * id under a root view, and undoes that in unbind. The constructor fills each field, failing if a
 * required id is missing or has the wrong type. It attaches debouncing listeners to tv_tool_right,
 * tvTongYi and tvJuJue, and each one forwards to target.onClick. unbind may run once: it nulls the
 * target's fields and detaches the listeners from the three saved views.
 */
package com.lanveren.prevention.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class GeRenNoticeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private GeRenNoticeInfoActivity target;

  /**
   * view7f0903a0, view7f090353 and view7f090351 keep the tv_tool_right, tvTongYi and tvJuJue views
   * so unbind can still remove their listeners after the target's fields are nulled.
   */
  private View view7f0903a0;

  private View view7f090353;

  private View view7f090351;

  public GeRenNoticeInfoActivity_ViewBinding(GeRenNoticeInfoActivity target) {
    // Uses the window's decor view as the root, so the lookups succeed only once the activity's
    // layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  public GeRenNoticeInfoActivity_ViewBinding(final GeRenNoticeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    // A single lookup serves both the field and the click listener, which is why the error
    // description names both.
    view = Utils.findRequiredView(source, R.id.tv_tool_right, "field 'tv_tool_right' and method 'onClick'");
    target.tv_tool_right = Utils.castView(view, R.id.tv_tool_right, "field 'tv_tool_right'", TextView.class);
    view7f0903a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.placeTv = Utils.findRequiredViewAsType(source, R.id.placeTv, "field 'placeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottomLl, "field 'bottomLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvTongYi, "field 'tvTongYi' and method 'onClick'");
    target.tvTongYi = Utils.castView(view, R.id.tvTongYi, "field 'tvTongYi'", TextView.class);
    view7f090353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJuJue, "field 'tvJuJue' and method 'onClick'");
    target.tvJuJue = Utils.castView(view, R.id.tvJuJue, "field 'tvJuJue'", TextView.class);
    view7f090351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GeRenNoticeInfoActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolTitle = null;
    target.tv_tool_right = null;
    target.placeTv = null;
    target.contentTv = null;
    target.bottomLl = null;
    target.tvTongYi = null;
    target.tvJuJue = null;

    view7f0903a0.setOnClickListener(null);
    view7f0903a0 = null;
    view7f090353.setOnClickListener(null);
    view7f090353 = null;
    view7f090351.setOnClickListener(null);
    view7f090351 = null;
  }
}
