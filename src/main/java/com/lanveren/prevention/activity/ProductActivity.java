/*
 * Shows the value-added products screen: a toolbar titled 增值产品 over a tab strip paired with a
 * paging view. initData builds one ProductFragment per category label and passes the label as its
 * "type" argument. It hands the fragments and labels to ZZ_TabAdapter in the same order, then
 * links the tabs to the pager and gives each tab that adapter's custom view. The toolbar's
 * navigation icon closes the screen.
 */
package com.lanveren.prevention.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_TabAdapter;
import com.lanveren.prevention.fragment.ProductFragment;
import com.lanveren.prevention.view.CustomViewPager;

import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desc: 增值产品
 */

public class ProductActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mailListTab)
    TabLayout mailListTab;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.pViewPager)
    CustomViewPager viewPager;

    private ZZ_TabAdapter mTabAdapter;

    @Override
    protected int inflateView() {
        return R.layout.activity_product;
    }


    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("增值产品");
    }

    @Override
    protected void initData() {
        // The three labels are used twice, as each fragment's "type" argument and as the tab
        // titles, so index i of both lists names the same page.
        String[] arr = new String[]{"报名", "虚拟产品", "实物商品"};

        final List<BaseFragment> fragments = new ArrayList<>();
        for (String info : arr) {
            ProductFragment productFragment = new ProductFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("type", info);
            productFragment.setArguments(mBundle);
            fragments.add(productFragment);
        }

        mTabAdapter = new ZZ_TabAdapter(this, getSupportFragmentManager());
        mTabAdapter.setData(fragments, Arrays.asList(arr));
        viewPager.setAdapter(mTabAdapter);
        viewPager.setScanScroll(true);
        viewPager.setOffscreenPageLimit(1);
        mailListTab.setupWithViewPager(viewPager);

        // setupWithViewPager rebuilds the tabs from the pager's adapter, so the custom views are
        // attached after it, one per tab index.
        for (int i = 0; i < mailListTab.getTabCount(); i++) {
            TabLayout.Tab tab = mailListTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mTabAdapter.getTabView(i));
            }
        }
        // Marks the first tab's custom view as selected so the highlighted tab matches the pager's
        // starting page, index 0.
        mailListTab.getTabAt(0).getCustomView().setSelected(true);
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
