/*
 * Shows a paged list of completed plan items fetched with getEndTask, ten per page, with
 * pull-to-refresh and load-more. Both gestures call getTaskAList, which reads the shared
 * pageIndex: refresh sets it to 1 and load-more increments it before the call. The result
 * callbacks use that same pageIndex to decide between replacing or appending rows and which
 * refresh-layout state to close. A bus event "refreshUndoUI" and the adapter's retry action both
 * restart from page one through autoRefresh. Tapping a row opens TaskItemDoneInfoActivity with
 * that item.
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

public class NewTaskDoFragment extends BaseFragment {


    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    public  String type="0";
    /**
     * 1-based page number sent with each request. Refresh resets it to 1 and load-more increments
     * it before the request; a failed later page steps it back.
     */
    int pageIndex=1;

    /**
     * Built in initView and used by the request callbacks, so initView has to run before the first
     * request's results arrive.
     */
    ZZ_RecycleAdapter<PlanBean> adapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_task_undo;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // convert fills one row from a PlanBean and wires its tap. It is called by the adapter for
        // each visible position.
        adapter = new ZZ_RecycleAdapter<PlanBean>(getActivity(), R.layout.item_task_new) {
            @Override
            public void convert(ZZ_RecycleAdapter.ViewHolder holder, final PlanBean bean) {


                // Grades "1" to "4" get a suffix appended; any other non-null value is shown as
                // is, and a null grade leaves the text unset.
                if (bean.grate != null) {
                    switch (bean.grate) {
                        case "1":
                            holder.setText(R.id.grate, bean.grate + "级");
                            break;
                        case "2":
                            holder.setText(R.id.grate, bean.grate + "级");
                            break;
                        case "3":
                            holder.setText(R.id.grate, bean.grate + "级");
                            break;
                        case "4":
                            holder.setText(R.id.grate, bean.grate + "级");
                            break;
                        default:
                            holder.setText(R.id.grate, bean.grate);
                            break;
                    }
                }

                holder.setText(R.id.infoName, bean.biglocation);

                holder.setText(R.id.riskType, bean.lookDes);
                holder.setText(R.id.infoContent, bean.controlGepdit);
                holder.setText(R.id.nameTv, bean.userName);
                holder.setText(R.id.timeTv, bean.createtime);
                ImageView imgBg = holder.getImage(R.id.imgBg);
                TextView state = holder.getTextView(R.id.state);

                // planType 0 maps discoverState "1"/"2" to one of two labels on a fixed background
                // and colour. Other plan types choose label, colour and background together from
                // discoverState.
                if (bean.planType == 0) {//识别
                    imgBg.setBackgroundResource(R.mipmap.img_shibie2);
                    switch (bean.discoverState) {
                        case "1":
                            state.setText("不存在");
                            break;
                        case "2":
                            state.setText("存在");
                            break;
                        default:
                            break;
                    }
                    state.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_blue));
                    imgBg.setBackgroundResource(R.mipmap.img_shibie2);
                } else {
                    switch (bean.discoverState) {
                        case "1":
                            state.setText("不存在");
                            state.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_blue));
                            imgBg.setBackgroundResource(R.mipmap.img_paicha2);

                            break;
                        case "2":
                            state.setText("已验收");
                            state.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_yellow2));
                            imgBg.setBackgroundResource(R.mipmap.img_zhili2);
                            break;
                        default:
                            break;
                    }
                }


                // The bean passed to the activity is the one bound to this row (it is final for
                // the listener), with from=0 as the source marker.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TaskItemDoneInfoActivity.class);
                        intent.putExtra("PlanBean", bean);
                        intent.putExtra("from",0);
                        startActivity(intent);
                    }
                });

            }


        };


        // The retry action goes through autoRefresh rather than calling getTaskAList directly, so
        // pageIndex is reset to 1 and the refresh indicator is shown.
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


        // Both gestures adjust pageIndex before requesting, and the callbacks in getTaskAList read
        // it to know which gesture to complete.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getTaskAList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getTaskAList();
            }
        });

        // Listeners are attached first so that this first automatic refresh reaches onRefresh and
        // loads page 1.
        refresh_layout.autoRefresh();
    }



    public void getTaskAList() {

        // Page size "10" here must match the 10 used in onNext to detect the last page; changing
        // one without the other breaks end-of-list detection.
        APIClient.getInstance().getApiService().getEndTask("0",pageIndex+"","10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<PlanBean>>())
                .compose(this.<List<PlanBean>>bindToLifecycle())
                .subscribe(new BaseObserver<List<PlanBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // The failure is completed according to the page that was requested. For
                        // example, if page 3 fails, pageIndex goes back to 2 and the load-more
                        // footer closes, while a page-1 failure closes the refresh instead.
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks
                            // for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishRefresh();
                            // A failed first page turns load-more off until a refresh succeeds.
                            refresh_layout.setEnableLoadMore(false);
                            // After a failed first page the adapter is reset, so it can show its
                            // empty or retry state instead of an older list.
                            adapter.reset();
                        }
                        UIHelper.toastMessage(getActivity(), e.message);

                    }

                    @Override
                    public void onNext(List<PlanBean> planBeans) {
                        // Page 1 replaces all rows and re-enables load-more, since an earlier
                        // failure may have turned it off.
                        if (pageIndex == 1) {
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(planBeans);
                            // A short first page means there is nothing more to load. For example,
                            // 7 rows mark the footer as no more data straight away.
                            if (planBeans.size() < 10) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            adapter.addData(planBeans);
                            // Appends the page. A page shorter than 10 finishes load-more with a
                            // 10 ms delay, marked as successful, and flags no more data; a full
                            // page leaves load-more open for the next one.
                            if (planBeans.size() < 10) {
                                refresh_layout.finishLoadMore(10,true,true);
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                        }
                    }
                });


    }


    @Override
    public void onBusEvent(BaseBusEvent baseBusEvent) {
        super.onBusEvent(baseBusEvent);

        // Another screen can post "refreshUndoUI" to make this list reload from page one. Other
        // messages are ignored here after the base class sees them.
        switch (baseBusEvent.msg) {
            case "refreshUndoUI":
                refresh_layout.autoRefresh();
                break;

        }
    }
}
