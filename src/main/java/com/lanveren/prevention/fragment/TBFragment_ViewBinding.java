/*
 * Binds TBFragment's two image views from the inflated layout in the constructor and clears them
 * in unbind, which throws if the binding has already been cleared.
 */
package com.lanveren.prevention.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class TBFragment_ViewBinding<T extends TBFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TBFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an ImageView.
    target.tBimg = Utils.findRequiredViewAsType(source, R.id.tBimg, "field 'tBimg'", ImageView.class);
    target.riskFourImg = Utils.findRequiredViewAsType(source, R.id.riskFourImg, "field 'riskFourImg'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tBimg = null;
    target.riskFourImg = null;

    this.target = null;
  }
}
