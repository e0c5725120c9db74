/*
 * Shows one tab of a paged product list and routes taps either to a sign-up screen or to an order
 * request. initView picks the request type from the "type" argument and builds the adapter.
 * initListener wires pull-to-refresh and load-more to getShops, which shares pageIndex and
 * pageSize with the listener and uses the page number to decide whether to replace or append rows.
 * Taps on type "3" rows open ProductInfo3Activity unless the row is already bought. Type "1" and
 * "2" rows call subGroupFiled, which asks the server for an order and hands it to
 * ProductInfo2Activity.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.ProductInfo2Activity;
import com.lanveren.prevention.activity.ProductInfo3Activity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.ProductBean;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.StringUtil;
import com.lanveren.prevention.utils.Tools;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.List;

public class ProductFragment extends BaseFragment {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    ZZ_RecycleAdapter<ProductBean> adapter;
    /**
     * Request type sent by getShops and read again by every row binding and click. It stays "3"
     * when the tab title matches none of the cases.
     */
    public String type = "3";
    /**
     * 1-based page requested next. Refresh resets it to 1, load-more raises it before the request,
     * and a failed later page lowers it back.
     */
    int pageIndex = 1;
    /**
     * Rows asked for per page, and also the threshold for the end of the list: a page shorter than
     * this means the server has nothing more.
     */
    int pageSize = 10;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_product;
    }

    @Override
    protected void initView() {
        // Needs a "type" argument: a switch on a null String throws NullPointerException, and a
        // title outside the three cases keeps the default "3".
        String tabTitle = getArguments().getString("type");
        // Map the tab title to the product type sent to the server
        switch (tabTitle) {
            case "报名":
                type = "3";
                break;
            case "虚拟产品":
                type = "2";
                break;
            case "实物商品":
                type = "1";
                break;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ZZ_RecycleAdapter<ProductBean>(getActivity(), R.layout.item_product) {
            @Override
            public void convert(ZZ_RecycleAdapter.ViewHolder holder, final ProductBean product) {
                ImageView product_img = holder.getImage(R.id.product_img);
                GlideUtil.loadUrlImage(getActivity(), product.picUrl, product_img);
                holder.setText(R.id.product_name, product.subTitle);
                holder.setText(R.id.productSub, "简介:" + StringUtil.deleteHtml(product.note));
                // The price text is getPriceAndroid turned into a string and passed through
                // Tools.get2price.
                holder.setText(R.id.priceTv, Tools.get2price("" + product.getPriceAndroid()));
                // The button label depends on the fragment's type, and for type "3" also on isBuy,
                // where 1 shows the already-signed-up label.
                switch (type) {
                    case "3":
                        if (product.isBuy == 1) {
                            holder.setText(R.id.payTv, "已报名");
                        } else {
                            holder.setText(R.id.payTv, "报名");
                        }
                        break;
                    case "2":
                        holder.setText(R.id.payTv, "立即购买");
                        break;
                    case "1":
                        holder.setText(R.id.payTv, "立即购买");
                        break;
                }
                // The listener reads the field type at tap time, so it follows the value initView
                // set rather than anything stored per row.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (type) {
                            case "3":
                                if (product.isBuy == 1) {
                                    UIHelper.toastMessage(getContext(), "您已经报名，请勿重复购买！");
                                } else {
                                    // ProductInfo3Activity receives groupId, goodsId and type as
                                    // extras.
                                    Intent intent = new Intent(getActivity(), ProductInfo3Activity.class);
                                    intent.putExtra("groupId", product.groupId);
                                    intent.putExtra("goodsId", product.id);
                                    intent.putExtra("type", type);
                                    startActivity(intent);
                                }
                                break;
                            case "2":
                                subGroupFiled(product.id);
                                break;
                            case "1":
                                subGroupFiled(product.id);
                                break;
                        }
                    }
                });
            }
        };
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
        // Both callbacks go through getShops and differ only in pageIndex, which is set before the
        // call so the request picks it up.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getShops();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getShops();
            }
        });
        // autoRefresh runs the first load through onRefresh, which is why initData fetches
        // nothing.
        refresh_layout.autoRefresh();
    }

    @Override
    protected void initData() {

    }

    public void getShops(){
        // Page number and size are sent as strings. bindToLifecycle ties the subscription to the
        // fragment's lifecycle, so no callback touches the views after it ends.
        APIClient.getInstance().getApiService().getShops(pageIndex+"",pageSize+"",type)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<Object>())
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new BaseObserver<List<ProductBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(getActivity(), e.message);
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks
                            // for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishRefresh();
                            // After a failed first page, load-more stays off until a later refresh
                            // succeeds. The adapter reset puts it into its retry state, which the
                            // "点击重试" action recovers from by refreshing again.
                            refresh_layout.setEnableLoadMore(false);
                            adapter.reset();
                        }

                    }

                    @Override
                    public void onNext(List<ProductBean> list) {
                        // Page 1 replaces the rows and turns load-more back on after a failed
                        // first page turned it off. For example, 7 rows against pageSize 10 marks
                        // the list as complete at once.
                        if (pageIndex ==1){
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(list);
                            if (list.size() < pageSize){
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }else{
                            // Later pages append. A page of 3 rows calls finishLoadMore(10, true,
                            // true), which ends the load after 10 ms as a success and flags no
                            // more data; a full page of 10 leaves load-more open.
                            adapter.addData(list);
                            if (list.size() < pageSize){
                                refresh_layout.finishLoadMore(10,true,true);
                            }else {
                                refresh_layout.finishLoadMore();

                            }
                        }

                    }
                });
    }

    /**
     * Asks the server for an order for one goods id, sending an empty first argument. A loading
     * dialog is shown, and both outcomes hide it.
     */
    public void subGroupFiled(String goodsId){
        UIHelper.showLoading(getActivity());
        APIClient.getInstance().getApiService().subGroupFiled("",goodsId)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<Object>())
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new BaseObserver<SignUpBean>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(getActivity(),e.message);
                    }


                    @Override
                    public void onNext(SignUpBean order) {
                        UIHelper.hideLoading();
                        // The SignUpBean is passed whole as the "orderBean" extra, together with
                        // the current type.
                        Intent intent = new Intent(getActivity(), ProductInfo2Activity.class);
                        intent.putExtra("orderBean",order);
                        intent.putExtra("type",type);
                        startActivity(intent);

                    }
                });
    }


}
