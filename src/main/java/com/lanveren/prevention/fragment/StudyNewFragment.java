/*
 * Hosts two tabs, the training plan list and the short safety videos, in a CustomViewPager that
 * can be swiped. initView builds the child fragments and the adapter, links the TabLayout to the
 * pager, and then swaps each tab for the adapter's custom view.
 */
package com.lanveren.prevention.fragment;

import butterknife.BindView;

import android.support.design.widget.TabLayout;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_TabAdapter;
import com.lanveren.prevention.view.CustomViewPager;

import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *学习学习页面
 */
public class StudyNewFragment extends BaseFragment {

    @BindView(R.id.mailListTab)
    TabLayout mailListTab;
    @BindView(R.id.mailViewPager)
    CustomViewPager viewPager;
    private ZZ_TabAdapter mTabAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_mail_list;
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        // The order of this list must match the order of the titles below, because the adapter
        // pairs them by index.
        List<BaseFragment> mFragments = new ArrayList<>();
        mFragments.add(new StudyTrainFragment());
        mFragments.add(new StudyVideoFragment());

        String str[] = {"培训计划","安全小视频"};
        mTabAdapter = new ZZ_TabAdapter(getActivity(), getChildFragmentManager());
        mTabAdapter.setData(mFragments, Arrays.asList(str));
        viewPager.setAdapter(mTabAdapter);
        viewPager.setScanScroll(true);
        // With only two pages, a limit of 1 keeps both fragments alive.
        viewPager.setOffscreenPageLimit(1);
        mailListTab.setupWithViewPager(viewPager);
        for (int i = 0; i < mailListTab.getTabCount(); i++) {
            TabLayout.Tab tab = mailListTab.getTabAt(i);
            if(tab!=null){
                tab.setCustomView(mTabAdapter.getTabView(i));
            }

        }
        // The custom views are set after setupWithViewPager, so the first tab's view is marked
        // selected here to match page 0, which is shown first.
        mailListTab.getTabAt(0).getCustomView().setSelected(true);

    }
}
