/*
 * Builds the to-do screen: two tabs, titled 风险 and 隐患, each showing a NewTaskUnDoFragment or
 * NewTaskUnDoFragment2 page inside a swipeable CustomViewPager. initView fills a ZZ_TabAdapter
 * with the pages and titles, links the TabLayout to the pager, then replaces each tab's look with
 * the adapter's custom tab view.
 */
package com.lanveren.prevention.fragment;

import android.support.design.widget.TabLayout;

import butterknife.BindView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_TabAdapter;
import com.lanveren.prevention.view.CustomViewPager;

import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 待办
 */

public class DaiBanFragment extends BaseFragment {

    @BindView(R.id.mailListTab) TabLayout mailListTab;
    @BindView(R.id.mailViewPager) CustomViewPager viewPager;

    private ZZ_TabAdapter mTabAdapter;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_dai_ban;
    }


    @Override
    protected void initView() {
        List<BaseFragment> list = new ArrayList<>();
        list.add(new NewTaskUnDoFragment());
        list.add(new NewTaskUnDoFragment2());


        String[] tabTitles = new String[]{"风险", "隐患"};
        mTabAdapter = new ZZ_TabAdapter(getActivity(), getChildFragmentManager());
        mTabAdapter.setData(list, Arrays.asList(tabTitles));
        viewPager.setAdapter(mTabAdapter);
        viewPager.setScanScroll(true);
        viewPager.setOffscreenPageLimit(1);

        mailListTab.setupWithViewPager(viewPager);

        // setupWithViewPager creates the tabs from the adapter, so custom views can only be
        // attached after it; tab i gets the view for the page at the same position.
        for (int i = 0; i < mailListTab.getTabCount(); i++) {
            TabLayout.Tab tabAt = mailListTab.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(mTabAdapter.getTabView(i));
            }
        }

        // The custom view of tab 0 is attached after the tabs exist, so it is marked selected by
        // hand to show the selected look for the first page.
        mailListTab.getTabAt(0).getCustomView().setSelected(true);

    }

    @Override
    protected void initData() {

    }



    @Override
    protected void initListener() {

    }


}
