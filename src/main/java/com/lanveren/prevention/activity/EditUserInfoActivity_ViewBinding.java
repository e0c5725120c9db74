/*
 * Connects EditUserInfoActivity to its layout. The constructor looks up each bound view by id and
 * stores it in the activity's field. It also attaches debouncing click listeners to the submit
 * text and the avatar image, and both call onViewClicked. unbind reverses this once, clearing the
 * fields and removing both listeners.
 */
package com.lanveren.prevention.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  private EditUserInfoActivity target;

  private View tvToolRightView;
  private View headImgView;

  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    // With no explicit root, lookups search the window's decor view, so the activity's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    // Required lookups throw if the id is missing from the layout, so a mismatched layout fails at
    // bind time rather than on first use.
    View view = Utils.findRequiredView(source, R.id.tv_tool_right, "field 'tv_tool_right' and method 'onViewClicked'");
    target.tv_tool_right = Utils.castView(view, R.id.tv_tool_right, "field 'tv_tool_right'", TextView.class);
    tvToolRightView = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, which keeps a quick double tap from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userNameEt = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userNameEt'", EditText.class);
    target.genderEt = Utils.findRequiredViewAsType(source, R.id.gender, "field 'genderEt'", EditText.class);
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumberEt'", EditText.class);
    target.idCardEt = Utils.findRequiredViewAsType(source, R.id.idCard, "field 'idCardEt'", EditText.class);
    target.birthdayEt = Utils.findRequiredViewAsType(source, R.id.birthdayEt, "field 'birthdayEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.headImg, "field 'mHeadImg' and method 'onViewClicked'");
    target.mHeadImg = Utils.castView(view, R.id.headImg, "field 'mHeadImg'", ImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditUserInfoActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolTitle = null;
    target.tv_tool_right = null;
    target.userNameEt = null;
    target.genderEt = null;
    target.phoneNumberEt = null;
    target.idCardEt = null;
    target.birthdayEt = null;
    target.mHeadImg = null;

    // The two clickable views are kept only so that their listeners can be removed here.
    tvToolRightView.setOnClickListener(null);
    tvToolRightView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
  }
}
