/*
 * Shows one person's exam record for the two categories of road-transport staff. The record is
 * fetched from the server by name and ID card number. getInform, started from initData, sends the
 * userName and idCardStr that initView read from the launching intent. A successful reply is
 * stored in kaoShiBean and copied onto the views by updateUI. Two tab labels switch between the
 * certificate panel and the training-record panel. When a certificate picture exists, its URL goes
 * into urlList so that tapping the picture can open it full screen.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.KaoShiBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.GlideUtil;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;

/**
 * 两类人员考试详情
 */
public class KaoShiDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tvToolRight;
    @BindView(R.id.iv_tool_more)
    ImageView ivToolMore;
    @BindView(R.id.type1)
    TextView type1;
    @BindView(R.id.type2)
    TextView type2;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.id_card)
    TextView idCard;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.company_name)
    TextView companyName;
    @BindView(R.id.zmbh)
    TextView zmbh;
    @BindView(R.id.yxqx)
    TextView yxqx;
    @BindView(R.id.hegezhengming_l)
    LinearLayout hegezhengmingL;
    @BindView(R.id.item1_1)
    TextView item11;
    @BindView(R.id.item1_2)
    TextView item12;
    @BindView(R.id.item1_3)
    TextView item13;
    @BindView(R.id.item1_4)
    TextView item14;
    @BindView(R.id.item2_1)
    TextView item21;
    @BindView(R.id.item2_2)
    TextView item22;
    @BindView(R.id.item2_3)
    TextView item23;
    @BindView(R.id.item2_4)
    TextView item24;
    @BindView(R.id.peixunjilu_l)
    LinearLayout peixunjiluL;
    /**
     * Starts as "" but is replaced in initView by the "idCard" extra. Intent.getStringExtra
     * returns null when that extra is absent.
     */
    public String idCardStr = "";

    /**
     * Null until onNext delivers a non-null result. updateUI is only called after this field has
     * been set.
     */
    KaoShiBean kaoShiBean;

    @BindView(R.id.item_l_1)
    LinearLayout itemL1;
    @BindView(R.id.item_l_2)
    LinearLayout itemL2;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.cardPicLl)
    LinearLayout cardPicLl;
    @BindView(R.id.cardPic)
    ImageView cardPic;

    private String userName = "";
    /**
     * Holds at most the certificate picture URL added by updateUI. The cardPic click handler
     * passes this list to the photo viewer.
     */
    private ArrayList<String> urlList = new ArrayList<>();

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected int inflateView() {
        return R.layout.kaoshi_detail;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("任务详情");
        // KaoShiSearchActivity puts both of these extras, using the values the user typed there.
        idCardStr = getIntent().getStringExtra("idCard");
        userName = getIntent().getStringExtra("userName");
    }

    @Override
    protected void initListener() {
        // 返回
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cardPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until updateUI adds a certificate URL, taps on the picture do nothing, so the
                // viewer is never started with an empty list.
                if (urlList.size() <= 0) return;
                // Packs the URL list, start index 0 and local=false into a Bundle under "imgInfo",
                // and adds isSave=true as a separate extra.
                Intent intent = new Intent(KaoShiDetailActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgList", urlList);
                bundle.putInt("position", 0);
                bundle.putBoolean("local", false);
                intent.putExtra("imgInfo", bundle);
                intent.putExtra("isSave", true);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        getInform();
    }

    /**
     * Each text goes through trim2Empty, so no TextView receives null. For example, a missing
     * company name shows as an empty line.
     */
    private void updateUI() {
        name.setText(trim2Empty(kaoShiBean.getName()));
        String sexStr = "保密";
        // Gender 1 shows 男 and 2 shows 女. Any other value, such as 0, keeps the default 保密.
        if (1 == kaoShiBean.getGender()) {
            sexStr = "男";
        } else if (2 == kaoShiBean.getGender()) {
            sexStr = "女";
        }
        sex.setText(sexStr);
        idCard.setText(trim2Empty(kaoShiBean.getIdCard()));
        String typeStr = "道路运输企业主要负责人";
        // Only qualification type 1 gets the principal-in-charge label. Every other value,
        // including 0, gets the safety-manager label.
        if (1 != kaoShiBean.getQualificationType()) {
            typeStr = "道路运输企业安全生产管理人员";
        }
        type.setText(trim2Empty(typeStr));
        zmbh.setText(trim2Empty(kaoShiBean.getCertificateNumber()));
        companyName.setText(trim2Empty(kaoShiBean.getCompanyName()));
        // Joins start and end as "A-B". The joined string always has the "-" and is never empty,
        // so trim2Empty returns it unchanged.
        yxqx.setText(trim2Empty(kaoShiBean.getValidStartTime() + "-" + kaoShiBean.getValidEndTime()));
        // These calls only ever make the rows visible and never hide them. Whatever the layout
        // sets initially stays for years that are empty.
        if (!TextUtils.isEmpty(kaoShiBean.getTrainingYear1())) {
            itemL1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(kaoShiBean.getTrainingYear2())) {
            itemL2.setVisibility(View.VISIBLE);
        }
        // The empty notice appears only when both training years are empty; one filled year is
        // enough to suppress it.
        if (TextUtils.isEmpty(kaoShiBean.getTrainingYear1()) && TextUtils.isEmpty(kaoShiBean.getTrainingYear2())) {
            emptyTv.setVisibility(View.VISIBLE);
        }
        // The texts are filled even for hidden rows. An empty content field, for example, still
        // yields the prefix "培训内容:" with nothing after it.
        item11.setText(trim2Empty(kaoShiBean.getTrainingYear1()));
        item12.setText("培训内容:" + trim2Empty(kaoShiBean.getTrainingContent1()));
        item13.setText("培训日期:" + trim2Empty(kaoShiBean.getTrainingDate1()));
        item14.setText("培训结果:" + trim2Empty(kaoShiBean.getTrainingResult1()));
        item21.setText(trim2Empty(kaoShiBean.getTrainingYear2()));
        item22.setText("培训内容:" + trim2Empty(kaoShiBean.getTrainingContent2()));
        item23.setText("培训日期:" + trim2Empty(kaoShiBean.getTrainingDate2()));
        item24.setText("培训结果:" + trim2Empty(kaoShiBean.getTrainingResult2()));
        if (!TextUtils.isEmpty(kaoShiBean.getCertificate())) {
            // A value that already starts with "http" (which includes "https") is used as is. Any
            // other value is treated as a path and prefixed with the fixed file host.
            String url = kaoShiBean.getCertificate().startsWith("http") ? kaoShiBean.getCertificate() : "http://files.example/" + kaoShiBean.getCertificate();
            urlList.add(url);
            GlideUtil.loadUrlImage(this, url, cardPic, R.mipmap.img_default);
        } else {
            // Without a certificate the whole picture row is hidden and urlList stays empty.
            cardPicLl.setVisibility(View.GONE);
        }

    }

    /**
     * Returns "" for null or a zero-length string and otherwise returns the text untouched.
     * Surrounding whitespace is not removed.
     */
    public String trim2Empty(String text) {
        if (TextUtils.isEmpty(text)) return "";
        return text;
    }

    /**
     * type1 shows the certificate panel and type2 the training panel, hiding the other. The
     * selected label gets the login_bg background with white text, and the other gets a white
     * background with gray text.
     */
    @OnClick({R.id.type1, R.id.type2})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.type1:
                hegezhengmingL.setVisibility(View.VISIBLE);
                peixunjiluL.setVisibility(View.GONE);
                type1.setBackgroundColor(getResources().getColor(R.color.login_bg));
                type1.setTextColor(getResources().getColor(R.color.white));
                type2.setBackgroundColor(getResources().getColor(R.color.white));
                type2.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.type2:
                hegezhengmingL.setVisibility(View.GONE);
                peixunjiluL.setVisibility(View.VISIBLE);
                type1.setBackgroundColor(getResources().getColor(R.color.white));
                type1.setTextColor(getResources().getColor(R.color.gray));
                type2.setBackgroundColor(getResources().getColor(R.color.login_bg));
                type2.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    public void getInform() {
        // Both onError and onNext hide this loading view again, so the spinner ends on either
        // outcome.
        showLoadingView();
        // Runs the query through the project's scheduler and error transformers. bindToLifecycle
        // (RxLifecycle) disposes the subscription when the activity's lifecycle ends, so callbacks
        // stop touching views after that point.
        APIClient.getInstance().getApiService()
                .searchKaoShi(userName, idCardStr)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<KaoShiBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        hideLoadingView();
                        // Shows the error's message as a toast and leaves the fields as they were.
                        UIHelper.toastMessage(KaoShiDetailActivity.this, e.message);
                    }

                    @Override
                    public void onNext(KaoShiBean mKaoShiBean) {
                        hideLoadingView();
                        // A null result only clears the loading view and leaves the screen
                        // unfilled. updateUI would otherwise dereference null.
                        if (mKaoShiBean == null) return;
                        // Stored before updateUI runs, because updateUI reads every value from
                        // this field.
                        kaoShiBean = mKaoShiBean;
                        updateUI();
                    }
                });
    }
}
