/*
 * Butter Knife view binding for TestFragment: the constructor finds four views by id under the
 * given root and assigns them to the fragment's fields. unbind sets those fields to null and drops
 * the target, so calling unbind a second time throws IllegalStateException.
 */
package com.lanveren.prevention.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanveren.prevention.R;
import com.lanveren.prevention.view.ZZGridView;

public class TestFragment_ViewBinding<T extends TestFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TestFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type. The quoted field name is used in that error message.
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.mRefreshlayout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.childGrid = Utils.findRequiredViewAsType(source, R.id.childGrid, "field 'childGrid'", ZZGridView.class);
    target.childGrid1 = Utils.findRequiredViewAsType(source, R.id.childGrid1, "field 'childGrid1'", ZZGridView.class);
    target.zsTitle = Utils.findRequiredViewAsType(source, R.id.zsTitle, "field 'zsTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_layout = null;
    target.childGrid = null;
    target.childGrid1 = null;
    target.zsTitle = null;

    this.target = null;
  }
}
