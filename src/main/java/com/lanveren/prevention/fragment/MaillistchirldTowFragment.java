/*
 * Shows an organisation contact list grouped by post, with a header on the first user of each
 * group. A refresh runs once from initListener and again from pull-to-refresh or the retry action,
 * and it calls getOrgUsers. getOrgUsers walks the server's map in TreeMap key order and writes the
 * text before the first "#" of each key onto that group's first user as postName. It then joins
 * the groups into one adapter list. convert shows a header only when a row's postName is
 * non-empty, so the grouping is carried in that field and not in any section lookup. Tapping a row
 * opens the user info dialog with the user under "userBean".
 */
package com.lanveren.prevention.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.UserBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.UserInfoDialogFragment;
import com.lanveren.prevention.utils.GlideUtil;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MaillistchirldTowFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;

    ArrayList<Integer> positionList = new ArrayList<>();
    ZZ_RecycleAdapter<UserBean> adapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_mail_list_chirld_two;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ZZ_RecycleAdapter<UserBean>(getActivity(),R.layout.item_customer_del){
            @Override
            public void convert(ViewHolder holder, UserBean user) {
                int position = holder.getPosition();
                // Only the first user of each group is given a postName in getOrgUsers, so the
                // header appears once per group. An empty postName hides it.
                if (!TextUtils.isEmpty(user.postName)) {
                    holder.getTextView(R.id.dis_catalog).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.dis_catalog).setText(user.postName);
                }else {
                    holder.getTextView(R.id.dis_catalog).setVisibility(View.GONE);
                }
                holder.setText(R.id.userName,user.userName);

                ImageView headImg = holder.getImage(R.id.headImg);
                GlideUtil.loadUrlImageNoAnim(getActivity(),user.headImg,headImg);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoDialogFragment fragment = new UserInfoDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userBean",user);
                        fragment.setArguments(bundle);
                        fragment.show(getFragmentManager(),"userInfo");
                    }
                });
            }

        };

        // Retry re-runs the refresh, which calls getOrgUsers again.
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
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // This list is not paged, so load-more ends immediately.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOrgUsers();
            }
        });
        // Fires onRefresh for the first load.
        refresh_layout.autoRefresh();
    }

    /**
     * Fetches users grouped by key. The request is tied to the fragment's lifecycle, and a failure
     * shows the error message, stops the refresh and resets the adapter.
     */
    public void getOrgUsers() {
        APIClient.getInstance().getApiService().getOrgUsers()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<TreeMap<String,List<UserBean>>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<TreeMap<String,List<UserBean>>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.toastMessage(getActivity(),responseThrowable.message);
                        refresh_layout.finishRefresh();
                        refresh_layout.setEnableLoadMore(false);
                        // Clearing the adapter on error lets its empty or retry view show instead
                        // of stale rows.
                        adapter.reset();
                    }
                    @Override
                    public void onNext(TreeMap<String,List<UserBean>> usersBeanTreeMap) {
                        refresh_layout.finishRefresh();
                        List<UserBean>list = new ArrayList<>();
                        positionList.clear();
                        // Entries arrive in ascending key order, so the groups are shown in that
                        // order.
                        for (Map.Entry<String, List<UserBean>> group : usersBeanTreeMap.entrySet()) {
                            List<UserBean> value = group.getValue();
                            // An empty group gets no header, and adding it below contributes no
                            // rows.
                            if (value.size()>0) {
                                String key = group.getKey();
                                if (!TextUtils.isEmpty(key)) {
                                    // A key such as "Safety#12" gives the postName "Safety". A key
                                    // with no "#" gives no header. A key starting with "#" gives
                                    // an empty postName, so its header stays hidden.
                                    if (key.contains("#")) {
                                        int i = key.indexOf("#");
                                        String postName = key.substring(0, i);
                                        // This changes the response bean itself. Later users in
                                        // the group keep whatever postName they arrived with.
                                        value.get(0).postName=postName;
                                    }

                                }
                            }
                            list.addAll(value);
                        }
                        adapter.resetData(list);
                        // Everything comes in one response, so the footer is set to no more data.
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }
                });
    }

    @Override
    protected void initData() {

    }

}
