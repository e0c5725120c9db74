/*
 * Shows a pull-to-refresh, paged list of PlanBean records from getEndTask with the first argument
 * "1", ten rows per page, and opens TaskItemDoneInfoActivity for a tapped row. initView builds the
 * adapter whose convert method binds each row. initListener connects refresh and load-more to
 * getTaskAList and starts the first load. getTaskAList's observer then either replaces or appends
 * rows, depending on pageIndex. pageIndex is the state shared between the listener and the
 * observer, and the observer uses the adapter, so initView must have run before any response
 * arrives.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.TaskItemDoneInfoActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.PlanBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseBusEvent;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.List;

public class NewTaskDoFragment2 extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;
    public String type = "0";
    /**
     * One-based page number sent to the server as a string; set to 1 by refresh, raised by
     * load-more and lowered again when a later page fails.
     */
    int pageIndex = 1;
    ZZ_RecycleAdapter<PlanBean> adapter;

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // convert is called per row; it fills the text views, picks the status text, colour and
        // icon, and sets the tap handler for that row.
        adapter = new ZZ_RecycleAdapter<PlanBean>(getActivity(), R.layout.item_task_new) {
            @Override
            public void convert(ViewHolder holder, PlanBean planBean) {
                // Grades "1" to "4" get the "级" suffix, so "3" is shown as "3级"; any other
                // non-null value is shown as is, and a null grade leaves the grate view untouched.
                if (planBean.grate != null) {
                    switch (planBean.grate) {
                        case "1":
                            holder.setText(R.id.grate, planBean.grate + "级");
                            break;
                        case "2":
                            holder.setText(R.id.grate, planBean.grate + "级");
                            break;
                        case "3":
                            holder.setText(R.id.grate, planBean.grate + "级");
                            break;
                        case "4":
                            holder.setText(R.id.grate, planBean.grate + "级");
                            break;
                        default:
                            holder.setText(R.id.grate, planBean.grate);
                            break;
                    }
                }
                holder.setText(R.id.infoName, planBean.biglocation);
                holder.setText(R.id.riskType, planBean.lookDes);
                holder.setText(R.id.infoContent, planBean.controlGepdit);
                holder.setText(R.id.nameTv, planBean.userName);
                holder.setText(R.id.timeTv, planBean.createtime);
                ImageView image = holder.getImage(R.id.imgBg);
                TextView textView = holder.getTextView(R.id.state);
                // For planType 0 the icon and the blue colour are fixed, and only the status text
                // depends on discoverState; any value other than "1" or "2" leaves the text as it
                // was.
                if (planBean.planType == 0) {
                    image.setBackgroundResource(R.mipmap.img_shibie2);
                    switch (planBean.discoverState) {
                        case "1":
                            textView.setText("不存在");
                            break;
                        case "2":
                            textView.setText("存在");
                            break;
                    }
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_blue));
                    image.setBackgroundResource(R.mipmap.img_shibie2);
                } else {
                    // For other plan types the text, colour and icon are all chosen by
                    // discoverState, and they are set only when it is "1" or "2".
                    switch (planBean.discoverState) {
                        case "1":
                            textView.setText("不存在");
                            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_blue));
                            image.setBackgroundResource(R.mipmap.img_paicha2);

                            break;
                        case "2":
                            textView.setText("已验收");
                            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_yellow2));
                            image.setBackgroundResource(R.mipmap.img_zhili2);
                            break;
                    }
                }
                // The listener captures this row's planBean, so each row opens its own record;
                // "from" is sent as 1 alongside the PlanBean extra.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TaskItemDoneInfoActivity.class);
                        intent.putExtra("PlanBean", planBean);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    }
                });


            }
        };
        // The retry action goes through autoRefresh, so onRefresh resets pageIndex to 1 and the
        // first page is requested again.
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
    protected int getLayoutResourceId() {
        // Uses the same layout as the other task list fragments, so the recyclerView and
        // mRefreshlayout ids bound above must exist in it.
        return R.layout.fragment_task_undo;
    }

    @Override
    protected void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageIndex is advanced before the request; onError steps it back when the page
                // fails, so the next load-more asks for the same page again.
                pageIndex++;
                getTaskAList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageIndex = 1;
                getTaskAList();
            }
        });
        // Starts the first load; the listener is set just before this, so the resulting onRefresh
        // reaches getTaskAList.
        refresh_layout.autoRefresh();

    }

    public void getTaskAList() {
        // The page size "10" sent here is the same 10 that onNext compares against to detect the
        // last page; bindToLifecycle ties the subscription to the fragment's lifecycle.
        APIClient.getInstance().getApiService().getEndTask("1", pageIndex + "", "10").compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<PlanBean>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<PlanBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // pageIndex tells which request failed: above 1 it was a load-more,
                        // otherwise it was a refresh.
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks
                            // for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishRefresh();
                            // After a failed first page load-more stays off until a later refresh
                            // succeeds; adapter.reset() clears the list so the retry action can show.
                            refresh_layout.setEnableLoadMore(false);
                            adapter.reset();
                        }
                        // The error message is shown in both cases, after the refresh or load-more
                        // indicator has been closed.
                        UIHelper.toastMessage(getActivity(), e.message);

                    }

                    @Override
                    public void onNext(List<PlanBean> planBeans) {
                        // A first page replaces all rows and turns load-more back on, undoing the
                        // switch-off done by a failed first page.
                        if (pageIndex == 1) {
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(planBeans);
                            // A short first page, for example 7 rows, means there is nothing
                            // further, so load-more is marked as having no more data.
                            if (planBeans.size() < 10) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Later pages are appended; a page shorter than 10 closes load-more
                            // after 10 ms as successful with no more data, while a full page
                            // leaves the next load-more possible.
                            adapter.addData(planBeans);
                            if (planBeans.size() < 10)
                                refresh_layout.finishLoadMore(10, true, true);
                            else
                                refresh_layout.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBusEvent(BaseBusEvent busEvent) {
        super.onBusEvent(busEvent);
        // A "refreshUndoUI" bus event reloads this list from page 1; other messages are left to
        // the base class.
        switch (busEvent.msg) {
            case "refreshUndoUI":
                refresh_layout.autoRefresh();
                break;
        }

    }
}
