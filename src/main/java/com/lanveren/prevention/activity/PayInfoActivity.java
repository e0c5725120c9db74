/*
 * A payment-result screen. It reads the order, price and title from the launching intent, then
 * shows the title and the formatted price. One button closes the screen. The other opens
 * KaiFpActivity with the same order and formatted price, then closes this screen.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.utils.Tools;

public class PayInfoActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.payStateTv)
    TextView payStateTv;
    private SignUpBean orderBean;
    private String price;
    private String title;

    @Override
    protected int inflateView() {
        return R.layout.activity_pay_info;
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("支付");
        // Any of these three extras that is missing comes back as null.
        orderBean = (SignUpBean) getIntent().getSerializableExtra("orderBean");
        price = getIntent().getStringExtra("price");
        title = getIntent().getStringExtra("title");
        titleTv.setText("本次购买" + title + "商品");
        // The amount is formatted by Tools.get2price, the same value that is later forwarded to
        // KaiFpActivity.
        priceTv.setText(Tools.get2price(price) + "元");
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }


    /**
     * A single handler serves both buttons and branches on the clicked view's id.
     */
    @OnClick({R.id.kaiFp, R.id.lookLook})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lookLook:
                finish();
                break;

            // This branch forwards orderBean unchanged, together with the price formatted again by
            // Tools.get2price.
            case R.id.kaiFp:
                Intent intent = new Intent(this, KaiFpActivity.class);
                intent.putExtra("orderBean", orderBean);
                intent.putExtra("price", Tools.get2price(price));
                startActivity(intent);
                // Finishing right after starting the next screen means Back from KaiFpActivity
                // skips this one.
                finish();
                break;
        }
    }
}
