/*
 * Collects electronic-invoice details for one order and submits them. On start it shows the amount
 * from the "price" extra, keeps the order id from the "orderBean" extra, and calls getInvoiceInfo
 * to prefill company name, tax number and email. The toolbar's submit button validates those three
 * fields, builds a FaPiaoBean, serializes it to JSON in invoice, and subInvoice sends it together
 * with orderId. Each request shows a loading overlay that both callbacks hide.
 */
package com.lanveren.prevention.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.FaPiaoBean;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.Tools;
import com.lanveren.prevention.utils.ZZCom;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.StringUtils;

public class KaiFpActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tv_tool_right;

    @Override
    protected int inflateView() {
        return R.layout.activity_kai_fp;
    }

    @Override
    protected void initData() {

    }

    /**
     * Stays null when no "orderBean" extra is given; then null goes into the JSON and into the
     * submit call alike.
     */
    private String orderId;

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("开发票");
        tv_tool_right.setText("提交");
        tv_tool_right.setTextColor(ContextCompat.getColor(this,R.color.theme_blue));
        SignUpBean orderBean = (SignUpBean) getIntent().getSerializableExtra("orderBean");
      String price=  getIntent().getStringExtra("price");
      // Without a price the amount line is hidden rather than showing an empty value.
      if(StringUtils.isEmpty(price)){
          fapiao_price.setVisibility(View.GONE);
      }else{
          fapiao_price.setText("订单金额:"+Tools.get2price(price)+"元");
      }
        if(orderBean!=null){
            orderId =orderBean.getId();

        }

        // Runs after orderId is set. A late reply overwrites whatever the user has already typed,
        // and null fields in it leave the boxes empty.
        getInvoiceInfo();
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void trackingScreen() {

    }
    @BindView(R.id.companyNameEt)
    EditText companyNameEt;
    @BindView(R.id.identNumberEt)
    EditText identNumberEt;
    @BindView(R.id.emailET)
    EditText emailET;
    @BindView(R.id.fapiao_price)
    TextView fapiao_price;

    /**
     * These three hold the trimmed input of the latest submit attempt, not live field contents.
     */
    private String companyName = "";
    private String identNumber = "";
    private String email = "";

    /**
     * JSON body built in onClick just before subInvoice reads it, so it always matches the form at
     * the moment of submission.
     */
    private String invoice;

    @OnClick({R.id.tv_tool_right})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_tool_right) {
            companyName = companyNameEt.getText().toString().trim();
            identNumber = identNumberEt.getText().toString().trim();
            email =emailET.getText().toString().trim();

            // Checks run in this order and only the first missing field is reported.
            // Whitespace-only input counts as empty because of the trim, and no format check is
            // made on the tax number or email.
            if(TextUtils.isEmpty(companyName)){
                UIHelper.toastMessage(this,"请输入公司名称");
            }else  if(TextUtils.isEmpty(identNumber)){
                UIHelper.toastMessage(this,"请输入纳税人识别号");
            }else if(TextUtils.isEmpty(email)){
                UIHelper.toastMessage(this,"请输入邮箱");
            }else{
                FaPiaoBean bean  = new FaPiaoBean();
                // The form collects only three fields, so address, bank and phone go out as empty
                // strings, and type is fixed at "2".
                bean.type = "2";
                bean.companyName = companyName;
                bean.adreess = "";
                bean.depositBank = "";
                bean.email = email;
                bean.identNumber = identNumber;
                bean.orderId = orderId;
                bean.phone ="";

                invoice = ZZCom.getGson().toJson(bean);

                    subInvoice();

            }


        }
    }

    /**
     * Sends the JSON plus orderId. The chain is bound to the activity lifecycle, so a reply after
     * the screen is destroyed is not delivered.
     */
    public void subInvoice() {
        UIHelper.showLoading(this);

        APIClient.getInstance().getApiService()
                .subInvoice(invoice,orderId)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<EmptyBean>())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    // The form stays open with its input on failure, so the user can tap submit
                    // again.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(KaiFpActivity.this, responseThrowable.message);
                    }

                    @Override
                    public void onNext(EmptyBean bean) {
                        UIHelper.hideLoading();

                        UIHelper.toastMessage(KaiFpActivity.this, "电子发票开办成功");
                        // Closes only on success.
                        finish();
                    }
                });

    }

    public void getInvoiceInfo(){
        UIHelper.showLoading(this);

        APIClient.getInstance().getApiService()
                .getInvoiceInfo()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<FaPiaoBean>())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<FaPiaoBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(KaiFpActivity.this, responseThrowable.message);
                    }

                    @Override
                    public void onNext(FaPiaoBean bean) {
                        UIHelper.hideLoading();
                        // A null reply leaves the fields as they are.
                        if(bean!=null){
                            upDateUI(bean);
                        }

                    }
                });
    }

    private void upDateUI(FaPiaoBean bean ){
        companyNameEt.setText(bean.companyName);
        identNumberEt.setText(bean.identNumber);
        emailET.setText(bean.email);
    }
}
