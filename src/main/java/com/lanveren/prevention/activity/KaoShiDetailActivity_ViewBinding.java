/*
 * Connects KaoShiDetailActivity's view fields to views found by id under a root view and routes
 * clicks on the two tab labels to onViewClick. The constructor fills each field, failing if a
 * required view is missing or has the wrong type. It keeps the two clickable views so that unbind
 * can detach their listeners. unbind nulls every field the constructor set, and a second call
 * throws.
 */
package com.lanveren.prevention.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class KaoShiDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how a repeated unbind is
   * detected.
   */
  private KaoShiDetailActivity target;

  private View type1ClickView;
  private View type2ClickView;

  public KaoShiDetailActivity_ViewBinding(KaoShiDetailActivity target) {
    // Uses the activity window's decor view as the root under which all ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  public KaoShiDetailActivity_ViewBinding(final KaoShiDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
    target.tvToolRight = Utils.findRequiredViewAsType(source, R.id.tv_tool_right, "field 'tvToolRight'", TextView.class);
    target.ivToolMore = Utils.findRequiredViewAsType(source, R.id.iv_tool_more, "field 'ivToolMore'", ImageView.class);
    // Looked up once as a plain View so the same instance can take the click listener and also be
    // cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.type1, "field 'type1' and method 'onViewClick'");
    target.type1 = Utils.castView(view, R.id.type1, "field 'type1'", TextView.class);
    type1ClickView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before calling
    // onViewClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same pattern as type1. onViewClick tells the two labels apart by view id.
    view = Utils.findRequiredView(source, R.id.type2, "field 'type2' and method 'onViewClick'");
    target.type2 = Utils.castView(view, R.id.type2, "field 'type2'", TextView.class);
    type2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'idCard'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.zmbh = Utils.findRequiredViewAsType(source, R.id.zmbh, "field 'zmbh'", TextView.class);
    target.yxqx = Utils.findRequiredViewAsType(source, R.id.yxqx, "field 'yxqx'", TextView.class);
    target.hegezhengmingL = Utils.findRequiredViewAsType(source, R.id.hegezhengming_l, "field 'hegezhengmingL'", LinearLayout.class);
    target.item11 = Utils.findRequiredViewAsType(source, R.id.item1_1, "field 'item11'", TextView.class);
    target.item12 = Utils.findRequiredViewAsType(source, R.id.item1_2, "field 'item12'", TextView.class);
    target.item13 = Utils.findRequiredViewAsType(source, R.id.item1_3, "field 'item13'", TextView.class);
    target.item14 = Utils.findRequiredViewAsType(source, R.id.item1_4, "field 'item14'", TextView.class);
    target.item21 = Utils.findRequiredViewAsType(source, R.id.item2_1, "field 'item21'", TextView.class);
    target.item22 = Utils.findRequiredViewAsType(source, R.id.item2_2, "field 'item22'", TextView.class);
    target.item23 = Utils.findRequiredViewAsType(source, R.id.item2_3, "field 'item23'", TextView.class);
    target.item24 = Utils.findRequiredViewAsType(source, R.id.item2_4, "field 'item24'", TextView.class);
    target.peixunjiluL = Utils.findRequiredViewAsType(source, R.id.peixunjilu_l, "field 'peixunjiluL'", LinearLayout.class);
    target.itemL1 = Utils.findRequiredViewAsType(source, R.id.item_l_1, "field 'itemL1'", LinearLayout.class);
    target.itemL2 = Utils.findRequiredViewAsType(source, R.id.item_l_2, "field 'itemL2'", LinearLayout.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    target.cardPicLl = Utils.findRequiredViewAsType(source, R.id.cardPicLl, "field 'cardPicLl'", LinearLayout.class);
    target.cardPic = Utils.findRequiredViewAsType(source, R.id.cardPic, "field 'cardPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    KaoShiDetailActivity target = this.target;
    // Reading and then nulling target makes unbind single-use: a second call fails here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolTitle = null;
    target.tvToolRight = null;
    target.ivToolMore = null;
    target.type1 = null;
    target.type2 = null;
    target.name = null;
    target.sex = null;
    target.idCard = null;
    target.type = null;
    target.companyName = null;
    target.zmbh = null;
    target.yxqx = null;
    target.hegezhengmingL = null;
    target.item11 = null;
    target.item12 = null;
    target.item13 = null;
    target.item14 = null;
    target.item21 = null;
    target.item22 = null;
    target.item23 = null;
    target.item24 = null;
    target.peixunjiluL = null;
    target.itemL1 = null;
    target.itemL2 = null;
    target.emptyTv = null;
    target.cardPicLl = null;
    target.cardPic = null;

    // Removing the listeners stops the tab labels from calling back into the activity once the
    // bindings are cleared.
    type1ClickView.setOnClickListener(null);
    type1ClickView = null;
    type2ClickView.setOnClickListener(null);
    type2ClickView = null;
  }
}
