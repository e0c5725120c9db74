/*
 * Copies the activity's toolbar, title, time and creator text views and its web view from the
 * inflated layout into the target's fields, and sets those fields back to null on unbind. The
 * constructor must run on the UI thread before the activity touches these fields. unbind can run
 * only once per binding.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class ZhiDuInfoActivity_ViewBinding<T extends ZhiDuInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ZhiDuInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view is of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.wrap_content = Utils.findRequiredViewAsType(source, R.id.wrap_content, "field 'wrap_content'", WebView.class);
    target.creatName = Utils.findRequiredViewAsType(source, R.id.creatName, "field 'creatName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also works as the bound flag: it is nulled at the end of unbind, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvToolTitle = null;
    target.titleName = null;
    target.timeTv = null;
    target.wrap_content = null;
    target.creatName = null;

    this.target = null;
  }
}
