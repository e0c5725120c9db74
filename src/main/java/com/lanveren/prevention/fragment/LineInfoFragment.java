/*
 * Lists lines from the server ten per page in a pull-to-refresh list with a search box.
 * initListener makes refresh reload page 1 and load-more fetch the next page, both through
 * getlinelist, which sends pageIndex, the page size and the current name filter. Search-key
 * presses and every text edit store the query in name and start a refresh. Tapping a row opens
 * LineInfoActivity with the row's id and its two names, and the adapter's retry action also
 * restarts the refresh.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.LineInfoActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.LineBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;
import io.galvafen.library.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class LineInfoFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;
    ZZ_RecycleAdapter<LineBean> adapter;
    @BindView(R.id.search)
    EditText searchEt;


    /**
     * Page number starting at 1; raised before a load-more request and lowered again if that
     * request fails.
     */
    public int pageIndex = 1;
    ArrayList<String> list = new ArrayList<>();
    /**
     * Search filter sent with each request; empty until the user types.
     */
    private String name = "";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_line_info;
    }

    @Override
    protected void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        adapter = new ZZ_RecycleAdapter<LineBean>(getActivity(), R.layout.item_line_info        ) {
            @Override
            public void convert(final ViewHolder holder, final LineBean item) {
                holder.setText(R.id.fromWhere, item.lineName1);
                holder.setText(R.id.ariveWhere, item.lineName2);

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LineInfoActivity.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("lineName1", item.lineName1);
                        intent.putExtra("lineName2", item.lineName2);
                        startActivity(intent);
                    }
                });
            }
        };

        // The retry view returned by the adapter triggers a refresh, which reloads from page 1.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshlayout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected void initListener() {
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getlinelist();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;

                getlinelist();
            }
        });
        // Starts the first load as soon as the listener is set, going through onRefresh.
        refreshlayout.autoRefresh();

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    AndroidUtils.hideSoftKeyBoard(getActivity().getWindow());
                    name = searchEt.getText().toString();
                     refreshlayout.autoRefresh();
                }
                // Returning false leaves the key event to the default handling after the search
                // has started.
                return false;
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change, including clearing the box, refetches page 1, so typing and the
                // search key lead to the same request.
                name = searchEt.getText().toString();
                refreshlayout.autoRefresh();
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void getlinelist() {
        // Requests page pageIndex with page size 10; the transformers set the threads and error
        // handling, and bindToLifecycle ties the subscription to the fragment's lifecycle.
        APIClient.getInstance().getApiService().getlinelist(pageIndex + "", "10", name).compose(new SchedulersTransformer()).compose(new ErrorTransformer<List<LineBean>>()).compose(this.<List<LineBean>>bindToLifecycle()).subscribe(new BaseObserver<List<LineBean>>(getActivity()) {
            @Override
            public void onNext(List<LineBean> listBaseResponse) {
                // pageIndex is read when the response arrives, so it tells whether this answer
                // belongs to a refresh or a load-more.
                if (pageIndex == 1) {
                    refreshlayout.finishRefresh();
                    adapter.resetData(listBaseResponse);
                    // A short first page means nothing is left: 7 rows close load-more right away.
                    if (listBaseResponse.size() < 10) {
                        refreshlayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    adapter.addData(listBaseResponse);
                    if (listBaseResponse.size() < 10) {
                        // A short later page ends paging. With 23 rows the pages return 10, 10 and
                        // 3, and the third call finishes with a 10 ms delay, success and no more
                        // data.
                        refreshlayout.finishLoadMore(10, true, true);
                    } else {
                        refreshlayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                UIHelper.toastMessage(getActivity(), e.message);
                // On error both refresh and load-more are ended so neither spinner stays running.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A failed later page keeps the rows shown; the next load-more asks for it again.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                } else {
                    // A failed first page clears the adapter; pageIndex stays 1, so retry or
                    // refresh starts over.
                    adapter.reset();
                }
            }
        });
    }
}
