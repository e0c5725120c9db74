/*
 * Binds PhotoViewActivity's title, download icon, right-hand text, toolbar, picture pager and
 * save-hint text into the activity's fields. The download icon also gets a debounced click
 * listener that forwards to target.onViewClicked. The icon's view is kept here so unbind can
 * detach that listener. unbind then nulls all six fields, and a second call throws because target
 * is already cleared.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;
import com.lanveren.prevention.view.PicViewPager;

public class PhotoViewActivity_ViewBinding<T extends PhotoViewActivity> implements Unbinder {
  protected T target;

  private View ivToolMoreView;

  @UiThread
  public PhotoViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    // One lookup serves both the ivToolMore field and the click binding, so the same view is cast
    // into the field and gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_tool_more, "field 'ivToolMore' and method 'onViewClicked'");
    target.ivToolMore = Utils.castView(view, R.id.iv_tool_more, "field 'ivToolMore'", ImageView.class);
    ivToolMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToolRight = Utils.findRequiredViewAsType(source, R.id.tv_tool_right, "field 'tvToolRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.vpPic = Utils.findRequiredViewAsType(source, R.id.vp_pic, "field 'vpPic'", PicViewPager.class);
    target.tvShowSaveSuccess = Utils.findRequiredViewAsType(source, R.id.tv_show_save_success, "field 'tvShowSaveSuccess'", TextView.class);
  }

  @Override
  @CallSuper  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvToolTitle = null;
    target.ivToolMore = null;
    target.tvToolRight = null;
    target.toolbar = null;
    target.vpPic = null;
    target.tvShowSaveSuccess = null;

    // Removing the listener drops the anonymous class's reference to target, so the icon no longer
    // holds the activity.
    ivToolMoreView.setOnClickListener(null);
    ivToolMoreView = null;

    this.target = null;
  }
}
