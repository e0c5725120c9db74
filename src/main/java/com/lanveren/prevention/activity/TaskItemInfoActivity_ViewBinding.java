/*
 * Connects the task item screen's layout to TaskItemInfoActivity. The constructor finds each
 * required view in the source hierarchy, casts it and stores it in the matching activity field,
 * and routes clicks on the save view to the activity's onClick. unbind reverses this by clearing
 * every field and the save listener. A binding can be unbound once; a second call throws. The
 * binding must be built on the UI thread once the layout is in place, because every lookup is
 * required.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

/**
 * Generic over T so a subclass of TaskItemInfoActivity can reuse these bindings. target becomes
 * null once unbind has run, which is how a repeat call is detected.
 */
public class TaskItemInfoActivity_ViewBinding<T extends TaskItemInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the save view; the activity's own
   * tv_save field is nulled separately.
   */
  private View tvSaveClickView;

  @UiThread
  public TaskItemInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is missing from the
    // layout or the view has another type. A layout change therefore fails here rather than as a
    // later null.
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
    // The save view is fetched untyped first because it is needed twice: cast for the field, and
    // kept raw as the click source.
    View view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    tvSaveClickView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.tv_save = null;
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

    // Removing the listener breaks the link from the view to the anonymous listener, which holds
    // the target.
    tvSaveClickView.setOnClickListener(null);
    tvSaveClickView = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
