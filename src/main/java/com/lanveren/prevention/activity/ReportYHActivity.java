/*
 * Shows a paged list of YhInfo reports from the API service, with pull-to-refresh and load-more.
 * Tapping a row opens a detail screen, and a toolbar button opens an add screen. initView builds
 * the adapter that fills each row. initListener makes refresh reset pageIndex to 1 and load-more
 * increment it, and both then call getList. initData starts the first load through autoRefresh.
 * getList's callbacks read pageIndex to decide whether results replace or extend the rows, so
 * pageIndex must be set before each call. A bus event whose message is "refreshYH" triggers a full
 * reload.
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
import com.lanveren.prevention.bean.YhInfo;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.event.BusEvent;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.view.RoundConerImageView;

import io.galvafen.library.common.UIHelper;

import java.util.List;

public class ReportYHActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.myrecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_tool_more)
    ImageView toobarMore;

    ZZ_RecycleAdapter<YhInfo> adapter;

    /**
     * One-based page number sent to the server. onError rolls it back when a later page fails.
     */
    int pageIndex = 1;
    /**
     * Also serves as the end-of-data test: any page shorter than this is treated as the last one.
     */
    int pageSize = 10;

    @Override
    protected int inflateView() {
        return R.layout.activity_yh_list;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("隐患列表");
        toobarMore.setImageResource(R.mipmap.blue_add2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ZZ_RecycleAdapter<YhInfo>(this, R.layout.item_yh_report) {
            @Override
            public void convert(ViewHolder holder, final YhInfo yhInfo) {
                RoundConerImageView riskImg = holder.getView(R.id.riskImg);
                // A null or empty image list both fall back to the default picture. Otherwise only
                // the first URL is shown.
                if(yhInfo.images!=null){
                    if(yhInfo.images.size()>0){
                        GlideUtil.loadUrlImage(ReportYHActivity.this,yhInfo.images.get(0),riskImg);
                    }else {
                        riskImg.setImageResource(R.mipmap.img_default);
                    }
                }else {
                    riskImg.setImageResource(R.mipmap.img_default);
                }
                holder.setText(R.id.placeTv,"场所："+yhInfo.place);
                holder.setText(R.id.contentTv,"内容："+yhInfo.content);
                holder.setText(R.id.timeTv,"上传时间："+yhInfo.createTime);
                ImageView tag = holder.getImage(R.id.imgBg);
                // Status 0, 1 and 2 each choose a badge. Any other value sets no image, so a
                // recycled row keeps whatever badge it showed before.
                switch (yhInfo.status) {
                    case 0:
                        tag.setImageResource(R.mipmap.img_weishenhe2);
                        break;
                    case 1:
                        tag.setImageResource(R.mipmap.img_tongguo2);
                        break;
                    case 2:
                        tag.setImageResource(R.mipmap.img_jujue2);
                        break;
                }


                // The listener is set again on every bind so the captured yhInfo matches the row
                // currently shown.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReportYHActivity.this,YhInfoActivity.class);
                        intent.putExtra("id",yhInfo.id);
                        startActivity(intent);

                    }
                });
            }
        };


        // Retrying goes through autoRefresh, so it reloads from page 1 rather than repeating the
        // failed page.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_layout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request is made. onError decrements it if this page
                // fails, keeping the counter in step with the rows that are shown.
                pageIndex++;
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getList();
            }
        });

        toobarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportYHActivity.this,AddYhActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        refresh_layout.autoRefresh();
    }

    @Override
    protected void trackingScreen() {

    }


    /**
     * Sends the page number and size as strings, with an empty third argument. The request is
     * scheduled, its errors are mapped, and it is bound to the activity lifecycle so the result is
     * not delivered after the screen goes away.
     */
    public void getList() {
        APIClient.getInstance().getApiService()
                .getList(pageIndex+"",pageSize+"","")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<YhInfo>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<YhInfo>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.toastMessage(ReportYHActivity.this, throwable.message);
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            // A failed first page ends the refresh, disables load-more and resets
                            // the adapter.
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(false);
                            adapter.reset();
                        }
                    }

                    @Override
                    public void onNext(List<YhInfo> list) {
                        // A first page replaces all rows and re-enables load-more. For example,
                        // with pageSize 10 a reply of 7 rows marks the list as having no more
                        // data.
                        if (pageIndex == 1) {
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(list);
                            if(list.size()<pageSize)
                            {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A later page is appended. A short page such as 4 rows finishes
                            // loading as successful with no more data, while a full page of 10
                            // leaves load-more available.
                            adapter.addData(list);
                            if(list.size()<pageSize){
                                refresh_layout.finishLoadMore(pageSize,true,true);
                            }else
                            {
                                refresh_layout.finishLoadMore();
                            }

                        }
                    }

                });
    }

    @Override
    public void onBusEvent(BusEvent event) {
        super.onBusEvent(event);
        // Calling equals on the literal keeps a null msg from throwing. Any other message is
        // ignored here after the superclass has handled it.
        if ("refreshYH".equals(event.msg)){
            refresh_layout.autoRefresh();
        }
    }
}
