/*
 * Connects GovernanceItemInfoActivity's view fields to the views of its layout and wires its click
 * handler. The constructor looks up each id in source, checks the view's type and assigns it to
 * the target. taskImg1 and tv_save also get a debouncing listener that forwards to target.onClick.
 * unbind undoes all of this and may run only once, after which the target's view fields are null.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class GovernanceItemInfoActivity_ViewBinding<T extends GovernanceItemInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  protected T target;

  /**
   * The two clickable views are kept only so that unbind can detach their listeners.
   */
  private View taskImg1ClickView;

  private View tvSaveClickView;

  /**
   * findRequiredViewAsType and castView throw IllegalStateException when an id is missing from
   * source or the view has another type, so the activity's layout must contain every id listed
   * here.
   */
  @UiThread
  public GovernanceItemInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.toolBarRight = Utils.findRequiredViewAsType(source, R.id.tv_tool_right, "field 'toolBarRight'", TextView.class);
    // The view is looked up once and serves both the field and the listener; the description names
    // both, for the error message on a missing view.
    view = Utils.findRequiredView(source, R.id.taskImg1, "field 'taskImg1' and method 'onClick'");
    target.taskImg1 = Utils.castView(view, R.id.taskImg1, "field 'taskImg1'", ImageView.class);
    taskImg1ClickView = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable has run, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkDescribleEt = Utils.findRequiredViewAsType(source, R.id.checkDescrible, "field 'checkDescribleEt'", EditText.class);
    target.checkMoneyEt = Utils.findRequiredViewAsType(source, R.id.checkMoney, "field 'checkMoneyEt'", EditText.class);
    target.taskImg = Utils.findRequiredViewAsType(source, R.id.taskImg, "field 'taskImg'", ImageView.class);
    target.catA = Utils.findRequiredViewAsType(source, R.id.catA, "field 'catA'", TextView.class);
    target.catB = Utils.findRequiredViewAsType(source, R.id.catB, "field 'catB'", TextView.class);
    target.catC = Utils.findRequiredViewAsType(source, R.id.catC, "field 'catC'", TextView.class);
    target.riskState = Utils.findRequiredViewAsType(source, R.id.riskState, "field 'riskState'", TextView.class);
    target.taskLocation = Utils.findRequiredViewAsType(source, R.id.taskLocation, "field 'taskLocation'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup_type, "field 'radioGroup'", RadioGroup.class);
    target.byDay = Utils.findRequiredViewAsType(source, R.id.byDay, "field 'byDay'", RadioButton.class);
    target.byWeek = Utils.findRequiredViewAsType(source, R.id.byWeek, "field 'byWeek'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    tvSaveClickView = view;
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
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvToolTitle = null;
    target.toolBarRight = null;
    target.taskImg1 = null;
    target.checkDescribleEt = null;
    target.checkMoneyEt = null;
    target.taskImg = null;
    target.catA = null;
    target.catB = null;
    target.catC = null;
    target.riskState = null;
    target.taskLocation = null;
    target.radioGroup = null;
    target.byDay = null;
    target.byWeek = null;
    target.tv_save = null;

    // Clearing the listeners removes the views' references to the target held through the
    // anonymous listeners.
    taskImg1ClickView.setOnClickListener(null);
    taskImg1ClickView = null;
    tvSaveClickView.setOnClickListener(null);
    tvSaveClickView = null;

    this.target = null;
  }
}
