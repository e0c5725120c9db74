/*
 * Binds the nine view fields of AssessmentInfoActivity to views found by id in a source view and
 * routes taps on lookInfo to the activity's onClick. The lookInfo view is kept in a field so
 * unbind can detach its listener. Every lookup is required and throws if the id is missing or the
 * view has the wrong type, and unbind may run only once.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class AssessmentInfoActivity_ViewBinding<T extends AssessmentInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the lookInfo view between binding and unbind so its click listener can be removed later.
   */
  private View view2131296691;

  @UiThread
  public AssessmentInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.wrapContent = Utils.findRequiredViewAsType(source, R.id.wrapContent, "field 'wrapContent'", TextView.class);
    target.creatName = Utils.findRequiredViewAsType(source, R.id.creatName, "field 'creatName'", TextView.class);
    target.fujianName = Utils.findRequiredViewAsType(source, R.id.fujianName, "field 'fujianName'", TextView.class);
    target.myResult = Utils.findRequiredViewAsType(source, R.id.myResult, "field 'myResult'", TextView.class);
    target.assementResult = Utils.findRequiredViewAsType(source, R.id.assementResult, "field 'assementResult'", TextView.class);
    // Looked up as a plain View because only its click listener is needed; the error message names
    // the method being wired.
    view = Utils.findRequiredView(source, R.id.lookInfo, "method 'onClick'");
    view2131296691 = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap runs onClick once.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvToolTitle = null;
    target.titleName = null;
    target.timeTv = null;
    target.wrapContent = null;
    target.creatName = null;
    target.fujianName = null;
    target.myResult = null;
    target.assementResult = null;

    // Removing the listener drops its captured reference to the activity before the stored view is
    // released.
    view2131296691.setOnClickListener(null);
    view2131296691 = null;

    // Cleared last so the guard above rejects any later unbind call.
    this.target = null;
  }
}
