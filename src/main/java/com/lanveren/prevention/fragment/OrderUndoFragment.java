/*
 * Shows a pull-to-refresh, paged list of the user's orders for one status chosen by mType. mType
 * is sent to getAllUserOrder, picks the labels each row shows, and goes to OrderInfoActivity when
 * a row is tapped. Refresh and load-more reach getAllUserOrder through the shared pageIndex, and
 * initListener starts the first load. onNext replaces rows for page 1 and appends them for later
 * pages. It closes load-more when a page holds fewer than 10 orders. A bus event named
 * refreshOrderUI reloads from page 1.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.OrderInfoActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.OrderBean;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.Tools;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseBusEvent;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.List;

public class OrderUndoFragment extends BaseFragment {
    /**
     * ButterKnife binds this to the view with id recyclerView, and it is null until binding has
     * run.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;
    ZZ_RecycleAdapter<OrderBean> adapter;
    /**
     * Status this list shows, as the labels in convert tell: 0 awaiting payment, 1 awaiting
     * shipment, 2 awaiting receipt, 3 finished. Both the request and every bound row read it, so a
     * change applies only to later requests and bindings.
     */
    public int mType = 0;
    /**
     * One-based page number shared by the listener and the callbacks. Example: load-more from page
     * 2 to 3 fails, so onError puts it back to 2.
     */
    int pageIndex = 1;

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new ZZ_RecycleAdapter<OrderBean>(getActivity(), R.layout.item_order) {
            @Override
            public void convert(ViewHolder holder, OrderBean order) {
                holder.setText(R.id.orderCode,order.orderNumber);
                // Each row shows only the first item of the order, so order.list must hold at least
                // one entry here.
                holder.setText(R.id.productName,order.list.get(0).name);
                // The first item's price and the order total each go to Tools.get2price as a
                // string and get the 元 (yuan) suffix.
                holder.setText(R.id.priceTv,Tools.get2price(order.list.get(0).getPrice()+"")+"元");
                holder.setText(R.id.priceRealTv,Tools.get2price(order.getPrice()+"")+"元");
                // Only values 0 to 3 set the state, button and date texts. For any other mType
                // those views keep whatever the layout or a recycled row last held.
                switch (mType){
                    case 0:
                        holder.setText(R.id.orderState,"待付款");
                        holder.setText(R.id.payTv,"去付款");
                        holder.setText(R.id.timeName,"下单日期：");
                        holder.setText(R.id.dateTv,order.createTime);
                        break;
                    case 1:
                        holder.setText(R.id.orderState,"待发货");
                        holder.setText(R.id.payTv,"提醒发货");
                        // From case 1 on, the row shows payTime under 缴费日期 (payment date).
                        // createTime under 下单日期 (order date) appears only in case 0.
                        holder.setText(R.id.timeName,"缴费日期：");
                        holder.setText(R.id.dateTv,order.payTime);
                        break;
                    case 2:
                        holder.setText(R.id.orderState,"待收货");
                        holder.setText(R.id.payTv,"确认收货");
                        holder.setText(R.id.timeName,"缴费日期：");
                        holder.setText(R.id.dateTv,order.payTime);
                        break;
                    case 3:
                        holder.setText(R.id.orderState,"已完结");
                        holder.setText(R.id.timeName,"缴费日期：");
                        holder.setText(R.id.dateTv,order.payTime);
                        // For finished orders the button becomes an invoice control. Each branch
                        // below sets text, color and background together, so a recycled row never
                        // keeps another branch's styling.
                        TextView textView = holder.getTextView(R.id.payTv);
                        // isInvoice 0 offers 开发票 (issue invoice) in white on blue. 1 shows 开票中
                        // (invoicing), and any other value shows 已开票 (invoiced), both in black on
                        // gray.
                        if (order.isInvoice==0){
                            textView.setText("开发票");
                            textView.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                            textView.setBackgroundResource(R.drawable.zz_shape_rect_radiu_blue_bg);
                        }else if (order.isInvoice==1){
                            textView.setText("开票中");
                            textView.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                            textView.setBackgroundResource(R.drawable.zz_shape_rect_radiu_gray_bg);
                        }else{
                            textView.setText("已开票");
                            textView.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                            textView.setBackgroundResource(R.drawable.zz_shape_rect_radiu_gray_bg);
                        }
                        break;
                }
                // The listener captures the order bound to this row, so a tap opens that order's
                // details. Only id and payType go into the SignUpBean. The activity also receives
                // mType, isInvoice and the first item's goods.type, so that item's goods must be
                // non-null.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SignUpBean bean = new SignUpBean();
                        bean.setId(order.id);
                        bean.setPayType(order.payType);
                        Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
                        // putExtra takes the SignUpBean only as a Serializable or Parcelable, so
                        // the class must implement one of them.
                        intent.putExtra("orderBean",bean);
                        intent.putExtra("mType",mType);
                        intent.putExtra("isInvoice",order.isInvoice);
                        intent.putExtra("type",order.list.get(0).goods.type);
                        startActivity(intent);
                    }
                });
            }
        };
        // The 点击重试 (tap to retry) action calls autoRefresh, which runs onRefresh and reloads from
        // page 1.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh_layout.autoRefresh();
            }
        });
        // Text the adapter is given for a list with no orders.
        adapter.setEmptyAlert("暂无数据");

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Each callback sets pageIndex before calling getAllUserOrder, because the request reads
        // the field, not an argument.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getAllUserOrder();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getAllUserOrder();
            }
        });
        // Starts the first load through onRefresh. The callbacks use adapter, so initView must
        // have built it first.
        refresh_layout.autoRefresh();
    }

    @Override
    protected void initData() {

    }

    public void getAllUserOrder() {
        // mType goes out as the status filter and "10" as the page size that onNext checks, so the
        // two tens must stay equal. ErrorTransformer routes failures to onError, and
        // bindToLifecycle ends the subscription with the fragment's lifecycle.
        APIClient.getInstance().getApiService().getAllUserOrder(mType+"", pageIndex + "", "10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<OrderBean>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<OrderBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks
                            // for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            // Stops the spinner and turns off load-more until a refresh succeeds.
                            // The adapter is then cleared and the error message shown.
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(false);
                            adapter.reset();
                        }
                        // The message is shown for a failure on any page.
                        UIHelper.toastMessage(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(List<OrderBean> list) {
                        // Page 1 means a refresh, so the rows are replaced and load-more is on
                        // again. A page with fewer than 10 orders is the last one, so load-more is
                        // closed with no more data.
                        if (pageIndex == 1) {
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(list);
                            // Example: a first page of 3 orders is below 10, so load-more is
                            // closed and onLoadMore will not run.
                            if (list.size() < 10)
                                refresh_layout.finishLoadMoreWithNoMoreData();
                        } else {
                            adapter.addData(list);
                            // finishLoadMore(10, true, true) ends loading after a 10 ms delay,
                            // marks it successful and sets no more data. Example: page 2 with 6
                            // orders appends them and closes load-more.
                            if (list.size() < 10)
                                refresh_layout.finishLoadMore(10, true, true);
                            else
                                refresh_layout.finishLoadMore();
                        }

                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onBusEvent(BaseBusEvent event) {
        // This fragment reloads on refreshOrderUI, not the refreshUndoUI the other two fragments
        // use. Other messages are ignored, and a null msg would throw in the String switch.
        super.onBusEvent(event);
        String msg = event.msg;
        switch (msg) {
            case "refreshOrderUI":
                refresh_layout.autoRefresh();
                break;
        }
    }
}
