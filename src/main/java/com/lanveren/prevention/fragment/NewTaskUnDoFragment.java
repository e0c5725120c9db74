/*
 * Shows a pull-to-refresh, paged list of PlanBean records from getTask with the first argument
 * "0", ten rows per page. Tapping a row opens TaskItemInfoActivity with "from" set to 0. initView
 * builds the adapter, and its convert method labels each row by planType and step. initListener
 * sends refresh and load-more through getTaskAList and starts the first load. The observer of each
 * request either replaces or appends rows, depending on pageIndex. pageIndex is the state shared
 * between the listener and the observer. A retry tap or a "refreshUndoUI" bus event starts a new
 * refresh.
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

public class NewTaskUnDoFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;
    /**
     * One-based page number sent as a string; refresh sets it to 1, load-more raises it, and a
     * failed later page lowers it again.
     */
    public int pageIndex = 1;

    /**
     * Created in initView and used by getTaskAList's observer, so initView must have run before
     * the first response is handled.
     */
    ZZ_RecycleAdapter<PlanBean> adapter;

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // convert binds one PlanBean to one recycled row view, including its status text, colour,
        // icon and tap handler.
        adapter = new ZZ_RecycleAdapter<PlanBean>(getActivity(), R.layout.item_task_new) {
            @Override
            public void convert(ViewHolder holder, PlanBean planBean) {
                // Grades "1" to "4" are shown with the "级" suffix, so "4" becomes "4级"; other
                // non-null grades are shown as they are, and a null grade leaves the view
                // unchanged.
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
                // planType 0 and other plan types share step numbers 1 to 3 but use different
                // texts and icons; a step outside 1 to 3 leaves the state text, colour and icon as
                // they were.
                if (planBean.planType == 0) {
                    // In this planType 0 branch, steps 1 and 3 both show "待管控"; only the colour
                    // and icon tell them apart.
                    if (planBean.step == 1) {
                        textView.setText("待管控");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_blue));
                        image.setBackgroundResource(R.mipmap.img_shibie2);

                    } else if (planBean.step == 2) {
                        textView.setText("待整改");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        image.setBackgroundResource(R.mipmap.img_zhenggai2);
                    } else if (planBean.step == 3) {
                        textView.setText("待管控");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_yellow2));
                        image.setBackgroundResource(R.mipmap.img_guankong2);
                    }
                } else {
                    // Non-zero plan types use their own step 2 icon, img_zhenggai12 rather than
                    // img_zhenggai2, and their own texts for steps 1 and 3.
                    if (planBean.step == 1) {
                        textView.setText("待排查");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_blue));
                        image.setBackgroundResource(R.mipmap.img_paicha2);

                    } else if (planBean.step == 2) {
                        textView.setText("待整改");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        image.setBackgroundResource(R.mipmap.img_zhenggai12);
                    } else if (planBean.step == 3) {
                        textView.setText("待治理");
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_yellow2));
                        image.setBackgroundResource(R.mipmap.img_zhili2);
                    }
                }
                // The listener captures this row's planBean, and the PlanBean extra passes the
                // whole record to the detail screen.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TaskItemInfoActivity.class);
                        intent.putExtra("PlanBean", planBean);
                        intent.putExtra("from", 0);
                        startActivity(intent);
                    }
                });


            }
        };
        // Retrying goes through autoRefresh, so onRefresh resets pageIndex to 1 before the request
        // is sent.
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
        // Shares its layout with the other task list fragments, so the bound view ids come from
        // fragment_task_undo.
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
        // The refresh listener is installed just above, so this first automatic refresh reaches
        // getTaskAList with pageIndex 1.
        refreshlayout.autoRefresh();


    }

    public void getTaskAList() {
        // The page size "10" here must match the 10 used in onNext to detect a short, final page;
        // bindToLifecycle ties the request to the fragment's lifecycle.
        APIClient.getInstance().getApiService().getTask("0", pageIndex + "", "10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<PlanBean>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<PlanBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // In this fragment the message is shown before the indicators are closed,
                        // for both refresh failures and load-more failures.
                        UIHelper.toastMessage(getActivity(), e.message);
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks
                            // for it again.
                            pageIndex -= 1;
                            refreshlayout.finishLoadMore();
                        } else {
                            refreshlayout.finishRefresh();
                            // Load-more stays off after a failed first page until a refresh
                            // succeeds; adapter.reset() clears the rows so the retry action can show.
                            refreshlayout.setEnableLoadMore(false);
                            adapter.reset();
                        }

                    }

                    @Override
                    public void onNext(List<PlanBean> planBeans) {
                        // A first page replaces the list and re-enables load-more, which a failed
                        // first page had switched off.
                        if (pageIndex == 1) {
                            refreshlayout.finishRefresh();
                            refreshlayout.setEnableLoadMore(true);
                            adapter.resetData(planBeans);
                            // A first page with fewer than 10 rows, for example 4, is the only
                            // page, so load-more is marked as having no more data.
                            if (planBeans.size() < 10) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Later pages are appended; a short page finishes load-more after 10
                            // ms with success and no more data, and a full page of 10 allows
                            // another load-more.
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
        // Only the "refreshUndoUI" message reloads this list; any other message is handled by the
        // base class alone.
        switch (busEvent.msg) {
            case "refreshUndoUI":
                refreshlayout.autoRefresh();
                break;
        }

    }
}
