/*
 * Shows two grids of TestType entries filled from a single getAllSys response: listFormal goes
 * into childGrid under the zsTitle heading, and listTest goes into childGrid1. Pull-to-refresh is
 * the only way to load data. initListener wires it to getAllSys and starts it at once, while
 * load-more is disabled and its callback is empty. Tapping any entry in either grid opens
 * TestTypeActivity with the whole bean as the "bean" extra. Putting it in an Intent this way
 * requires TestType to be Serializable or Parcelable.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.TestTypeActivity;
import com.lanveren.prevention.adapter.AAComAdapter;
import com.lanveren.prevention.adapter.AAViewHolder;
import com.lanveren.prevention.bean.TestType;
import com.lanveren.prevention.bean.TestTypeResult;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.view.ZZGridView;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

public class TestFragment extends BaseFragment {


    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.childGrid)
    ZZGridView childGrid;
    @BindView(R.id.childGrid1)
    ZZGridView childGrid1;
    @BindView(R.id.zsTitle)
    TextView zsTitle;

    /**
     * Backs childGrid with result.listFormal; adapter1 backs childGrid1 with result.listTest.
     */
    private AAComAdapter<TestType> adapter;
    private AAComAdapter<TestType> adapter1;

    @Override
    protected void initView() {
        // The two adapters bind their rows in the same way: name text, a logo loaded from logoUrl
        // with a drawable resource passed as the fallback image, and a tap handler that opens
        // TestTypeActivity.
        adapter = new AAComAdapter<TestType>(getActivity(), R.layout.item_test) {
            @Override
            public void convert(AAViewHolder holder, final TestType bean) {
                holder.setText(R.id.typeName, bean.name);
                ImageView img = holder.getView(R.id.logoImg);
                GlideUtil.loadUrlImage(getActivity(), bean.logoUrl, img, R.drawable.zz_shape_radio_blue_bg);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TestTypeActivity.class);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                    }
                });
            }
        };
        adapter1 = new AAComAdapter<TestType>(getActivity(), R.layout.item_test) {
            @Override
            public void convert(AAViewHolder holder, final TestType bean) {
                holder.setText(R.id.typeName, bean.name);
                ImageView img = holder.getView(R.id.logoImg);
                GlideUtil.loadUrlImage(getActivity(), bean.logoUrl, img, R.drawable.zz_shape_radio_blue_bg);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TestTypeActivity.class);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                    }
                });
            }
        };
        // The retry actions of both adapters call autoRefresh, so either one reloads both grids
        // through a single getAllSys call.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh_layout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        adapter1.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh_layout.autoRefresh();
            }
        });
        adapter1.setEmptyAlert("暂无数据");
        childGrid.setAdapter(adapter);
        childGrid1.setAdapter(adapter1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getAllSys();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // autoRefresh runs onRefresh and so getAllSys; disabling load-more afterwards leaves
        // refresh as the only loading gesture.
        refresh_layout.autoRefresh();
        refresh_layout.setEnableLoadMore(false);
    }


    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    public void getAllSys() {
        APIClient.getInstance().getApiService().getAllSys()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<TestTypeResult>())
                .compose(this.<TestTypeResult>bindToLifecycle())
                .subscribe(new BaseObserver<TestTypeResult>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // One failed request resets both adapters, because both grids come from
                        // the same response.
                        refresh_layout.finishRefresh();
                        adapter.reset();
                        adapter1.reset();
                        UIHelper.toastMessage(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(TestTypeResult result) {
                        refresh_layout.finishRefresh();
                        // A null result only ends the refresh spinner; both grids keep what they
                        // showed before.
                        if (result != null) {
                            // The formal section is hidden when listFormal is null or has 0 items.
                            // In that case resetData is not called, so adapter keeps its earlier
                            // rows while hidden.
                            if (result.listFormal != null && result.listFormal.size() > 0) {
                                zsTitle.setVisibility(View.VISIBLE);
                                childGrid.setVisibility(View.VISIBLE);
                                adapter.resetData(result.listFormal);
                            } else {
                                zsTitle.setVisibility(View.GONE);
                                childGrid.setVisibility(View.GONE);
                            }
                            // The test grid is refilled on every non-null result, with no size
                            // check, and its visibility is never changed here.
                            adapter1.resetData(result.listTest);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_test;
    }

}
