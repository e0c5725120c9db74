/*
 * Holds two tabs in a CustomViewPager, with NewTaskDoFragment first and NewTaskDoFragment2 second,
 * each paired in order with the two title strings. The pages are managed by the child fragment
 * manager through ZZ_TabAdapter. initView must first attach the adapter, then call
 * setupWithViewPager so the tabs are created, then replace each tab's view with the adapter's
 * custom view, and finally mark tab 0 as selected.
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

public class YiBanFragment extends BaseFragment{

    @BindView(R.id.mailListTab)
    TabLayout mailListTab;
    @BindView(R.id.mailViewPager)
    CustomViewPager viewPager;
    private ZZ_TabAdapter mTabAdapter;


    @Override
    protected void initView() {
        List<BaseFragment> list=new ArrayList<>();
        list.add(new NewTaskDoFragment());
        list.add(new NewTaskDoFragment2());

        String[] tabTitles={"风险","隐患"};
        mTabAdapter = new ZZ_TabAdapter(getActivity(), getChildFragmentManager());
        mTabAdapter.setData(list, Arrays.asList(tabTitles));
        viewPager.setAdapter(mTabAdapter);
        viewPager.setScanScroll(true);//设置是否可以滚动viewpager
        // A limit of 1 keeps the neighbouring page alive, so with two pages both fragments stay in
        // memory.
        viewPager.setOffscreenPageLimit(1);
        mailListTab.setupWithViewPager(viewPager);
        // Must run after setupWithViewPager, because the tabs are created there from the adapter.
        for (int i = 0; i < mailListTab.getTabCount(); i++) {
            TabLayout.Tab tab = mailListTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mTabAdapter.getTabView(i));

            }
        }
        // Neither getTabAt(0) nor getCustomView is null-checked; this relies on the loop above
        // having set a custom view on tab 0.
        mailListTab.getTabAt(0).getCustomView().setSelected(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_dai_ban;
    }

    @Override
    protected void initListener() {

    }

}
