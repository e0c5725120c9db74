/*
 * Shows orders in four tabs. Each tab holds its own OrderUndoFragment, told by mType which group
 * of orders it lists. initView builds the fragments and titles in matching order, connects the tab
 * strip to the pager and gives each tab its custom view. initData then reads the "state" extra to
 * pick the starting tab, so it depends on those tabs already existing.
 */
package com.lanveren.prevention.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_TabAdapter;
import com.lanveren.prevention.fragment.OrderUndoFragment;
import com.lanveren.prevention.view.CustomViewPager;

import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.mailListTab)
    TabLayout mailListTab;
    @BindView(R.id.mailViewPager)
    CustomViewPager viewPager;

    /**
     * Index of the tab to open first, from the "state" extra, defaulting to 0.
     */
    int currentPage;

    @Override
    protected int inflateView() {
        return R.layout.activity_order;
    }

    @Override
    protected void trackingScreen() {

    }

    private OrderUndoFragment orderUndoFragment;
    private OrderUndoFragment orderUnFaHuoFragment;
    private OrderUndoFragment orderUnShouHuoFragment;
    private OrderUndoFragment orderFragment;
    private ZZ_TabAdapter mTabAdapter;

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("订单管理");
        // List position, mType and title line up: 0 待付款, 1 待发货, 2 待收货, 3 已完结. Reordering any one
        // of them makes the tabs show the wrong orders.
        List<BaseFragment> list = new ArrayList<>();
        orderUndoFragment = new OrderUndoFragment();
        orderUndoFragment.mType = 0;
        orderUnFaHuoFragment = new OrderUndoFragment();
        orderUnFaHuoFragment.mType = 1;
        orderUnShouHuoFragment = new OrderUndoFragment();
        orderUnShouHuoFragment.mType = 2;
        orderFragment = new OrderUndoFragment();
        orderFragment.mType = 3;
        list.add(orderUndoFragment);
        list.add(orderUnFaHuoFragment);
        list.add(orderUnShouHuoFragment);
        list.add(orderFragment);
        String title[] = {"待付款", "待发货", "待收货", "已完结"};
        mTabAdapter = new ZZ_TabAdapter(this, getSupportFragmentManager());
        // Fragments and titles are paired by index, so both lists must keep the same length and
        // order.
        mTabAdapter.setData(list, Arrays.asList(title));
        viewPager.setAdapter(mTabAdapter);
        viewPager.setScanScroll(true);
        // Keeps one page on each side of the current one alive, so moving to a neighbouring tab
        // does not recreate its fragment.
        viewPager.setOffscreenPageLimit(1);
        mailListTab.setupWithViewPager(viewPager);
        //给每个Tab设置view
        for (int i = 0; i < mailListTab.getTabCount(); i++) {
            TabLayout.Tab tab = mailListTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mTabAdapter.getTabView(i));
            }
        }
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

    @Override
    protected void initData() {
        currentPage = getIntent().getIntExtra("state", 0);
        // state must be 0–3; any other value makes getTabAt return null. The custom view is marked
        // selected by hand, on top of the pager's setCurrentItem.
        mailListTab.getTabAt(currentPage).getCustomView().setSelected(true);
        viewPager.setCurrentItem(currentPage);
    }
}
