/*
 * Shows one order's details and drives the action its stage allows: paying, reminding about
 * shipment, confirming receipt or opening the invoice page. initView reads the SignUpBean and
 * flags from the Intent, starts getGoodInfo to fill the product and price views, and for unpaid
 * orders that carry an address also loads the default address. For an unpaid order the main button
 * may first store the shipping address with subAddress, then calls execPayRequest. That method
 * branches on the selected payType to Alipay, WeChat or a coupon code. Alipay results come back
 * through mHandler and are posted on the event bus, and onPaySuccessEvent opens PayInfoActivity on
 * success.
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
import android.widget.ImageView;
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
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.StringUtil;
import com.lanveren.prevention.utils.Tools;
import com.lanveren.prevention.utils.ZZCom;
import com.lanveren.prevention.view.RoundConerImageView;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.event.BusProvider;
import io.galvafen.library.ui.extend.BaseBusEvent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.product_img)
    RoundConerImageView productImg;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tv_tool_right;
    @BindView(R.id.productInfo)
    TextView productInfoTv;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.priceRealTv)
    TextView priceRealTv;


    @BindView(R.id.addressLl)
    LinearLayout addressLl;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.payTv)
    TextView payTv;


    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;

    @BindView(R.id.shouHuonameTv)
    TextView shouHuonameTv;
    @BindView(R.id.sHphoneTv)
    TextView sHphoneTv;
    @BindView(R.id.addressTitle)
    TextView addressTitle;
    @BindView(R.id.edit_tv)
    EditText edit_tv;

    @BindView(R.id.payTypeStr)
    TextView payTypeStr;

    /**
     * The order passed in by the caller under "orderBean"; its id keys every request here (goods
     * info, address submit, payment, receipt, coupon), and it is forwarded unchanged to
     * PayInfoActivity and KaiFpActivity.
     */
    private SignUpBean orderBean;
    //0代表未支付，1代表已支
    private int mType;
    /**
     * String extra "type": "1" means the order carries a shipping address that must be submitted
     * before paying; any other value hides the address block, and "3" also puts the 报名信息 text in
     * the toolbar.
     */
    private String type;
    /**
     * Invoice state used only when mType is 3: 0 lets the button open KaiFpActivity, 1 shows 开票中,
     * and any other value shows 已开票; both of the latter get the gray background and the tap does
     * nothing.
     */
    private int isInvoice;
    /**
     * Null until getGoodInfo delivers a body; the toolbar link and the invoice button return
     * without acting while it is null.
     */
    private OrderBean mOrderBean;
    private String addressJson="";
    public AddressInfo mAddressInfo;
    /**
     * Payment method for a new payment, changed only by the radio group: "1" Alipay, "2" WeChat,
     * "3" coupon code. It starts at "1", so paying without touching the group goes to Alipay.
     */
    public String payType ="1";
    /**
     * Coupon code as last read from edit_tv by subZhiFu, already trimmed.
     */
    private String perferCode ="";
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;

    @Override
    protected int inflateView() {
        return R.layout.activity_product_info_two;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("订单详情");
        orderBean = (SignUpBean)getIntent().getSerializableExtra("orderBean");
        mType = getIntent().getIntExtra("mType",0);
        isInvoice = getIntent().getIntExtra("isInvoice",0);
        type = getIntent().getStringExtra("type");
        if(orderBean!=null) {
            getGoodInfo();
        }
        // This local is the method already recorded on the order, shown read-only for stages 1 to
        // 3; it shadows the field payType, which tracks the user's choice for a new payment.
        String payType = orderBean.getPayType();
        switch (mType) {
            case 0:
                payTv.setText("立即支付");
                break;
            case 1:
                showPayType(payType);
                payTv.setText("提醒发货");
                break;
            case 2:
                showPayType(payType);
                payTv.setText("确认收货");
                break;
            case 3:
                showPayType(payType);
                if(isInvoice==0){
                    payTv.setText("去开票");
                    payTv.setBackgroundResource(R.drawable.zz_shape_rect_radiu_blue_bg);
                }else if(isInvoice==1){
                    payTv.setText("开票中");
                    payTv.setBackgroundResource(R.drawable.zz_shape_rect_radiu_gray_bg);
                }else{
                    payTv.setText("已开票");
                    payTv.setBackgroundResource(R.drawable.zz_shape_rect_radiu_gray_bg);
                }
                break;
        }
        // The default address is fetched only for unpaid orders; at later stages any address shown
        // comes from the order itself in upDateUI.
        if("1".equals(type)){
            if(mType==0){
                getAddressInfo();
            }
        }else{
            addressTitle.setVisibility(View.GONE);
            addressLl.setVisibility(View.GONE);
            if("3".equals(type)){
                tv_tool_right.setText("报名信息");
            }
        }
    }

    /**
     * Replaces the method chooser with a fixed label because the order is already paid; "1" maps
     * to 支付宝, "2" to 微信, and anything else, including null, to 优惠券.
     */
    private void showPayType(String payType) {
        payTypeStr.setVisibility(View.VISIBLE);
        radiogroup.setVisibility(View.GONE);
        arrow.setVisibility(View.GONE);
        if("1".equals(payType)){
            payTypeStr.setText("支付宝");
        }else if("2".equals(payType)){
            payTypeStr.setText("微信");
        }else{
            payTypeStr.setText("优惠券");
        }

    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The coupon field is visible only while the coupon option is checked, so subZhiFu reads a
        // code the user can see.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.zhiFuBao:
                        payType="1";
                        edit_tv.setVisibility(View.GONE);
                        break;
                    case R.id.weiXin:
                        payType="2";
                        edit_tv.setVisibility(View.GONE);
                        break;
                    case R.id.youHuiMa:
                        payType="3";
                        edit_tv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Opens the registration page for the first goods line's goodId. The listener is attached
        // for every order type, and it acts as soon as mOrderBean exists.
        tv_tool_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOrderBean==null){
                    return;
                }
                Intent intent = new Intent(OrderInfoActivity.this,BaoMingInfoActivity.class);
                intent.putExtra("orderId",mOrderBean.id);
                intent.putExtra("goodsId",mOrderBean.list.get(0).goodId);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.payTv, R.id.addressLl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payTv:
                //0代表未支付，1代表已支
                switch (mType) {
                    case 0:
                        // For an address-bearing order the address is stored on the server first,
                        // and subAddress starts the payment only after that call succeeds.
                        if("1".equals(type)){
                            subAddress();
                        }else{
                            execPayRequest();
                        }
                        break;
                    case 1:
                        // Only a toast is shown; no request is sent.
                        UIHelper.toastMessage(this, "已提醒卖家发货");
                        break;
                    case 2:
                        subFinsh();
                        break;
                    case 3:
                        // mOrderBean and mOrderInfo are filled only by the getGoodInfo response,
                        // so taps before it has arrived are ignored, as in the toolbar handler.
                        if(isInvoice==0 && mOrderBean!=null){
                            // Sends the order-level price from mOrderBean and the title from
                            // mOrderInfo, then closes this screen so the invoice page replaces it.
                            Intent intent = new Intent(this,KaiFpActivity.class);
                            intent.putExtra("price",""+mOrderBean.getPrice());
                            intent.putExtra("orderBean",orderBean);
                            intent.putExtra("title",mOrderInfo.goods.subTitle);
                            startActivity(intent);
                            finish();
                        }
                        break;

                }
                break;

                // The address editor opens only for unpaid orders; its result returns to
                // onActivityResult under request code 100.
                case R.id.addressLl:
                //0代表未支付，1代表已支
                switch (mType) {
                    case 0:
                        Intent intent = new Intent(this,AddAddressActivity.class);
                        intent.putExtra("mAddressInfo",mAddressInfo);
                        startActivityForResult(intent,100);
                        break;
        }
        break;
        }
    }

    /**
     * Alipay and WeChat first fetch signed order data from the server and then hand it to the SDK.
     * The coupon branch settles the order on the server directly. A payType outside "1" to "3"
     * does nothing.
     */
    public  void execPayRequest() {
        if ("1".equals(payType)){
            UIHelper.showLoading(this, "加载数据...");
            APIClient.getInstance().getApiService()
                    .pay(payType,orderBean.getId())
                    .compose(new SchedulersTransformer())
                    .compose(new ErrorTransformer<>())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<String>(this) {

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            UIHelper.hideLoading();
                            UIHelper.toastMessage(OrderInfoActivity.this, throwable.message);
                        }

                        @Override
                        public void onNext(String getAliPayOrderContent) {
                            UIHelper.hideLoading();
                            // A null body closes the spinner without starting Alipay, and the user
                            // sees no message.
                            if (null == getAliPayOrderContent) {
                                return;
                            }
                            aliPay(getAliPayOrderContent);
                        }
                    });

        }else if("2".equals(payType)){
            UIHelper.showLoading(this, "加载数据...");
            APIClient.getInstance().getApiService()
                    .wxpay(payType,orderBean.getId())
                    .compose(new SchedulersTransformer())
                    .compose(new ErrorTransformer<>())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<WXInfoContent>(this) {

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            UIHelper.hideLoading();
                            UIHelper.toastMessage(OrderInfoActivity.this, throwable.message);
                        }

                        @Override
                        public void onNext(WXInfoContent content) {
                            UIHelper.hideLoading();
                            if (null == content) {
                                return;
                            }
                            weixinPay(content);
                        }
                    });
        }else if("3".equals(payType)){
            subZhiFu();
        }
    }


    /**
     * Tag on the Message that carries the Alipay result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Copies the server's prepay fields into a WeChat PayReq. packageValue must stay "Sign=WXPay"
     * and sign must be the server-computed value for these exact fields, or the WeChat client
     * rejects the request. The result comes back through WXPayEntryActivity, which posts the
     * PaySuccessEvent handled below.
     */
    private  void weixinPay(WXInfoContent content) {
        PayReq req = new PayReq();
        req.appId =  content.getAppId();
        req.partnerId =content.getPartnerId();
        req.prepayId =content.getPrepayId();
        req.nonceStr =  content.getNonceStr();
        req.timeStamp = content.getTimeStamp();
        req.packageValue = "Sign=WXPay";
        req.extData = "app data"; // optional

        req.sign = content.getPaySign();

        // sendReq only hands the request to the WeChat app; the "成功" log means no exception was
        // thrown, not that payment went through.
        try {
            Log.e("xxxx","---准备调起微信支付");
            UIHelper.hideLoading();
            AppContext.WXapi.sendReq(req);
            Log.e("xxxx","---成功");
        }catch (Exception e){
            Log.e("xxxx","---失败");
            e.printStackTrace();
        }
    }

    /**
     * payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread. Its result
     * map is passed back through mHandler instead of being handled on that worker.
     */
    private void aliPay(String getAliPayOrderContent){
        final String orderInfo = getAliPayOrderContent;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderInfoActivity.this);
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
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so results sent from the payment thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Log.e("xxx","---"+msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        BusProvider.getInstance().post(new Event.PaySuccessEvent("支付宝", Event.PayResult.支付成功));
                        // Only the success path asks refreshOrderUI listeners to reload; cancel
                        // and failure post just the result event.
                        BusProvider.getInstance().post(new BaseBusEvent("refreshOrderUI"));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        BusProvider.getInstance().post(new Event.PaySuccessEvent("支付宝", Event.PayResult.取消支付));
                    }else{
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
     * MAIN delivery runs this on the UI thread whichever thread posted the event, so the toast and
     * startActivity are made from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(Event.PaySuccessEvent event) {
        // Success opens PayInfoActivity with price and title taken from mOrderInfo; when the
        // goods info has not loaded they are sent empty. The WeChat and Alipay paths both end up
        // here.
        if (event.getPayResult() == Event.PayResult.支付成功) {
            UIHelper.toastMessage(this, event.getPayType() + "支付成功");
            Intent intent = new Intent(this,PayInfoActivity.class);
            intent.putExtra("price",mOrderInfo==null?"":""+mOrderInfo.goods.getPriceAndroid());
            intent.putExtra("orderBean",orderBean);
            intent.putExtra("title",mOrderInfo==null?"":mOrderInfo.goods.subTitle);
            startActivity(intent);
            finish();
        } else if (event.getPayResult() == Event.PayResult.支付失败) {
            UIHelper.toastMessage(this, event.getPayType() + "支付失败");
        } else if (event.getPayResult() == Event.PayResult.取消支付) {
            Log.e("xxx","------取消支付");
            UIHelper.toastMessage(this, event.getPayType() + "支付取消");
        }
    }


    private OrderInfo mOrderInfo;
    /**
     * No spinner is shown for this request; errors are only toasted, and the product views keep
     * their layout defaults.
     */
    public void getGoodInfo(){
        APIClient.getInstance().getApiService()
                .getGoodInfo(orderBean.getId())
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<OrderBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.toastMessage(OrderInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(OrderBean mOrderBean) {
                        if(null!=mOrderBean){
                            upDateUI(mOrderBean);
                        }
                    }
                });
    }
    /**
     * The first goods line supplies the image, title, description and item price, while
     * priceRealTv shows the order-level price; the shipping name and phone are set only from
     * non-empty values.
     */
    private void upDateUI( OrderBean mOrderBean) {
        this.mOrderBean = mOrderBean;
        mOrderInfo = mOrderBean.list.get(0);
        GlideUtil.loadUrlImage(this,mOrderInfo.goods.picUrl,productImg);
        productName.setText(mOrderInfo.goods.subTitle);
        productInfoTv.setText(StringUtil.deleteHtml(mOrderInfo.goods.note));
        priceTv.setText(Tools.get2price(""+mOrderInfo.getPrice()));
        priceRealTv.setText(Tools.get2price(""+mOrderBean.getPrice()));
        nameTv.setText("联系人："+mOrderInfo.telName);
        phoneTv.setText("联系方式："+mOrderInfo.telPhone);
        if(!TextUtils.isEmpty(mOrderBean.proUserName)){
            shouHuonameTv.setText(mOrderBean.proUserName);
        }
        if(!TextUtils.isEmpty(mOrderBean.proUserName)){
            shouHuonameTv.setText(mOrderBean.proUserName);
        }
        if(!TextUtils.isEmpty(mOrderBean.proPhone)){
            sHphoneTv.setText(mOrderBean.proPhone);
        }
        // Parts are joined with no separator, e.g. province "A", city "B" and detail "C" give
        // "ABC"; if every part is empty the address text is left as it was.
        String address = "";
        if(!TextUtils.isEmpty(mOrderBean.inProvinceName)){
            address+=mOrderBean.inProvinceName;
        }
        if(!TextUtils.isEmpty(mOrderBean.inCityName)){
            address+=mOrderBean.inCityName;
        }
        if(!TextUtils.isEmpty(mOrderBean.inAreaName)){
            address+=mOrderBean.inAreaName;
        }
        if(!TextUtils.isEmpty(mOrderBean.detailPlace)){
            address+=mOrderBean.detailPlace;
        }
        if(!TextUtils.isEmpty(address)){
            addressTv.setText(address);
        }

    }

    /**
     * The spinner is closed in both callbacks; a null body leaves mAddressInfo unchanged.
     */
    public void getAddressInfo(){
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService()
                .getAddressInfo()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<AddressInfo>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(OrderInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(AddressInfo mAddressInfo) {
                        UIHelper.hideLoading();
                        if(null!=mAddressInfo){
                            OrderInfoActivity.this.mAddressInfo = mAddressInfo;
                            upDateAddessUI();
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }


    /**
     * Unlike upDateUI, this always overwrites the address text, so an address with no parts clears
     * it; name and phone keep their old text when their values are empty.
     */
    private void upDateAddessUI() {
        if(!TextUtils.isEmpty(mAddressInfo.proUserName)){
            shouHuonameTv.setText(mAddressInfo.proUserName);
        }
        if(!TextUtils.isEmpty(mAddressInfo.proPhone)){
            sHphoneTv.setText(mAddressInfo.proPhone);
        }
        String address = "";
        if(!TextUtils.isEmpty(mAddressInfo.inProvinceName)){
            address+=mAddressInfo.inProvinceName;
        }
        if(!TextUtils.isEmpty(mAddressInfo.inCityName)){
            address+=mAddressInfo.inCityName;
        }
        if(!TextUtils.isEmpty(mAddressInfo.inAreaName)){
            address+=mAddressInfo.inAreaName;
        }
        if(!TextUtils.isEmpty(mAddressInfo.detailPlace)){
            address+=mAddressInfo.detailPlace;
        }

        addressTv.setText(address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or a result without data leaves mAddressInfo as it was.
        if(resultCode == RESULT_OK){
            if(data==null)return;
            switch (requestCode) {
                case 100:
                    mAddressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                    upDateAddessUI();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The address must have been loaded or picked first. It is sent as a Gson JSON string, and
     * only a successful response continues to execPayRequest, so a failed save never starts a
     * payment.
     */
    public void subAddress(){
        if(mAddressInfo==null){
            UIHelper.toastMessage(this, "请输入收货人相关信息");
            return;
        }
        addressJson = ZZCom.getGson().toJson(mAddressInfo);
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService()
                .subAddress(orderBean.getId(),addressJson)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(OrderInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(EmptyBean bean) {
                      execPayRequest();
                    }
                });
    }

    /**
     * On success, refreshOrderUI listeners are told to reload before this screen closes; on error
     * the screen stays open with a toast.
     */
    public void subFinsh(){
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService()
                .subFinsh(orderBean.getId())
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(OrderInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(EmptyBean bean) {
                        UIHelper.hideLoading();
                        BusProvider.getInstance().post(new BaseBusEvent("refreshOrderUI"));
                        UIHelper.toastMessage(OrderInfoActivity.this,"确认收货成功");
                        finish();
                    }
                });
    }

    /**
     * Coupon payment: an empty code stops with a prompt before any request. On success the screen
     * closes after a toast; no PaySuccessEvent or refresh event is posted on this path.
     */
    public void subZhiFu(){

        perferCode =  edit_tv.getText().toString().trim();
        if(TextUtils.isEmpty(perferCode)){
            UIHelper.toastMessage(this, "请输入优惠码");
            return;
        }

        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService()
                .subZhiFu(orderBean.getId(),perferCode)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(OrderInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(EmptyBean bean) {
                        UIHelper.toastMessage(OrderInfoActivity.this, "支付成功");
                        finish();
                      }
                });
    }

    @Override
    protected void trackingScreen() {

    }
}
