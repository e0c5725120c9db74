/*
 * Shows the risk-point screen as two tabs, 已确认 and 待确认, holding a DangerPointFragment and a
 * DangerPointUnFragment in a swipeable CustomViewPager. initView sets up the tab adapter and
 * custom tab views as the to-do screen does. A bus handler jumps to the second tab when the
 * refreshDangerUI message arrives.
 */
package com.lanveren.prevention.fragment;

import android.support.design.widget.TabLayout;

import butterknife.BindView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_TabAdapter;
import com.lanveren.prevention.view.CustomViewPager;

import io.galvafen.library.ui.extend.BaseBusEvent;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 风险点
 */

public class DangerFragment extends BaseFragment {

    @BindView(R.id.mailListTab) TabLayout mailListTab;
    @BindView(R.id.mailViewPager)
    CustomViewPager viewPager;

    private ZZ_TabAdapter mTabAdapter;
    private DangerPointFragment dangerPointFragment2;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_danger;
    }


    @Override
    protected void initView() {
        List<BaseFragment> list = new ArrayList<>();
        list.add(new DangerPointFragment());
        list.add(new DangerPointUnFragment());


        // Titles pair with the page list by position: index 0 is the confirmed list, index 1 the
        // pending one.
        String[] tabTitles = new String[]{"已确认", "待确认"};
        mTabAdapter = new ZZ_TabAdapter(getActivity(), getChildFragmentManager());
        mTabAdapter.setData(list, Arrays.asList(tabTitles));
        viewPager.setAdapter(mTabAdapter);
        viewPager.setScanScroll(true);
        viewPager.setOffscreenPageLimit(1);

        mailListTab.setupWithViewPager(viewPager);

        for (int i = 0; i < mailListTab.getTabCount(); i++) {
            TabLayout.Tab tabAt = mailListTab.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(mTabAdapter.getTabView(i));
            }
        }

        mailListTab.getTabAt(0).getCustomView().setSelected(true);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onBusEvent(BaseBusEvent event) {
        super.onBusEvent(event);
        switch (event.msg) {
            case "refreshDangerUI":
                // Page 1 is the 待确认 list. DangerPointUnFragment reacts to the same message by
                // reloading, so the user lands on a freshly loaded pending list.
                viewPager.setCurrentItem(1);
                break;
        }

    }
}
