/*
 * Shows two child fragments in a tabbed pager with custom tab views, and the first tab starts
 * selected. This fragment loads no data of its own and sets no listeners.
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

public class MaillistFragment extends BaseFragment {


    @BindView(R.id.mailListTab)
    TabLayout mailListTab;
    @BindView(R.id.mailViewPager)
    CustomViewPager viewPager;

    private ZZ_TabAdapter mTabAdapter;

    @Override
    protected void initView() {
        List<BaseFragment> list = new ArrayList<>();

        list.add(new MaillistchirldFragment());
        list.add(new MaillistchirldTowFragment());

        String[] titles = new String[]{"通讯录", "组织结构"};
        mTabAdapter = new ZZ_TabAdapter(getActivity(), getChildFragmentManager());
        mTabAdapter.setData(list, Arrays.asList(titles));
        viewPager.setAdapter(mTabAdapter);
        viewPager.setScanScroll(true);
        // With two pages, a limit of one keeps the other page alive while either is shown, so
        // switching tabs does not recreate it.
        viewPager.setOffscreenPageLimit(1);
        mailListTab.setupWithViewPager(viewPager);

        for (int i = 0; i < mailListTab.getTabCount(); i++) {
            // 依次获取标签
            TabLayout.Tab tab = mailListTab.getTabAt(i);
            // 为每个标签设置布局
            if (tab != null) {
                tab.setCustomView(mTabAdapter.getTabView(i));
            }
        }
        // Assumes the loop above gave the first tab a custom view; otherwise getCustomView returns
        // null here.
        mailListTab.getTabAt(0).getCustomView().setSelected(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_mail_list;
    }
}
