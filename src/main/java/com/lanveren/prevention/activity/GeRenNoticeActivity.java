/*
 * Shows the user's notices as a paged list with pull-to-refresh. autoRefresh in initListener
 * triggers onRefresh, which resets pageIndex to 1, while load-more increments it. getInform sends
 * pageIndex with the request, and its callbacks read pageIndex again to choose between replacing
 * the adapter data and appending to it. Each row shows a notice, marks it read locally when
 * tapped, and opens GeRenNoticeInfoActivity with the notice's fields.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.GeRenNoticeBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.StringUtils;

import java.util.List;
import java.util.regex.Pattern;

public class GeRenNoticeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * One-based page number shared by the refresh listener and getInform's callbacks. pageSize
     * sets the request size and, compared with a page's length, detects the last page.
     */
    int pageIndex = 1;
    int pageSize = 10;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    ZZ_RecycleAdapter<GeRenNoticeBean> adapter;

    @Override
    protected int inflateView() {
        return R.layout.activity_notice;
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("个人通知");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        (adapter = new ZZ_RecycleAdapter<GeRenNoticeBean>(this, R.layout.item_geren_notice) {
            @Override
            public void convert(ViewHolder holder, final GeRenNoticeBean mt) {

                // 注意调用顺序
                holder.setText(R.id.noticeName, mt.note);
                holder.setText(R.id.timeDate, mt.createTime);
                final TextView lookInfo = holder.getTextView(R.id.lookInfo);
                final TextView lookInfo2 = holder.getTextView(R.id.lookInfo2);
                TextView typeName = holder.getTextView(R.id.typeName);
                String type = "";

                // source picks the label: 1 and 2 have their own, and every other value falls to
                // the last branch.
                if (mt.source == 1) {
                    typeName.setText("培训系统");
                } else if (mt.source == 2) {
                    typeName.setText("新增人员");
                    // For source 2 the note may end in a bracketed type, found by the last pair of
                    // parentheses. For example, "Site check (safety)" gives the title "Site check
                    // " and the type "safety".
                    if (StringUtils.isNotEmpty(mt.note) && mt.note.contains("(") && mt.note.contains(")")) {
                        // This overwrites the full note set first, which is why the order of the
                        // setText calls matters.
                        holder.setText(R.id.noticeName, mt.note.substring(0, mt.note.lastIndexOf("(")));
                        type = mt.note.substring(mt.note.lastIndexOf("(") + 1, mt.note.lastIndexOf(")"));
                    }
                } else {
                    typeName.setText("重大风险");
                }
                // Copied to a final local because the click listener below captures it.
                final String finalType = type;

                // Both branches set visibility because recycled rows keep the state of the notice
                // they showed before.
                if (mt.seeStatus == 1) {
                    lookInfo2.setVisibility(View.VISIBLE);
                    lookInfo.setVisibility(View.GONE);
                } else {
                    lookInfo2.setVisibility(View.GONE);
                    lookInfo.setVisibility(View.VISIBLE);
                }

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Marking the bean itself keeps the row shown as read when it is rebound
                        // after scrolling; no request records the read here.
                        if (mt.seeStatus == 0) {
                            mt.seeStatus = 1;
                            lookInfo2.setVisibility(View.VISIBLE);
                            lookInfo.setVisibility(View.GONE);
                        }

                        Intent intent = new Intent(GeRenNoticeActivity.this, GeRenNoticeInfoActivity.class);
                        // type is empty unless a source 2 note had a bracketed type.
                        intent.putExtra("nId", mt.id);
                        intent.putExtra("source", mt.source);
                        intent.putExtra("bak1", mt.bak1);
                        intent.putExtra("type", finalType);
                        startActivity(intent);

                    }
                });
            }
        }).getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry goes through the refresh layout, so it runs onRefresh and reloads page 1.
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
            public void onClick(View view) {
                finish();
            }
        });

        //刷新
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; onError rolls it back if that page fails.
                pageIndex++;
                getInform();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getInform();
            }
        });
        // The first load starts here, which is why initData stays empty.
        refresh_layout.autoRefresh();
    }

    @Override
    protected void initData() {

    }


    public void getInform() {
        APIClient.getInstance().getApiService().getInform(pageIndex + "", pageSize + "")
                .compose(new SchedulersTransformer()).compose(new ErrorTransformer<>()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<GeRenNoticeBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(GeRenNoticeActivity.this, e.message);
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            // A failed first page switches load-more off and resets the adapter
                            // until a pull-to-refresh or the retry action loads page 1 again.
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(false);
                            adapter.reset();
                        }
                    }

                    @Override
                    public void onNext(List<GeRenNoticeBean> infoList) {

                        // First-page results replace the list and turn load-more back on, since a
                        // failed first page may have switched it off. A page shorter than
                        // pageSize, such as 7 of 10, ends paging at once.
                        if (pageIndex == 1) {
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(infoList);
                            if (infoList.size() < pageSize) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Later pages append. With 20 notices, page 2 returns a full 10 and
                            // keeps load-more on. Page 3 returns 0, which is short, so the
                            // three-argument finishLoadMore reports success with no more data.
                            adapter.addData(infoList);
                            if (infoList.size() < pageSize) {
                                refresh_layout.finishLoadMore(pageSize, true, true);
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Removes everything from a < to the next >, so "<p>Hi</p>" becomes "Hi". Any exception, such
     * as one from null input, yields an empty string.
     */
    public static String deleteHtml(String data) {
        try {

            return Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(data).replaceAll("");
        } catch (Exception e) {
            return "";
        }
    }
}
