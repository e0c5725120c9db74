/*
 * Shows notices as a paged list that supports pull-to-refresh and load-more. Both refresh actions
 * set the shared pageIndex and then call getNotices, which requests that page and, in its
 * callbacks, either replaces or appends the adapter's rows and tells the refresh layout whether
 * more pages remain. The first load comes from autoRefresh in initListener, so the adapter built
 * in initView must already exist by then. Tapping a row opens HWebViewActivity with that notice.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.MessageBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.StringUtil;

import io.galvafen.library.common.UIHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initView; getNotices replaces its rows for page 1, appends them for later pages,
     * and resets it when page 1 fails.
     */
    ZZ_RecycleAdapter<MessageBean> adapter;
    /**
     * Shared by the refresh listeners and the request callbacks; the callbacks read it to decide
     * between replacing and appending, so it must not change while a request is in flight.
     */
    int pageIndex = 1;//起始页码
    int pageSize = 10;//分页大小

    @Override
    protected int inflateView() {
        return R.layout.activity_notice;
    }


    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("通知公告");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        //设置适配器
        adapter = new ZZ_RecycleAdapter<MessageBean>(this, R.layout.item_notice) {
            @Override
            public void convert(ViewHolder holder, final MessageBean mt) {
                holder.setText(R.id.type, mt.title);
                // A null or empty content shows a blank preview; any other content is shown with
                // its tags removed by StringUtil.deleteHtml.
                if (mt.content == null) {
                    holder.setText(R.id.riskName, "");
                } else {
                    if (TextUtils.isEmpty(mt.content)) {
                        holder.setText(R.id.riskName, "");
                    } else {
                        holder.setText(R.id.riskName, StringUtil.deleteHtml(mt.content));
                    }
                }
                // Only notices whose createUserId is exactly "u_10001" hide the trade view; every
                // other value, including null, shows it.
                if ("u_10001".equals(mt.createUserId)) {
                    holder.setVisiable(R.id.trade, View.GONE);
                } else {
                    holder.setVisiable(R.id.trade, View.VISIBLE);
                }

                holder.setText(R.id.timeDate, mt.createTime);
                // The whole bean goes into the Intent under "messageBean", which requires
                // MessageBean to be Serializable or Parcelable.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NoticeActivity.this, HWebViewActivity.class);
                        intent.putExtra("messageBean", mt);
                        startActivity(intent);
                    }
                });
            }
        };
        // Retry runs a full refresh, which resets pageIndex to 1 rather than retrying the page
        // that failed.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                NoticeActivity.this.finish();
            }
        });
        // Both callbacks set pageIndex before calling getNotices, because the request is built
        // from its current value.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex moves forward before the request is sent; a failed load-more steps it
                // back in onError.
                pageIndex = pageIndex + 1;
                getNotices();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getNotices();
            }
        });
        // autoRefresh shows the header and fires onRefresh, so the first load follows the same
        // path as a manual pull.
        refresh_layout.autoRefresh();
    }

    @Override
    protected void initData() {

    }

    /**
     * Sends pageIndex and pageSize as strings, for example "2" and "10", and binds the
     * subscription to the activity lifecycle so callbacks stop after the activity ends.
     */
    public void getNotices() {
        APIClient.getInstance().getApiService().getNotices(pageIndex + "", pageSize + "")
                .compose(new SchedulersTransformer<>())
                .compose(new ErrorTransformer<List<MessageBean>>())
                .compose(this.<List<MessageBean>>bindToLifecycle())
                .subscribe(new BaseObserver<List<MessageBean>>(this) {
                    @Override
                    public void onNext(List<MessageBean> list) {
                        // Page 1 replaces the list and turns load-more back on after an earlier
                        // failure; for example, 7 rows (fewer than 10) mark the list complete,
                        // while exactly 10 leave load-more available.
                        if (pageIndex == 1) {
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(list);
                            if (list.size() < pageSize) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            adapter.addData(list);
                            if (list.size() < pageSize) {
                                refresh_layout.finishLoadMore(pageSize, true, true);
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // The error's message is shown first; the rest only puts the list and
                        // pageIndex back in a usable state.
                        UIHelper.toastMessage(NoticeActivity.this, e.message);
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            // A failed first page switches load-more off and resets the adapter;
                            // the retry action or a new refresh load page 1 again.
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(false);
                            adapter.reset();
                        }
                    }
                });
    }


    /**
     * Removes every span from a "<" to the next ">", so "<p>Hi</p>" gives "Hi"; entities such as
     * &amp; are left as they are, and any exception, including a null content, yields "".
     */
    public static String deleteHtml(String content) {
        try {
            // 匹配任意HTML标签
            String regEx = "<[^>]+>";
            Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(content);
            content = matcher.replaceAll("");
            return content;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void trackingScreen() {

    }
}
