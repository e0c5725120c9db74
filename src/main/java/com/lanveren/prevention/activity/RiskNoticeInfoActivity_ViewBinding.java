/*
 * Binds the notice-detail screen's toolbar, title, five text views and image view onto the
 * activity. It has no click bindings, so it keeps no view fields of its own. Each lookup fails if
 * the id is missing or the view has the wrong type. unbind nulls the fields, and a second call
 * throws.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class RiskNoticeInfoActivity_ViewBinding<T extends RiskNoticeInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups happen in field order, and the description passed to each is used to name the missing
   * field if that lookup fails.
   */
  @UiThread
  public RiskNoticeInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.grateTv = Utils.findRequiredViewAsType(source, R.id.grateTv, "field 'grateTv'", TextView.class);
    target.atWhere = Utils.findRequiredViewAsType(source, R.id.atWhere, "field 'atWhere'", TextView.class);
    target.harmfulFactors = Utils.findRequiredViewAsType(source, R.id.harmfulFactors, "field 'harmfulFactors'", TextView.class);
    target.acconsequences = Utils.findRequiredViewAsType(source, R.id.acconsequences, "field 'acconsequences'", TextView.class);
    target.preventionTv = Utils.findRequiredViewAsType(source, R.id.preventionTv, "field 'preventionTv'", TextView.class);
    target.riskImg = Utils.findRequiredViewAsType(source, R.id.riskImg, "field 'riskImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvToolTitle = null;
    target.grateTv = null;
    target.atWhere = null;
    target.harmfulFactors = null;
    target.acconsequences = null;
    target.preventionTv = null;
    target.riskImg = null;

    // Clearing target marks the bindings as released and lets any later unbind call detect it.
    this.target = null;
  }
}
