/*
 * Shows one notice's detail and, for source 2, lets the user answer it with one of two buttons.
 * initView reads type, nId, source and bak1 from the launching intent and picks the title from
 * source. initData then calls getInformDetail only when nId is non-empty; its response stores usId
 * in qiUserId and fills the views through upDateUI. A click on tvTongYi or tvJuJue shows the
 * loading indicator, sets act to "1" or "2" and calls userSave. userSave posts qiUserId, act and
 * type and closes the screen on success.
 */
package com.lanveren.prevention.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.GeRenNoticeBean;
import com.lanveren.prevention.bean.UserInfo;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.StringUtils;

public class GeRenNoticeInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tv_tool_right;
    @BindView(R.id.placeTv)
    TextView placeTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.bottomLl)
    LinearLayout bottomLl;
    @BindView(R.id.tvTongYi)
    TextView tvTongYi;
    @BindView(R.id.tvJuJue)
    TextView tvJuJue;

    /**
     * Holds "1" after a tvTongYi click or "2" after a tvJuJue click, set just before userSave
     * reads it.
     */
    private String act = "";
    /**
     * Stays empty until getInformDetail's response arrives, so userSave sends an empty id if a
     * button is pressed before that.
     */
    private String qiUserId = "";
    private String id;
    /**
     * The intent's "source" defaults to 0 when absent, which selects the default title; upDateUI
     * touches bottomLl and the buttons only for source 2.
     */
    private int source;
    /**
     * Read from the intent but replaced by the server's value in upDateUI before anything reads
     * it.
     */
    private int bak1;
    String type = "";

    @Override
    protected int inflateView() {
        return R.layout.activity_geren_notice_info;
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("nId");
        source = getIntent().getIntExtra("source", 0);
        bak1 = getIntent().getIntExtra("bak1", 0);
        // Example: source 3 selects the third title, while 0, 4 or a missing extra fall to the
        // default title.
        switch (source) {
            case 1://培训系统
                tvToolTitle.setText("培训系统详情");
                break;
            case 2://新增人员
                tvToolTitle.setText("新增人员详情");
                break;
            case 3://重大风险
                tvToolTitle.setText("重大风险详情");
                break;
            default:
                tvToolTitle.setText("个人通知详情");
                break;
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
    }

    @Override
    protected void initData() {
        // With no nId no request is made, and the views keep whatever the layout gives them.
        if(!TextUtils.isEmpty(id))getInformDetail();
    }

    @OnClick({R.id.tvTongYi, R.id.tvJuJue, R.id.tv_tool_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tool_right:
                finish();
                break;
            case R.id.tvTongYi:
                // The loading indicator shown here is hidden by whichever userSave callback runs,
                // success or error.
                UIHelper.showLoading(this);
                act = "1";
                userSave();
                break;
            case R.id.tvJuJue:
                UIHelper.showLoading(this);
                act = "2";
                userSave();
                break;
        }
    }

    /**
     * 获取通知详情
     */
    public void getInformDetail() {
        // Hidden again in both onNext and onError, so either outcome clears it.
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().getInformDetail(id).compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<GeRenNoticeBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(GeRenNoticeInfoActivity.this, e.message);
                    }

                    @Override
                    public void onNext(GeRenNoticeBean info) {
                        UIHelper.hideLoading();
                        // A null body leaves qiUserId and the views unchanged.
                        if (info != null) {
                            qiUserId = info.usId;
                            upDateUI(info);
                        }
                    }
                });
    }

    /**
     * 更新界面
     *
     * @param info
     */
    private void upDateUI(GeRenNoticeBean info) {
        // Buttons change only when source is 2. A bak1 of 1 leaves tvTongYi as the sole, disabled
        // button, 2 does the same for tvJuJue, and any other value leaves both active.
        bak1=info.bak1;
        if (source == 2) {
            if (bak1 == 1) {
                //已同意
                tvJuJue.setVisibility(View.GONE);
                tvTongYi.setText("已同意");
                tvTongYi.setEnabled(false);
            } else if (bak1 == 2) {
                //已拒绝
                tvTongYi.setVisibility(View.GONE);
                tvJuJue.setText("已拒绝");
                tvJuJue.setEnabled(false);
            }
            bottomLl.setVisibility(View.VISIBLE);;
        }

        placeTv.setText(info.createTime);
        contentTv.setText(info.note);
        //去除最后一个（起的文字
        if (StringUtils.isNotEmpty(info.note) && info.note.contains("(") && info.note.contains(")")){
            contentTv.setText(info.note.substring(0, info.note.lastIndexOf("(")));
        }
    }

    /**
     * 个人通知同意或拒绝操作
     */
    public void userSave() {
        APIClient.getInstance().getApiService().userSave(qiUserId, act, type).compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<UserInfo>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(GeRenNoticeInfoActivity.this, e.message);
                    }

                    @Override
                    public void onNext(UserInfo info) {
                        // The result body is not read; a success just closes the screen, while an
                        // error keeps it open so the user can press again.
                        UIHelper.hideLoading();
                        //成功后直接返回
                        finish();
                    }
                });
    }
}
