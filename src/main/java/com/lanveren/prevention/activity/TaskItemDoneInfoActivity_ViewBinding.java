/*
 * Binds each annotated view field of TaskItemDoneInfoActivity to its view in the layout and clears
 * those fields again. The constructor looks up every id in source and assigns the view to the
 * target. unbind sets the same fields and the stored target to null. unbind must follow
 * construction and can succeed only once.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class TaskItemDoneInfoActivity_ViewBinding<T extends TaskItemDoneInfoActivity> implements Unbinder {
  /**
   * The activity whose fields are set; it becomes null after unbind, which marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup is required: if an id is missing from source or its
   * view is not the named type, ButterKnife throws with the quoted field description in the
   * message. A layout change that drops or retypes one of these views therefore fails here rather
   * than later.
   */
  @UiThread
  public TaskItemDoneInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.toolBarRight = Utils.findRequiredViewAsType(source, R.id.tv_tool_right, "field 'toolBarRight'", TextView.class);
    target.catA = Utils.findRequiredViewAsType(source, R.id.catA, "field 'catA'", TextView.class);
    target.catB = Utils.findRequiredViewAsType(source, R.id.catB, "field 'catB'", TextView.class);
    target.catC = Utils.findRequiredViewAsType(source, R.id.catC, "field 'catC'", TextView.class);
    target.riskState = Utils.findRequiredViewAsType(source, R.id.riskState, "field 'riskState'", TextView.class);
    target.taskLocation = Utils.findRequiredViewAsType(source, R.id.taskLocation, "field 'taskLocation'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup_type, "field 'radioGroup'", RadioGroup.class);
    target.byDay = Utils.findRequiredViewAsType(source, R.id.byDay, "field 'byDay'", RadioButton.class);
    target.byWeek = Utils.findRequiredViewAsType(source, R.id.byWeek, "field 'byWeek'", RadioButton.class);
    target.doneInfo_ll = Utils.findRequiredViewAsType(source, R.id.doneInfo_ll, "field 'doneInfo_ll'", LinearLayout.class);
    target.checkInfo_ll = Utils.findRequiredViewAsType(source, R.id.checkInfo_ll, "field 'checkInfo_ll'", LinearLayout.class);
    target.checkDescribleEt = Utils.findRequiredViewAsType(source, R.id.checkDescrible, "field 'checkDescribleEt'", EditText.class);
    target.checkMoneyEt = Utils.findRequiredViewAsType(source, R.id.checkMoney, "field 'checkMoneyEt'", EditText.class);
    target.checkInfoEt = Utils.findRequiredViewAsType(source, R.id.checkInfo, "field 'checkInfoEt'", EditText.class);
    target.radioGroupCheck = Utils.findRequiredViewAsType(source, R.id.radioGroupCheck, "field 'radioGroupCheck'", RadioGroup.class);
    target.isCheck = Utils.findRequiredViewAsType(source, R.id.isCheck, "field 'isCheck'", RadioButton.class);
    target.unCheck = Utils.findRequiredViewAsType(source, R.id.unCheck, "field 'unCheck'", RadioButton.class);
    target.rvAddPic = Utils.findRequiredViewAsType(source, R.id.add_pic, "field 'rvAddPic'", RecyclerView.class);
    target.rvAddPic2 = Utils.findRequiredViewAsType(source, R.id.add_pic2, "field 'rvAddPic2'", RecyclerView.class);
    target.rvAddPic3 = Utils.findRequiredViewAsType(source, R.id.add_pic3, "field 'rvAddPic3'", RecyclerView.class);
    target.yinHuanMiaoShu = Utils.findRequiredViewAsType(source, R.id.yinHuanMiaoShu, "field 'yinHuanMiaoShu'", EditText.class);
    target.yinHuanMiaoShuLl = Utils.findRequiredViewAsType(source, R.id.yinHuanMiaoShuLl, "field 'yinHuanMiaoShuLl'", LinearLayout.class);
    target.miaoshuText = Utils.findRequiredViewAsType(source, R.id.miaoshuText, "field 'miaoshuText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this check and throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor set, so the activity no longer holds the views after
    // unbinding.
    target.toolbar = null;
    target.tvToolTitle = null;
    target.toolBarRight = null;
    target.catA = null;
    target.catB = null;
    target.catC = null;
    target.riskState = null;
    target.taskLocation = null;
    target.radioGroup = null;
    target.byDay = null;
    target.byWeek = null;
    target.doneInfo_ll = null;
    target.checkInfo_ll = null;
    target.checkDescribleEt = null;
    target.checkMoneyEt = null;
    target.checkInfoEt = null;
    target.radioGroupCheck = null;
    target.isCheck = null;
    target.unCheck = null;
    target.rvAddPic = null;
    target.rvAddPic2 = null;
    target.rvAddPic3 = null;
    target.yinHuanMiaoShu = null;
    target.yinHuanMiaoShuLl = null;
    target.miaoshuText = null;

    // Cleared last so the guard above catches repeated calls.
    this.target = null;
  }
}
