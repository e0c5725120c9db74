/*
 * Fills the fragment's grid and refresh layout fields from the inflated view and nulls them on
 * unbind; findRequiredViewAsType fails when an id is absent or has the wrong type.
 */
package com.lanveren.prevention.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanveren.prevention.R;

public class StudyVideoFragment_ViewBinding implements Unbinder {
  private StudyVideoFragment target;

  public StudyVideoFragment_ViewBinding(StudyVideoFragment target, View source) {
    this.target = target;

    target.zzGridView = Utils.findRequiredViewAsType(source, R.id.childGrid, "field 'zzGridView'", GridView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.mRefreshlayout, "field 'refresh_layout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StudyVideoFragment target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zzGridView = null;
    target.refresh_layout = null;
  }
}
