/*
 * Binds CuoTiFragment's question view, seven answer text views and seven option rows from a root
 * view by id, and clears them again in unbind, following the ButterKnife Unbinder pattern.
 */
package com.lanveren.prevention.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class CuoTiFragment_ViewBinding<T extends CuoTiFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup finds the view by id in source and casts it to the requested type. ButterKnife's
   * Utils throws IllegalStateException naming the field when a required view is missing, so the
   * layout must contain all fifteen ids.
   */
  @UiThread
  public CuoTiFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.answer1 = Utils.findRequiredViewAsType(source, R.id.answer1, "field 'answer1'", TextView.class);
    target.answer2 = Utils.findRequiredViewAsType(source, R.id.answer2, "field 'answer2'", TextView.class);
    target.answer3 = Utils.findRequiredViewAsType(source, R.id.answer3, "field 'answer3'", TextView.class);
    target.answer4 = Utils.findRequiredViewAsType(source, R.id.answer4, "field 'answer4'", TextView.class);
    target.answer5 = Utils.findRequiredViewAsType(source, R.id.answer5, "field 'answer5'", TextView.class);
    target.answer6 = Utils.findRequiredViewAsType(source, R.id.answer6, "field 'answer6'", TextView.class);
    target.answer7 = Utils.findRequiredViewAsType(source, R.id.answer7, "field 'answer7'", TextView.class);
    target.option1 = Utils.findRequiredViewAsType(source, R.id.option1, "field 'option1'", LinearLayout.class);
    target.option2 = Utils.findRequiredViewAsType(source, R.id.option2, "field 'option2'", LinearLayout.class);
    target.option3 = Utils.findRequiredViewAsType(source, R.id.option3, "field 'option3'", LinearLayout.class);
    target.option4 = Utils.findRequiredViewAsType(source, R.id.option4, "field 'option4'", LinearLayout.class);
    target.option5 = Utils.findRequiredViewAsType(source, R.id.option5, "field 'option5'", LinearLayout.class);
    target.option6 = Utils.findRequiredViewAsType(source, R.id.option6, "field 'option6'", LinearLayout.class);
    target.option7 = Utils.findRequiredViewAsType(source, R.id.option7, "field 'option7'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.question = null;
    target.answer1 = null;
    target.answer2 = null;
    target.answer3 = null;
    target.answer4 = null;
    target.answer5 = null;
    target.answer6 = null;
    target.answer7 = null;
    target.option1 = null;
    target.option2 = null;
    target.option3 = null;
    target.option4 = null;
    target.option5 = null;
    target.option6 = null;
    target.option7 = null;

    // Clearing target last makes any later unbind fail fast at the check above.
    this.target = null;
  }
}
