/*
 * Connects MainActivity to its layout. The constructor finds the RadioGroup and five RadioButtons
 * in source and assigns them to the target's fields, and unbind() sets them back to null. unbind()
 * may run once; a second call finds target null and throws IllegalStateException.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type.
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.radiobtn1 = Utils.findRequiredViewAsType(source, R.id.radiobtn1, "field 'radiobtn1'", RadioButton.class);
    target.radiobtn2 = Utils.findRequiredViewAsType(source, R.id.radiobtn2, "field 'radiobtn2'", RadioButton.class);
    target.radiobtn3 = Utils.findRequiredViewAsType(source, R.id.radiobtn3, "field 'radiobtn3'", RadioButton.class);
    target.radiobtn4 = Utils.findRequiredViewAsType(source, R.id.radiobtn4, "field 'radiobtn4'", RadioButton.class);
    target.radiobtn5 = Utils.findRequiredViewAsType(source, R.id.radiobtn5, "field 'radiobtn5'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radiogroup = null;
    target.radiobtn1 = null;
    target.radiobtn2 = null;
    target.radiobtn3 = null;
    target.radiobtn4 = null;
    target.radiobtn5 = null;

    this.target = null;
  }
}
