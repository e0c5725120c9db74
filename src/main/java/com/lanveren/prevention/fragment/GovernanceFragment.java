/*
 * Shows the risk-governance screen: 待办 and 已办 tabs holding a TaskGoverUnFragment and a
 * TaskGoverDoFragment, plus a selector that switches both between risk control and hazard
 * management. Tapping riskOr opens a popup list of the two labels. Picking one updates the label,
 * sets typeId and pushes the new type into both child pages. The popup height comes from one
 * measured row, and the screen height is read in initView.
 */
package com.lanveren.prevention.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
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

/**
 * 风险治理
 */

public class GovernanceFragment extends BaseFragment {


    @BindView(R.id.riskOr)
    TextView riskOr;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.task_tab)
    TabLayout task_tab;
    @BindView(R.id.main_layout)
    LinearLayout main_layout;

    /**
     * These are kept as fields so the selector can set type on both pages and refresh them.
     */
    private TaskGoverUnFragment taskGoverUnFragment;
    private TaskGoverDoFragment taskGoverDoFragment;
    private ZZ_TabAdapter tabAdapter;

    private AAComAdapter<String> adapter;
    private int typeId;//0 风险管控 1 隐患治理 默认0
    private int screenHeight;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_governance;
    }


    @Override
    protected void initView() {

        List<BaseFragment> list = new ArrayList<>();
        taskGoverUnFragment = new TaskGoverUnFragment();
        taskGoverDoFragment = new TaskGoverDoFragment();
        list.add(taskGoverUnFragment);
        list.add(taskGoverDoFragment);

        String[] tabTitles = new String[]{"待办", "已办"};
        tabAdapter = new ZZ_TabAdapter(getActivity(), getChildFragmentManager());
        tabAdapter.setData(list, Arrays.asList(tabTitles));
        mViewPager.setAdapter(tabAdapter);
        mViewPager.setScanScroll(true);//是否支持左右滑动
        mViewPager.setOffscreenPageLimit(1);

        task_tab.setupWithViewPager(mViewPager);

        for (int i = 0; i < task_tab.getTabCount(); i++) {
            TabLayout.Tab tabAt = task_tab.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(tabAdapter.getTabView(i));
            }
        }

        task_tab.getTabAt(0).getCustomView().setSelected(true);

        // Cached for showPopWindow, which passes it on to the popup animation.
        screenHeight = AndroidUtils.getScreenHeight(getActivity());
    }

    @Override
    protected void initData() {
        // The labels double as the type choice: 风险管控 maps to typeId 0 and any other label to 1.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("风险管控");
        strings.add("隐患治理");

        adapter = new AAComAdapter<String>(getActivity(), R.layout.item_recyle_bottom) {
            @Override
            public void convert(AAViewHolder holder, final String label) {
                holder.setText(R.id.tvSelect, label);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tools.dismissPopWindow();
                        riskOr.setText(label);
                        if ("风险管控".equals(label)) {
                            typeId = 0;
                        } else {
                            typeId = 1;
                        }
                        // Both pages are refreshed only when the type actually changes. With type
                        // "0", picking 隐患治理 sets both to "1" and reloads them, while picking 风险管控
                        // again does nothing.
                        if(!taskGoverUnFragment.type.equals(""+typeId)){
                            taskGoverUnFragment.type = ""+typeId;
                            taskGoverDoFragment.type = ""+typeId;
                            taskGoverUnFragment.refreshUI();
                            taskGoverDoFragment.refreshUI();
                        }
                    }
                });
            }
        };
        adapter.resetData(strings);

    }


    @Override
    protected void initListener() {

    }

    @OnClick({R.id.riskOr})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.riskOr:
                // Passes the adapter filled in initData, so the popup lists the two labels.
                showPopWindow(adapter);
                break;
        }
    }



    private void showPopWindow(AAComAdapter adapter) {
        Tools.dismissPopWindow();
        View pop_view = View.inflate(getActivity(), R.layout.pop_layout, null);
        ListView pop_list = pop_view.findViewById(R.id.pop_list);
        pop_list.setAdapter(adapter);
        // With no data there is no row to measure, so no popup is shown.
        if (adapter.mDatas != null && adapter.mDatas.size() > 0) {
            View itemView = adapter.getView(0, null, pop_list);//分别传0，null，listView作为参数获取item view
            // UNSPECIFIED specs let the detached row take its natural size, because it has no
            // parent layout to constrain it.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemView.measure(w, h);//调用测量函数，此后就可以调用获取宽高了
            int itemHeight = itemView.getMeasuredHeight();  //获取一个item高度
            // Every row is assumed to be as tall as the first. For example, a 96 px row and two
            // labels give 192 px.
            int listHeight = itemHeight * adapter.getCount();  //listview的总高度

            // The popup is anchored to riskOr, and the screen height and list height are passed on
            // for placing and sizing it.
            Tools.creatPopWindowHeadAnim(pop_view, riskOr, screenHeight, listHeight);
        }
    }


}
