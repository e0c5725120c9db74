/*
 * Shows a list of addresses in a RecyclerView inside a pull-to-refresh layout, with a toolbar
 * action that opens AddAddressActivity to add a new address. initView sets up the toolbar, builds
 * the adapter with its empty-state text and retry action, attaches the refresh listener and starts
 * a first automatic refresh. initData then hands the adapter a list of five entries through
 * resetData, so it depends on the adapter that initView creates. An event-bus message
 * "AddContactRefresh" starts another automatic refresh.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.event.BusEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class AddressInfoActivity extends BaseActivity {

    /**
     * Created in initView and null before it, so initData and the retry action rely on initView
     * having run first.
     */
    ZZ_RecycleAdapter<String> adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tvToolRight;
    @BindView(R.id.iv_tool_more)
    ImageView ivToolMore;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.address_list)
    RecyclerView address_list;

    /**
     * Backing list for the adapter; initData appends without clearing, so each extra call adds
     * five more rows.
     */
    ArrayList<String> addressList = new ArrayList<>();

    @Override
    protected int inflateView() {
        return R.layout.activity_address_info;
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("地址选择");
        tvToolRight.setText("添加新地址");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        address_list.setLayoutManager(manager);
        // convert runs for each row the list binds, attaching fresh click listeners to the whole
        // row and to its editing area.
        adapter = new ZZ_RecycleAdapter<String>(this, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, String o) {

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.getView(R.id.ll_editing).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        };
        // Tapping the adapter's retry action calls autoRefresh, which plays the refresh animation
        // and fires onRefresh on the listener set below.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂未添加收货地址");
        address_list.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        //首次加载数据
        refreshLayout.autoRefresh();
        // Only pull-down refresh stays available; load-more is switched off after the first
        // refresh has been started.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initListener() {

        // The right-hand toolbar text opens the add-address screen; the list learns of a new entry
        // only through the bus event handled below.
        tvToolRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AddressInfoActivity.this, AddAddressActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {

        // Five identical entries, so the list shows five rows.
        addressList.add("112568");
        addressList.add("112568");
        addressList.add("112568");
        addressList.add("112568");
        addressList.add("112568");
        adapter.resetData(addressList);
    }

    @Subscribe
    @Override
    public void onBusEvent(BusEvent message) {
        // A switch on a String throws NullPointerException if msg is null; any message other than
        // the one case is ignored.
        switch (message.msg) {
            case "AddContactRefresh":

                refreshLayout.autoRefresh();
                break;
            default:

                break;
        }
    }


}
