/*
 * A ButterKnife-style view binder for OrderInfoActivity. The constructor looks up each required
 * view in source by id, checks its type and stores it in the matching field of target. Two of
 * those views, addressLl and payTv, also get debounced click listeners that forward to
 * target.onClick. Those two views are kept in this binder so unbind can detach their listeners.
 * unbind then nulls every bound field, which makes one construction followed by at most one unbind
 * the expected order of calls.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;
import com.lanveren.prevention.view.RoundConerImageView;

public class OrderInfoActivity_ViewBinding<T extends OrderInfoActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here means the bindings are already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor; payTvView serves the
   * same purpose.
   */
  private View addressLlView;

  private View payTvView;

  @UiThread
  public OrderInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the description string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.tv_tool_right = Utils.findRequiredViewAsType(source, R.id.tv_tool_right, "field 'tv_tool_right'", TextView.class);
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
    // The view is found once as a plain View and then cast, because the same instance both fills
    // the field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.addressLl, "field 'addressLl' and method 'onClick'");
    target.addressLl = Utils.castView(view, R.id.addressLl, "field 'addressLl'", LinearLayout.class);
    addressLlView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both click listeners call the same target.onClick, so that handler has to tell addressLl and
    // payTv apart by view id.
    view = Utils.findRequiredView(source, R.id.payTv, "field 'payTv' and method 'onClick'");
    target.payTv = Utils.castView(view, R.id.payTv, "field 'payTv'", TextView.class);
    payTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_tv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'edit_tv'", EditText.class);
    target.payTypeStr = Utils.findRequiredViewAsType(source, R.id.payTypeStr, "field 'payTypeStr'", TextView.class);
    target.priceRealTv = Utils.findRequiredViewAsType(source, R.id.priceRealTv, "field 'priceRealTv'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check after this.target was nulled, and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvToolTitle = null;
    target.tv_tool_right = null;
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
    target.payTv = null;
    target.edit_tv = null;
    target.payTypeStr = null;
    target.priceRealTv = null;
    target.arrow = null;

    // Removing the listeners drops the anonymous classes that still reference target, so the views
    // no longer keep the activity alive.
    addressLlView.setOnClickListener(null);
    addressLlView = null;
    payTvView.setOnClickListener(null);
    payTvView = null;

    this.target = null;
  }
}
