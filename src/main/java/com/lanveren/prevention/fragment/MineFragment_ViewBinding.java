/*
 * Connects MineFragment's annotated fields and its onClick method to the inflated layout. The
 * constructor looks up each id in the source view, which fails if the id is missing, and assigns
 * it to the matching field of the target. On twelve clickable views it installs a
 * DebouncingOnClickListener that forwards to target.onClick. unbind reverses this: it nulls the
 * fragment's view fields, detaches the listeners, and clears its own references so a second call
 * fails.
 */
package com.lanveren.prevention.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanveren.prevention.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Held so unbind can reach the fragment's fields. It is set to null at the end of unbind, which
   * is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The clicked views are kept here, separate from the fragment's fields, because several have no
   * field of their own (order4con, the settings rows), yet their listeners still have to be
   * removed in unbind.
   */
  private View order1conView;

  private View order2conView;

  private View order3conView;

  private View settingView;

  private View noticeView;

  private View aboutUsView;

  private View editImgView;

  private View infoLlView;

  private View scoreRecordView;

  private View testRecordView;

  private View wrongQuView;

  private View order4conView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", TextView.class);
    target.departmentName = Utils.findRequiredViewAsType(source, R.id.departmentName, "field 'departmentName'", TextView.class);
    target.postName = Utils.findRequiredViewAsType(source, R.id.postName, "field 'postName'", TextView.class);
    target.idCardName = Utils.findRequiredViewAsType(source, R.id.idCardName, "field 'idCardName'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", ImageView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.mRefreshlayout, "field 'refresh_layout'", SmartRefreshLayout.class);
    // The order rows serve both as fragment fields and as click targets. They are found once, cast
    // to FrameLayout for the field, and the same instance is saved for unbind.
    view = Utils.findRequiredView(source, R.id.order1con, "field 'order1Con' and method 'onClick'");
    target.order1Con = Utils.castView(view, R.id.order1con, "field 'order1Con'", FrameLayout.class);
    order1conView = view;
    // Each listener calls the fragment's single onClick with the clicked view, and debouncing
    // drops rapid repeat taps before they can start an activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order2con, "field 'order2Con' and method 'onClick'");
    target.order2Con = Utils.castView(view, R.id.order2con, "field 'order2Con'", FrameLayout.class);
    order2conView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order3con, "field 'order3Con' and method 'onClick'");
    target.order3Con = Utils.castView(view, R.id.order3con, "field 'order3Con'", FrameLayout.class);
    order3conView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Views from here on are click targets only, so no field on the fragment is assigned, just the
    // local reference used by unbind.
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice, "method 'onClick'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aboutUs, "method 'onClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editImg, "method 'onClick'");
    editImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_ll, "method 'onClick'");
    infoLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scoreRecord, "method 'onClick'");
    scoreRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.testRecord, "method 'onClick'");
    testRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wrongQu, "method 'onClick'");
    wrongQuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // order4con is in the fragment's @OnClick list but has no field, so it is bound only for
    // clicks, unlike the other three order rows.
    view = Utils.findRequiredView(source, R.id.order4con, "method 'onClick'");
    order4conView = view;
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
    // Reading target into a local first lets this check fail fast on a second unbind, before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the fragment's view fields, so code that runs after unbind sees null instead of views
    // from a destroyed layout.
    target.tv_name = null;
    target.companyName = null;
    target.departmentName = null;
    target.postName = null;
    target.idCardName = null;
    target.gender = null;
    target.phoneNumber = null;
    target.headImg = null;
    target.refresh_layout = null;
    target.order1Con = null;
    target.order2Con = null;
    target.order3Con = null;
    target.scrollView = null;

    // Detaching each listener removes the anonymous class's reference to the fragment from views
    // that may outlive it. Each saved reference is nulled right after.
    order1conView.setOnClickListener(null);
    order1conView = null;
    order2conView.setOnClickListener(null);
    order2conView = null;
    order3conView.setOnClickListener(null);
    order3conView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    editImgView.setOnClickListener(null);
    editImgView = null;
    infoLlView.setOnClickListener(null);
    infoLlView = null;
    scoreRecordView.setOnClickListener(null);
    scoreRecordView = null;
    testRecordView.setOnClickListener(null);
    testRecordView = null;
    wrongQuView.setOnClickListener(null);
    wrongQuView = null;
    order4conView.setOnClickListener(null);
    order4conView = null;

    // Cleared last, after all views are released, so a later unbind call hits the exception above.
    this.target = null;
  }
}
