/*
 * Hosts one home-screen section in a single fragment container. The "position" extra picks both
 * the toolbar title from TITLES and the fragment built by createFragment. The fragment is added
 * only when the container is empty, so after the activity is recreated the restored fragment is
 * reused instead of a second one being stacked on top.
 */
package com.lanveren.prevention.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.fragment.DaiBanFragment;
import com.lanveren.prevention.fragment.DangerFragment;
import com.lanveren.prevention.fragment.LineInfoFragment;
import com.lanveren.prevention.fragment.MajorRiskFragment;
import com.lanveren.prevention.fragment.SafeFragment;
import com.lanveren.prevention.fragment.TBFragment;
import com.lanveren.prevention.fragment.YiBanFragment;
import com.lanveren.prevention.fragment.ZhiduFragment;

/**
 * 首页各入口的页面容器，extra "position" 0..7 决定显示哪个页面
 */
public class ShowFragmentActivity extends BaseActivity {
    /**
     * Indexed by the same position as createFragment, so the two must stay in the same order.
     */
    private static final String[] TITLES = {"待办", "已办", "制度", "安全评估", "危险源", "重大风险", "检查路线", "作业风险"};

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;

    @Override
    protected int inflateView() {
        return R.layout.activity_show_fragment;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        int position = getIntent().getIntExtra("position", 0);
        // position indexes TITLES directly, so it must be in 0..7; a missing extra defaults to 0.
        tvToolTitle.setText(TITLES[position]);
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createFragment(position))
                    .commit();
        }
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new YiBanFragment();
            case 2:
                return new ZhiduFragment();
            case 3:
                return new SafeFragment();
            case 4:
                return new DangerFragment();
            case 5:
                return new MajorRiskFragment();
            case 6:
                return new LineInfoFragment();
            case 7:
                return new TBFragment();
            default:
                // Position 0 and any value not listed fall back to DaiBanFragment.
                return new DaiBanFragment();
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

    }

    @Override
    protected void trackingScreen() {

    }
}
