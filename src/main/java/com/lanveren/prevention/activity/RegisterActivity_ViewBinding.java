/*
 * Binds the registration screen's views onto fields of the target activity and connects two
 * clickable views to its onViewClicked handler. The constructor looks up each view by id in the
 * given source view, and a lookup fails if the id is absent or the view has the wrong type. The
 * two clickable views are stored in fields so that unbind can remove their listeners. unbind
 * clears every field it set. Calling unbind a second time throws, because target has already been
 * nulled.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;
import com.lanveren.prevention.view.CustomEditText;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the view with id register so that unbind can detach its click listener.
   */
  private View view7f090258;

  /**
   * Holds the view with id xieyi so that unbind can detach its click listener.
   */
  private View view7f090391;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", CustomEditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", CustomEditText.class);
    target.idCardName = Utils.findRequiredViewAsType(source, R.id.idCardName, "field 'idCardName'", CustomEditText.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.passwordTv, "field 'passwordTv'", CustomEditText.class);
    target.passwordTvAgin = Utils.findRequiredViewAsType(source, R.id.passwordTvAgin, "field 'passwordTvAgin'", CustomEditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.register, "method 'onViewClicked'");
    view7f090258 = view;
    // Both views send clicks to the same onViewClicked, which receives the clicked view and can
    // tell them apart by it. The debouncing listener filters out rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "method 'onViewClicked'");
    view7f090391 = view;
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
    // target doubles as the "still bound" flag, so a second unbind fails here instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvToolTitle = null;
    target.checkBox = null;
    target.nameTv = null;
    target.phoneNumber = null;
    target.idCardName = null;
    target.passwordTv = null;
    target.passwordTvAgin = null;
    target.et_code = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that capture target.
    view7f090258.setOnClickListener(null);
    view7f090258 = null;
    view7f090391.setOnClickListener(null);
    view7f090391 = null;

    this.target = null;
  }
}
