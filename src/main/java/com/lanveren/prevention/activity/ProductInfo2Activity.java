/*
 * Pays for one order passed in as a serialized "orderBean" extra. On start it loads the goods
 * details for that order and, when the "type" extra is "1", the user's shipping address, which can
 * be replaced through AddAddressActivity. The radio group sets payType: "1" fetches an Alipay
 * order string and runs that SDK on a background thread, "2" fetches WeChat parameters and sends a
 * PayReq, and "3" submits a discount code. Alipay outcomes travel through mHandler and the event
 * bus to onPaySuccessEvent. A success there, or an accepted code, opens PayInfoActivity with
 * price, order and title, then closes.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.AddressInfo;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.OrderBean;
import com.lanveren.prevention.bean.OrderInfo;
import com.lanveren.prevention.bean.PayResult;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.bean.WXInfoContent;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.Event;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.EditYouHuiFragment;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.StringUtil;
import com.lanveren.prevention.utils.Tools;
import com.lanveren.prevention.utils.ZZCom;
import com.lanveren.prevention.view.RoundConerImageView;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.event.BusProvider;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 产品支付
 */
public class ProductInfo2Activity extends BaseActivity implements EditYouHuiFragment.OnInfoBackListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.product_img)
    RoundConerImageView productImg;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.productInfo)
    TextView productInfoTv;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.addressLl)
    LinearLayout addressLl;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    /**
     * Order passed in by the caller; every request here uses its id, so the pay and address taps
     * return early while it is null.
     */
    private SignUpBean orderBean;
    /**
     * Set only by upDateUI from the first entry of the goods response; null until getGoodInfo
     * succeeds.
     */
    private OrderInfo mOrderInfo;
    /**
     * Filled by getAddressInfo or by the address editor's result; subAddress refuses to submit
     * while it is null.
     */
    public AddressInfo mAddressInfo;//用户收货地址可增加修改
    @BindView(R.id.shouHuonameTv)
    TextView shouHuonameTv;
    @BindView(R.id.sHphoneTv)
    TextView sHphoneTv;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.addressTitle)
    TextView addressTitle;
    @BindView(R.id.edit_tv)
    EditText edit_tv;
    @BindView(R.id.shifujineLinear)
    LinearLayout shifujineLinear;
    /**
     * Gson form of mAddressInfo, rebuilt on every subAddress call just before it is sent.
     */
    private String addressJson = "";
    /**
     * Chosen payment method: "1" Alipay, "2" WeChat, "3" discount code. It starts as "1", and any
     * other value makes execPayRequest do nothing.
     */
    public String payType = "1";
    /**
     * 判断进来是否为实物产品
     * 1:实物产品，需要收货地址
     */
    private String type;
    /**
     * Trimmed discount code read from edit_tv by subZhiFu.
     */
    private String perferCode = "";

    @Override
    protected int inflateView() {
        return R.layout.activity_product_info_two;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("支付");
        shifujineLinear.setVisibility(View.GONE);
        // Both extras are read before any request, because getGoodInfo needs orderBean and the
        // address branch below needs type.
        orderBean = (SignUpBean) getIntent().getSerializableExtra("orderBean");
        type = getIntent().getStringExtra("type");
        if (orderBean != null) {
            getGoodInfo();
        }

        // Only physical goods ("1") need a shipping address. For any other type the address title
        // and row are hidden, and payTv goes straight to execPayRequest.
        if ("1".equals(type)) {
            getAddressInfo();
        } else {
            addressTitle.setVisibility(View.GONE);
            addressLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void trackingScreen() {
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the discount-code option shows the code input; picking either online method
                // hides it again. An id outside these three leaves payType unchanged.
                switch (checkedId) {
                    //checkedId是选中的那个radio的id
                    case R.id.zhiFuBao:
                        payType = "1";
                        edit_tv.setVisibility(View.GONE);
                        break;
                    case R.id.weiXin:
                        payType = "2";
                        edit_tv.setVisibility(View.GONE);
                        break;
                    case R.id.youHuiMa:
                        payType = "3";
                        edit_tv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @OnClick({R.id.payTv, R.id.addressLl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payTv:
                // Paying needs an order, so taps are ignored when no orderBean was passed in. For
                // physical goods ("1") the address is submitted first, and payment starts only
                // after the server accepts it.
                if (orderBean == null) {
                    return;
                }
                if ("1".equals(type)) {
                    subAddress();
                } else {
                    execPayRequest();
                }
                break;
            case R.id.addressLl:
                if (orderBean == null) {
                    return;
                }
                // The current address, possibly null, is handed to the editor, and its result
                // comes back to onActivityResult under request code 100.
                Intent addressIntent = new Intent(this, AddAddressActivity.class);
                addressIntent.putExtra("mAddressInfo", mAddressInfo);
                startActivityForResult(addressIntent, 100);
                break;
        }
    }

    /**
     * Dispatches on payType. Each online method shows a loading dialog, asks the server for
     * payment data for orderBean's id and hands it to the matching SDK. An error hides the dialog
     * and toasts the server message, and a null payload only hides the dialog.
     */
    public void execPayRequest() {
        if ("1".equals(payType)) {//支付宝
            UIHelper.showLoading(this, "加载数据...");
            APIClient.getInstance().getApiService().pay(payType, (orderBean.getId()))
                    .compose(new SchedulersTransformer())
                    .compose(new ErrorTransformer<>())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<String>(this) {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            UIHelper.hideLoading();
                            UIHelper.toastMessage(ProductInfo2Activity.this, throwable.message);
                        }

                        @Override
                        public void onNext(String payInfo) {
                            UIHelper.hideLoading();
                            if (payInfo != null) {
                                aliPay(payInfo);
                            }
                        }
                    });
        } else if ("2".equals(payType)) {
            UIHelper.showLoading(this, "加载数据...");
            APIClient.getInstance().getApiService().wxpay(payType, (orderBean.getId()))
                    .compose(new SchedulersTransformer())
                    .compose(new ErrorTransformer<>())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<WXInfoContent>(this) {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            UIHelper.hideLoading();
                            UIHelper.toastMessage(ProductInfo2Activity.this, throwable.message);
                        }

                        @Override
                        public void onNext(WXInfoContent content) {
                            UIHelper.hideLoading();
                            if (content != null) {
                                weixinPay(content);
                            }
                        }
                    });
        } else if ("3".equals(payType)) {
            // The code path has its own input check and request in subZhiFu, so no dialog is
            // opened here.
            subZhiFu();
        }
    }

    /**
     * 微信支付的操作
     */
    private void weixinPay(WXInfoContent content) {

        // Copies the server's prepay fields into a WeChat PayReq; only packageValue and extData
        // are fixed here rather than taken from the response.
        PayReq request = new PayReq();
        request.appId = content.getAppId();
        request.partnerId = content.getPartnerId();
        request.prepayId = content.getPrepayId();
        request.nonceStr = content.getNonceStr();
        request.timeStamp = content.getTimeStamp();
        request.packageValue = "Sign=WXPay";
        request.extData = "app data"; // optional
        request.sign = content.getPaySign();
        // Any exception from sendReq is caught and only logged, so the user gets no toast in that
        // case.
        try {
            Log.e("xxxx", "---准备调起微信支付");
            UIHelper.hideLoading();
            AppContext.WXapi.sendReq(request);
            Log.e("xxxx", "---成功");
        } catch (Exception e) {
            Log.e("xxxx", "---失败");
            e.printStackTrace();
        }

    }

    /**
     * Message code that tags Alipay results for mHandler; messages with any other code are ignored
     * there.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 支付宝支付的操作
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ProductInfo2Activity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument constructor during activity creation, so it uses the main
     * thread's looper and handleMessage runs there. It turns the Alipay status into a
     * PaySuccessEvent posted on the bus for subscribers such as onPaySuccessEvent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("xxx", "---" + msg);

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Status "9000" maps to success and "6001" to cancel; any other status, null
                    // included, is posted as a failure because TextUtils.equals returns false for
                    // it.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        BusProvider.getInstance().post(new Event.PaySuccessEvent("支付宝", Event.PayResult.支付成功));

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        BusProvider.getInstance().post(new Event.PaySuccessEvent("支付宝", Event.PayResult.取消支付));

                    } else {
                        BusProvider.getInstance().post(new Event.PaySuccessEvent("支付宝", Event.PayResult.支付失败));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付返回的操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(Event.PaySuccessEvent payResult) {
        // Both Alipay and WeChat results arrive here as PaySuccessEvent. The success branch reads
        // price and title from mOrderInfo, and sends them empty when getGoodInfo has not loaded it.
        if (payResult.getPayResult() == Event.PayResult.支付成功) {
            // The toast joins the pay type label with the outcome, so the label "支付宝" gives
            // "支付宝支付成功".
            UIHelper.toastMessage(this, payResult.getPayType() + "支付成功");
            // PayInfoActivity gets the same three extras as after an accepted discount code in
            // subZhiFu, and finish() drops this screen so Back does not return to payment.
            Intent intent = new Intent(this, PayInfoActivity.class);
            intent.putExtra("price", mOrderInfo == null ? "" : "" + mOrderInfo.getPrice());
            intent.putExtra("orderBean", orderBean);
            intent.putExtra("title", mOrderInfo == null ? "" : mOrderInfo.goods.subTitle);
            startActivity(intent);
            finish();
        } else if (payResult.getPayResult() == Event.PayResult.支付失败) {
            UIHelper.toastMessage(this, payResult.getPayType() + "支付失败");
        } else if (payResult.getPayResult() == Event.PayResult.取消支付) {
            Log.e("xxx", "------取消支付");
            UIHelper.toastMessage(this, payResult.getPayType() + "支付取消");
        }
    }


    public void getGoodInfo() {
        // Loads the goods for orderBean's id with no loading dialog. Errors only toast, which
        // leaves the product views empty and mOrderInfo null.
        APIClient.getInstance().getApiService().getGoodInfo(orderBean.getId())
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<OrderBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.toastMessage(ProductInfo2Activity.this, throwable.message);
                    }

                    @Override
                    public void onNext(OrderBean mOrderBean) {
                        if (mOrderBean != null) {
                            upDateUI(mOrderBean);
                        }
                    }

                });
    }

    private void upDateUI(OrderBean mOrderBean) {
        // Only the first entry of list is used, so the response must hold at least one. The price
        // is passed to Tools.get2price as a string, and the note passes through
        // StringUtil.deleteHtml before display.
        mOrderInfo = mOrderBean.list.get(0);
        GlideUtil.loadUrlImage(this, mOrderInfo.goods.picUrl, productImg);
        productName.setText(mOrderInfo.goods.subTitle);
        productInfoTv.setText(StringUtil.deleteHtml(mOrderInfo.goods.note));
        priceTv.setText(Tools.get2price("" + mOrderInfo.getPrice()));
        nameTv.setText("联系人：" + mOrderInfo.telName);
        phoneTv.setText("联系方式：" + mOrderInfo.telPhone);
    }

    /**
     * 获取地址信息
     */
    public void getAddressInfo() {
        // Fetches the saved address under a loading dialog; a null response leaves mAddressInfo
        // and the address views as they were.
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().getAddressInfo()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<AddressInfo>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(ProductInfo2Activity.this, throwable.message);
                    }

                    @Override
                    public void onNext(AddressInfo mAddressInfo) {
                        UIHelper.hideLoading();

                        if (mAddressInfo != null) {
                            // The parameter shadows the field of the same name, so the qualified
                            // name is needed to store it.
                            ProductInfo2Activity.this.mAddressInfo = mAddressInfo;
                            upDateAddessUI();
                        }
                    }
                });
    }

    /**
     * Requires mAddressInfo to be set. The name and phone views keep their old text when the new
     * value is empty.
     */
    private void upDateAddessUI() {
        if (!TextUtils.isEmpty(mAddressInfo.proUserName)) {
            shouHuonameTv.setText(mAddressInfo.proUserName);
        }

        if (!TextUtils.isEmpty(mAddressInfo.proPhone)) {
            sHphoneTv.setText(mAddressInfo.proPhone);
        }

        // Province, city, area and detail are joined with no separators and empty parts are
        // skipped, so province "A", an empty city and area, and detail "B" give "AB".
        String addressInfo = "";
        if (!TextUtils.isEmpty(mAddressInfo.inProvinceName)) {
            addressInfo += mAddressInfo.inProvinceName;
        }
        if (!TextUtils.isEmpty(mAddressInfo.inCityName)) {
            addressInfo += mAddressInfo.inCityName;
        }
        if (!TextUtils.isEmpty(mAddressInfo.inAreaName)) {
            addressInfo += mAddressInfo.inAreaName;
        }

        if (!TextUtils.isEmpty(mAddressInfo.detailPlace)) {
            addressInfo += mAddressInfo.detailPlace;
        }

        addressTv.setText(addressInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data and has request code 100, the address
        // editor's, replaces mAddressInfo.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == 100) {
                mAddressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                upDateAddessUI();
            }
        }
    }

    public void subAddress() {
        // Stops with a toast while no address is known, because the order's address must be saved
        // before payment.
        if (mAddressInfo == null) {
            UIHelper.toastMessage(this, "请输入收货人相关信息");
            return;
        }
        addressJson = ZZCom.getGson().toJson(mAddressInfo);

        UIHelper.showLoading(this);
        // Sends the address JSON with the order id under a loading dialog. A failure hides the
        // dialog and toasts, so execPayRequest is only reached after a successful save.
        APIClient.getInstance().getApiService().subAddress(orderBean.getId(),addressJson)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(ProductInfo2Activity.this, throwable.message);
                    }

                    @Override
                    public void onNext(EmptyBean mEmptyBean) {
                        UIHelper.hideLoading();
                        execPayRequest();
                    }

                });
    }

    @Override
    public void onInfoBackListener(String code) {
    }


    public void subZhiFu() {
        // The input is trimmed first, so a code of only spaces becomes empty and is refused with a
        // toast before any request.
        perferCode = edit_tv.getText().toString().trim();
        if(TextUtils.isEmpty(perferCode)){
            UIHelper.toastMessage(this, "请输入优惠码");
            return;
        }
        UIHelper.showLoading(this);
        // Submits the code for orderBean's id; an error hides the dialog and toasts the server
        // message.
        APIClient.getInstance().getApiService().subZhiFu(orderBean.getId(),perferCode)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(ProductInfo2Activity.this, throwable.message);
                    }

                    @Override
                    public void onNext(EmptyBean mEmptyBean) {
                        // An accepted code counts as full payment and leads to PayInfoActivity the
                        // same way as an Alipay success does.
                        UIHelper.toastMessage(ProductInfo2Activity.this, "支付成功");
                        Intent intent = new Intent(ProductInfo2Activity.this, PayInfoActivity.class);
                        intent.putExtra("price", mOrderInfo == null ? "" : "" + mOrderInfo.getPrice());
                        intent.putExtra("orderBean", orderBean);
                        intent.putExtra("title", mOrderInfo == null ? "" : mOrderInfo.goods.subTitle);
                        startActivity(intent);
                        finish();
                    }

                });

    }
}
