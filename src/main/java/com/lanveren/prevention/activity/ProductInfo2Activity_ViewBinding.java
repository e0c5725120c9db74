/*
 * Wires a ProductInfo2Activity's view fields to views found in a source view tree, and sends
 * clicks on the address row and the pay view to the activity's onClick. The constructor looks up
 * each required view by id and casts it to the field's type. It also installs debouncing click
 * listeners and keeps the two clickable views so that unbind can detach them later. unbind clears
 * every field and listener and works only once.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;
import com.lanveren.prevention.view.RoundConerImageView;

public class ProductInfo2Activity_ViewBinding<T extends ProductInfo2Activity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the listener installed on this view.
   */
  private View addressLlView;

  private View payTvView;

  @UiThread
  public ProductInfo2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing from the source tree
    // or the view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", RoundConerImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productInfoTv = Utils.findRequiredViewAsType(source, R.id.productInfo, "field 'productInfoTv'", TextView.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.shouHuonameTv = Utils.findRequiredViewAsType(source, R.id.shouHuonameTv, "field 'shouHuonameTv'", TextView.class);
    target.sHphoneTv = Utils.findRequiredViewAsType(source, R.id.sHphoneTv, "field 'sHphoneTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    target.addressTitle = Utils.findRequiredViewAsType(source, R.id.addressTitle, "field 'addressTitle'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    // This view serves as both a field and a click source, so it is found once and then cast, and
    // the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.addressLl, "field 'addressLl' and method 'onClick'");
    target.addressLl = Utils.castView(view, R.id.addressLl, "field 'addressLl'", LinearLayout.class);
    addressLlView = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick, so the activity must tell them apart by the
        // clicked view's id.
        target.onClick(p0);
      }
    });
    target.edit_tv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'edit_tv'", EditText.class);
    target.shifujineLinear = Utils.findRequiredViewAsType(source, R.id.shifujineLinear, "field 'shifujineLinear'", LinearLayout.class);
    // The pay view gets only a listener and no field on the activity.
    view = Utils.findRequiredView(source, R.id.payTv, "method 'onClick'");
    payTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvToolTitle = null;
    target.productImg = null;
    target.productName = null;
    target.productInfoTv = null;
    target.radiogroup = null;
    target.shouHuonameTv = null;
    target.sHphoneTv = null;
    target.addressTv = null;
    target.addressTitle = null;
    target.nameTv = null;
    target.phoneTv = null;
    target.timeTv = null;
    target.priceTv = null;
    target.addressLl = null;
    target.edit_tv = null;
    target.shifujineLinear = null;

    // Removing the listeners drops the anonymous listeners, which capture target, so they no
    // longer reach the activity.
    addressLlView.setOnClickListener(null);
    addressLlView = null;
    payTvView.setOnClickListener(null);
    payTvView = null;

    this.target = null;
  }
}
