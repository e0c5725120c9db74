/*
 * Shows a tabbed pager of two task lists and a selector, riskOr, that switches both lists between
 * two categories. initView creates the two child fragments with the current typeId as text, hands
 * them to a tab adapter and gives each tab a custom view. initData builds the popup list adapter,
 * whose row clicks set typeId to 0 or 1 and refresh both children only when the value changes.
 * Clicking riskOr opens that list in a popup sized to its rows, and the message icon opens
 * NoticeActivity.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.NoticeActivity;
import com.lanveren.prevention.adapter.AAComAdapter;
import com.lanveren.prevention.adapter.AAViewHolder;
import com.lanveren.prevention.adapter.ZZ_TabAdapter;
import com.lanveren.prevention.utils.Tools;
import com.lanveren.prevention.view.CustomViewPager;

import io.galvafen.library.ui.extend.BaseFragment;
import io.galvafen.library.util.AndroidUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.riskOr)
    TextView riskOr;
    @BindView(R.id.miewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.task_tab)
    TabLayout task_tab;
    private ZZ_TabAdapter tabAdapter;
    @BindView(R.id.main_layout)
    LinearLayout main_layout;
    AAComAdapter<String> adapter;
    /**
     * Category code shared with both child fragments as a string: 0 for the first popup entry, 1
     * for the second.
     */
    private int typeId = 0;
    /**
     * Read once in initView and passed to the popup animation as the available height.
     */
    private int screenHeight;
    private TaskUnDoFragment taskUnDoFragment;
    private TaskDoFragment taskDoFragment;
    ArrayList<String> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {

        List<BaseFragment> list = new ArrayList<>();
        taskUnDoFragment = new TaskUnDoFragment();
        // Both children start on the same type, so the change check in the popup handler compares
        // against a value they share.
        taskUnDoFragment.type = typeId + "";
        taskDoFragment = new TaskDoFragment();
        taskDoFragment.type = typeId + "";
        list.add(taskUnDoFragment);
        list.add(taskDoFragment);

        String[] tabTitles = new String[]{"待办", "已办"};
        tabAdapter = new ZZ_TabAdapter(getActivity(), getChildFragmentManager());
        tabAdapter.setData(list, Arrays.asList(tabTitles));
        mViewPager.setAdapter(tabAdapter);
        mViewPager.setScanScroll(true);
        task_tab.setupWithViewPager(mViewPager);

        for (int i = 0; i < task_tab.getTabCount(); i++) {
            // 依次获取标签
            TabLayout.Tab tab = task_tab.getTabAt(i);
            // 为每个标签设置布局
            if (tab != null) {
                tab.setCustomView(tabAdapter.getTabView(i));
            }
        }
        // Assumes at least one tab exists; marks the first custom view selected so it starts in
        // its selected state.
        task_tab.getTabAt(0).getCustomView().setSelected(true);

        screenHeight = AndroidUtils.getScreenHeight(getActivity());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("风险");
        list.add("隐患");

        adapter = new AAComAdapter<String>(getActivity(), R.layout.item_recyle_bottom) {
            @Override
            public void convert(AAViewHolder holder, final String item) {
                holder.setText(R.id.tvSelect, item);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.dismissPopWindow();
                        riskOr.setText(item);
                        // Any label other than the first maps to 1, so a new entry added to the
                        // list would also select type 1.
                        if ("风险".equals(item)) {
                            typeId = 0;
                        } else {
                            typeId = 1;
                        }
                        // Needs initView to have created both children; picking the category
                        // already shown skips both refreshUI calls.
                        if (!taskUnDoFragment.type.equals(typeId + "")){
                            taskDoFragment.type = typeId + "";
                            taskUnDoFragment.type = typeId + "";
                            taskUnDoFragment.refreshUI();
                            taskDoFragment.refreshUI();
                        }

                    }
                });
            }
        };
        adapter.resetData(list);
    }

    @OnClick({R.id.riskOr, R.id.messageImg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riskOr:
                showPopWindow(adapter);
                break;
            case R.id.messageImg:
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
        }
    }

    private void showPopWindow(AAComAdapter adapter) {

        Tools.dismissPopWindow();
        View popView = View.inflate(getActivity(), R.layout.pop_layout, null);

        ListView listView = popView.findViewById(R.id.pop_list);
        listView.setAdapter(adapter);

        // Nothing is shown for an empty list, since there is no row to measure.
        if (adapter.mDatas != null && adapter.mDatas.size() > 0) {
            View listItem = adapter.getView(0, null, listView);
            // Measuring with UNSPECIFIED specs gives the first row its natural height, and every
            // row is taken to be that tall: two rows of 48 px give a list height of 96 px.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int totalHeight = listItem.getMeasuredHeight();
            totalHeight = totalHeight * adapter.getCount();
            Tools.creatPopWindowHeadAnim(popView, riskOr, screenHeight, totalHeight);
        }

    }

}
