/*
 * Wires a StudyFragment to its inflated layout. The constructor looks up each required view,
 * stores it in the fragment's fields and attaches click listeners that all forward to the
 * fragment's single onClick, and unbind undoes this. The three view fields exist only so that
 * unbind can detach the listeners it set. The constructor runs on the UI thread before the
 * fragment uses those fields, and unbind may be called once; a second call throws.
 */
package com.lanveren.prevention.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanveren.prevention.R;
import com.lanveren.prevention.view.ZZGridView;

public class StudyFragment_ViewBinding<T extends StudyFragment> implements Unbinder {
  protected T target;

  private View view2131231159;

  private View view2131231160;

  private View view2131231158;

  @UiThread
  public StudyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type, quoting the
    // description string in the message.
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.mRefreshlayout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.childGrid = Utils.findRequiredViewAsType(source, R.id.childGrid, "field 'childGrid'", ZZGridView.class);
    target.childGrid1 = Utils.findRequiredViewAsType(source, R.id.childGrid1, "field 'childGrid1'", ZZGridView.class);
    target.childGrid2 = Utils.findRequiredViewAsType(source, R.id.childGrid2, "field 'childGrid2'", ZZGridView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.typeName, "field 'typeName'", TextView.class);
    // moreOne is both stored in a field and made clickable, so it is fetched as a plain view first
    // and cast afterwards; moreAn further down only gets a listener and no field.
    view = Utils.findRequiredView(source, R.id.moreOne, "field 'moreOne' and method 'onClick'");
    target.moreOne = Utils.castView(view, R.id.moreOne, "field 'moreOne'", TextView.class);
    view2131231159 = view;
    // The debouncing listener drops taps that come in quick succession before passing the view on,
    // so onClick must tell the three buttons apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreTwo, "field 'moreTwo' and method 'onClick'");
    target.moreTwo = Utils.castView(view, R.id.moreTwo, "field 'moreTwo'", TextView.class);
    view2131231160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreAn, "method 'onClick'");
    view2131231158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Clearing sets target to null, so a second unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_layout = null;
    target.childGrid = null;
    target.childGrid1 = null;
    target.childGrid2 = null;
    target.typeName = null;
    target.moreOne = null;
    target.moreTwo = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    view2131231159.setOnClickListener(null);
    view2131231159 = null;
    view2131231160.setOnClickListener(null);
    view2131231160 = null;
    view2131231158.setOnClickListener(null);
    view2131231158 = null;

    this.target = null;
  }
}
