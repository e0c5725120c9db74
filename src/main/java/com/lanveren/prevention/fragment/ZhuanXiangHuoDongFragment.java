/*
 * Lists special activities for the current company in a pull-to-refresh, load-more recycler, ten
 * per page. The refresh listener sets pageIndex and calls getZxhdList. Its observer replaces or
 * appends rows and marks the end when a page comes back short. Tapping a row greys its arrow and
 * fetches that activity's detail; if the detail has an attachment and storage read permission is
 * held, the attachment URL goes to the file display screen.
 */
package com.lanveren.prevention.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.FileDisplayActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.CurrentCompanyAndOrgBean;
import com.lanveren.prevention.bean.ZhuXiangHuoDong;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ZhuanXiangHuoDongFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;
    ZZ_RecycleAdapter<ZhuXiangHuoDong> adapter;

    /**
     * One-based page index shared by the listener and the list callbacks, which compare it to 1 to
     * choose between replacing and appending.
     */
    public int pageIndex = 1;
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Request code sent with the storage permission request in checkMyPer.
     */
    final int readStorageRequestCode = 100;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_task_undo;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new ZZ_RecycleAdapter<ZhuXiangHuoDong>(getActivity(), R.layout.item_zhidu) {
            @Override
            public void convert(final ViewHolder holder, final ZhuXiangHuoDong item) {
                holder.setText(R.id.type, item.title);
                holder.setText(R.id.timeTv, item.date);
                final ImageView stateImg = holder.getImage(R.id.stateImg);
                // Rows whose status is "已查看" get the grey arrow and all others the normal one;
                // this is redone on every bind.
                if ("已查看".equals(item.status)) {
                    stateImg.setImageResource(R.mipmap.icon_jiantou_gray2);
                } else {
                    stateImg.setImageResource(R.mipmap.icon_jiantou2);
                }
                View itemView = holder.getView(R.id.item);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Greys the arrow at once, before the detail request returns. Only this
                        // view changes and item.status stays the same, so a later rebind draws the
                        // arrow from the status again.
                        stateImg.setImageResource(R.mipmap.icon_jiantou_gray2);
                        getZxhdDetail(item.id);
                    }
                });
            }
        };
        //绑定重试按钮，即列表为空时出现的按钮
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshlayout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns true when read-external-storage is already granted. Otherwise it requests the
     * permission with code 100 and returns false, so the caller opens nothing on that tap. If the
     * check or the request throws, the exception is printed and true is returned.
     */
    public boolean checkMyPer() {
        boolean perOk = true;
        try {
            //没授权则申请授权
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        readStorageRequestCode);
                perOk = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return perOk;
    }

    @Override
    protected void initListener() {
        //下拉刷新上拉加载
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageIndex++;
                getZxhdList();
            }

            //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                getZxhdList();
            }

        });
        // Starts the first load on setup through onRefresh, so pageIndex is 1 for it.
        refreshlayout.autoRefresh();
    }

    public void getZxhdList() {
        CurrentCompanyAndOrgBean currentCompanyAndOrgBean = AppContext.getInstance().getCurrentCompanyAndOrgBean();
        // With no current company and org bean, an empty company id is sent.
        String companyId = "";
        if (currentCompanyAndOrgBean == null) {
            companyId = "";
        } else {
            companyId = currentCompanyAndOrgBean.companyId;
        }
        // The page size 10 here must match the short-page checks below; otherwise a full page
        // would be taken as the last one.
        APIClient.getInstance().getApiService().getZxhd(pageIndex + "", "10", companyId)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<ZhuXiangHuoDong>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Any failure, on refresh or load-more alike, ends both the refresh and
                        // load-more indicators and resets the adapter.
                        UIHelper.toastMessage(getActivity(), e.message);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        adapter.reset();
                    }

                    @Override
                    public void onNext(final List<ZhuXiangHuoDong> zhuxianglist) {
                        // Example: a first page of 4 rows replaces the list and, as 4 < 10, turns
                        // off load-more. A later page of 10 rows is appended and leaves load-more
                        // on.
                        if (pageIndex == 1) {
                            refreshlayout.finishRefresh();
                            adapter.resetData(zhuxianglist);
                            if (zhuxianglist.size() < 10) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            adapter.addData(zhuxianglist);
                            if (zhuxianglist.size() < 10) {
                                // The arguments are a 10 ms delay, success and no-more-data, so a
                                // short later page ends the paging.
                                refreshlayout.finishLoadMore(10, true, true);
                            } else {
                                refreshlayout.finishLoadMore();
                            }
                        }
                    }

                });
    }

    public void getZxhdDetail(String id) {
        APIClient.getInstance().getApiService().getZxhdDetail(id)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ZhuXiangHuoDong>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(final ZhuXiangHuoDong huoDong) {
                        String file = huoDong.attachment;
                        // An activity without an attachment has nothing to open.
                        if (!TextUtils.isEmpty(file) && checkMyPer()) {
                            // Reached only with a non-empty attachment and the permission held;
                            // checkMyPer is not called for an empty attachment because && stops at
                            // the first false.
                            Intent intent = new Intent(getActivity(), FileDisplayActivity.class);
                            // Attachments already starting with "http" are passed unchanged; any
                            // other value is treated as a relative path and prefixed with the
                            // fixed file host base.
                            if (file.startsWith("http")) {
                                intent.putExtra("path", file);
                            } else {
                                intent.putExtra("path", "http://files.example/" + file);
                            }
                            startActivity(intent);
                        }
                    }

                });
    }


    @Override
    protected void initData() {

    }

}
