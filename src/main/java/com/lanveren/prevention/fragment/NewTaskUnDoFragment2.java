/*
 * Shows a pull-to-refresh, paged list of PlanBean records from getTask with the first argument
 * "1", ten rows per page. Tapping a row opens TaskItemInfoActivity with "from" set to 1. initView
 * creates the adapter, and its convert method picks each row's status from planType and step.
 * initListener routes refresh and load-more into getTaskAList and triggers the first refresh. The
 * observer of each request uses pageIndex to decide between replacing rows and appending them. A
 * retry tap or a "refreshUndoUI" bus event reloads the list from the first page.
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
import com.lanveren.prevention.activity.TaskItemInfoActivity;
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

public class NewTaskUnDoFragment2 extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;
    public String type="0";
    /**
     * One-based page number shared by the listener and the observer; refresh sets it to 1,
     * load-more raises it, and a failed later page lowers it again.
     */
    public int pageIndex = 1;
    /**
     * Built in initView and then used by getTaskAList's observer; a response handled before
     * initView would find it null.
     */
    ZZ_RecycleAdapter<PlanBean> adapter;

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // convert fills one recycled row from a PlanBean, setting its texts, status label, colour,
        // icon and click handler.
        adapter = new ZZ_RecycleAdapter<PlanBean>(getActivity(), R.layout.item_task_new) {
            @Override
            public void convert(ViewHolder holder, PlanBean planBean) {
                // "1" to "4" become, for example, "2级"; any other non-null grade is shown
                // unchanged, and a null grade skips this view.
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
                // Both plan type branches show "待验收" for step 3 and differ only in the icon; a
                // step other than 1, 2 or 3 leaves the text, colour and icon unchanged.
                if (planBean.planType == 0) {
                    if (planBean.step == 1) {
                        textView.setText("待管控");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_blue));
                        image.setBackgroundResource(R.mipmap.img_shibie2);

                    } else if (planBean.step == 2) {
                        textView.setText("待整改");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        image.setBackgroundResource(R.mipmap.img_zhenggai2);
                    } else if (planBean.step == 3) {
                        textView.setText("待验收");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_yellow2));
                        image.setBackgroundResource(R.mipmap.img_guankong2);
                    }
                } else {
                    // Non-zero plan types use img_paicha2, img_zhenggai12 and img_zhili2 for steps
                    // 1 to 3, instead of the planType 0 icons.
                    if (planBean.step == 1) {
                        textView.setText("待排查");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_blue));
                        image.setBackgroundResource(R.mipmap.img_paicha2);

                    } else if (planBean.step == 2) {
                        textView.setText("待整改");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        image.setBackgroundResource(R.mipmap.img_zhenggai12);
                    } else if (planBean.step == 3) {
                        textView.setText("待验收");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_yellow2));
                        image.setBackgroundResource(R.mipmap.img_zhili2);
                    }
                }
                // The click handler captures this row's planBean and sends it as the PlanBean
                // extra, with "from" set to 1.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TaskItemInfoActivity.class);
                        intent.putExtra("PlanBean", planBean);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    }
                });


            }
        };
        // The retry action refreshes through autoRefresh, so pageIndex goes back to 1 before the
        // request.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshlayout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutResourceId() {
        // Uses fragment_task_undo like the other task lists; the bound recyclerView and
        // mRefreshlayout ids must be present there.
        return R.layout.fragment_task_undo;
    }

    @Override
    protected void initListener() {
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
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
        // Triggers the first load after the listener is installed, so onRefresh calls getTaskAList
        // with pageIndex 1.
        refreshlayout.autoRefresh();


    }

    public void getTaskAList() {
        // The page size "10" matches the size check in onNext; bindToLifecycle ties the
        // subscription to the fragment's lifecycle.
        APIClient.getInstance().getApiService().getTask("1", pageIndex + "", "10").compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<PlanBean>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<PlanBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // The toast comes first, then pageIndex decides whether a load-more or a
                        // refresh is being closed.
                        UIHelper.toastMessage(getActivity(), e.message);
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks
                            // for it again.
                            pageIndex -= 1;
                            refreshlayout.finishLoadMore();
                        } else {
                            refreshlayout.finishRefresh();
                            // After a failed first page, load-more stays off until a refresh
                            // succeeds; adapter.reset() shows the retry action when no rows are
                            // left.
                            refreshlayout.setEnableLoadMore(false);
                            adapter.reset();
                        }

                    }

                    @Override
                    public void onNext(List<PlanBean> planBeans) {
                        // A successful first page replaces all rows and re-enables load-more, so a
                        // list that was cleared by a failed first page becomes pageable again.
                        if (pageIndex == 1) {
                            refreshlayout.finishRefresh();
                            refreshlayout.setEnableLoadMore(true);
                            adapter.resetData(planBeans);
                            // A first page of fewer than 10 rows, for example 9, is complete on
                            // its own, so further loading is marked as having no more data.
                            if (planBeans.size() < 10) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A later page is appended; if it has fewer than 10 rows, load-more
                            // closes after 10 ms as successful with no more data, otherwise
                            // another load-more can follow.
                            adapter.addData(planBeans);
                            if (planBeans.size() < 10)
                                refreshlayout.finishLoadMore(10, true, true);
                            else
                                refreshlayout.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onBusEvent(BaseBusEvent busEvent) {
        super.onBusEvent(busEvent);
        // The "refreshUndoUI" message triggers a reload from page 1; other messages reach only the
        // base class handling.
        switch (busEvent.msg) {
            case "refreshUndoUI":
                refreshlayout.autoRefresh();
                break;
        }

    }
}
