/*
 * Lets the user pick a company and then a post within it, and stores the pair as the current
 * company-and-post record. initView seeds companyId, departId, their labels, hasSign and signTime
 * from the record held by AppContext. initData refreshes the login user's company list from the
 * server and, for the company already chosen, reloads its posts and sign fields. The two
 * bottom-sheet pickers read cpnInfosList and mDepartList and write the chosen ids and labels back
 * into the same fields. goToMain then validates and saves those fields. Choosing a new company
 * clears the chosen post.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.CompanyDepart;
import com.lanveren.prevention.bean.CurrentCompanyAndOrgBean;
import com.lanveren.prevention.bean.GangWeiBean;
import com.lanveren.prevention.bean.MutiCpnUserInfo;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.BottomGWFragment;
import com.lanveren.prevention.dialog.BottomHosFragment;
import com.lanveren.prevention.utils.ZZCom;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.RepeatHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class HeadActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tv_tool_right;
    @BindView(R.id.companyTv)
    TextView companyTv;
    @BindView(R.id.departTv)
    TextView departTv;

    /**
     * Null when AppContext holds no record; in that case goToMain creates a new one on save.
     */
    private CurrentCompanyAndOrgBean comDep;
    private String companyId = "";
    private String departId = "";
    private String companyStr = "";
    private String departStr = "";
    /**
     * signTime is set to "" whenever its source is null, so it never holds null here.
     */
    private boolean hasSign = false;
    private String signTime = "";
    /**
     * The "from" intent extra defaults to 0. At 0, goToMain opens MainActivity; at 1, a back press
     * without a full selection just closes the screen.
     */
    private int from;

    @Override
    protected int inflateView() {
        return R.layout.activity_head;
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("切换岗位");
        comDep = AppContext.getInstance().getCurrentCompanyAndOrgBean();
        from = getIntent().getIntExtra("from", 0);
        if (comDep != null) {
            companyId = comDep.companyId;
            companyStr = comDep.companyStr;
            departId = comDep.postId;
            departStr = comDep.postStr;
            hasSign = comDep.hasSign;
            signTime = comDep.signTime==null?"":comDep.signTime;
        }
        // Labels are set only when non-empty, so the layout's own text shows otherwise.
        if (!TextUtils.isEmpty(companyStr)) {
            companyTv.setText(companyStr);
        }
        if (!TextUtils.isEmpty(departStr)) {
            departTv.setText(departStr);
        }
    }


    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow saves and leaves through goToMain, so it only shows a
                // toast while either id is empty.
                goToMain();
            }
        });
    }

    @Override
    protected void initData() {
        // The response is taken raw as Response<ResponseBody> and parsed by hand, so a JSON status
        // of "error" can be detected and its message shown.
        APIClient.getInstance().getApiService().getCpnUserInfo()
                .compose(new SchedulersTransformer())
                .subscribe(new BaseObserver<Response<ResponseBody>>(this) {
                    @Override
                    protected void hideDialog() {
                        UIHelper.hideLoading();
                    }

                    @Override
                    protected void showDialog() {
                        UIHelper.showLoading(HeadActivity.this);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(HeadActivity.this, e.message);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBody) {
                        if (responseBody != null && responseBody.body() != null) {
                            try {
                                // string() reads the whole body. An IOException here is only
                                // printed, leaving the lists and fields as they were.
                                String data = responseBody.body().string();
                                MutiCpnUserInfo userInfo = ZZCom.getGson().fromJson(data, MutiCpnUserInfo.class);
                                if ("error".equals(userInfo.status)) {
                                    UIHelper.toastMessage(HeadActivity.this, userInfo.message);
                                } else {
                                    //更新
                                    User user = AppContext.getInstance().getLoginUser();
                                    // Replaces the stored company list with the fresh one and
                                    // saves it, when a user with a map is stored.
                                    if (user != null && user.map != null) {
                                        user.map.cpnInfos=userInfo.map.cpnInfos;
                                        user.save();
                                    }
                                    // cpnInfosList is taken from the stored user after the update.
                                    // When no user, map or list is stored it keeps its previous
                                    // value, which is null at first.
                                    if(user!=null){
                                        if(user.map!=null){
                                            if(user.map.cpnInfos!=null){
                                                cpnInfosList=user.map.cpnInfos;
                                            }
                                        }
                                    }
                                    if (cpnInfosList != null) {
                                        // Looks up the company already chosen. For example, a
                                        // companyId matching the second entry loads that entry's
                                        // posts and sign fields and stops there. No match leaves
                                        // mDepartList and the sign fields unchanged.
                                        for (CompanyDepart companyDepart : cpnInfosList) {
                                            if (companyId.equals(companyDepart.id)) {
                                                mDepartList = companyDepart.posts;
                                                hasSign = companyDepart.hasSign;
                                                signTime = companyDepart.signTime==null?"":companyDepart.signTime;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.companyTv, R.id.departTv, R.id.saveData})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.companyTv:
                showCompanyFragment();
                break;
            case R.id.departTv:
                // A post can only be picked once a company is chosen.
                if (TextUtils.isEmpty(companyId)) {
                    UIHelper.toastMessage(HeadActivity.this, "请选择公司");
                    return;
                }
                showDepartFragment();
                break;
            case R.id.saveData:
                goToMain();
                break;
        }
    }

    /**
     * 保存数据
     */
    private void goToMain() {
        // Both checks run before anything is saved, so a partial selection never reaches the
        // stored record.
        if (TextUtils.isEmpty(companyId)) {
            UIHelper.toastMessage(HeadActivity.this, "请选择公司");
            return;
        }
        if (TextUtils.isEmpty(departId)) {
            UIHelper.toastMessage(HeadActivity.this, "请选择岗位");
            return;
        }
        if (comDep == null) {
            comDep = new CurrentCompanyAndOrgBean();
        }
        comDep.companyId = companyId;
        comDep.companyStr = companyStr;
        comDep.postId = departId;
        comDep.postStr = departStr;
        comDep.hasSign=hasSign;
        comDep.signTime=signTime;
        // Persists the six copied fields, updating in place the record taken from AppContext when
        // one existed.
        comDep.save();
        // Only from 0 opens MainActivity; any other value just finishes and returns to the caller.
        if (from == 0) {
            startActivity(new Intent(HeadActivity.this, MainActivity.class));
        }
        finish();
    }
    /**
     * Companies offered by the company picker; null until initData's response fills it from the
     * stored user.
     */
    public List<CompanyDepart> cpnInfosList;
    /**
     * Posts of the chosen company, offered by the post picker; it starts empty, so that picker
     * gets an empty list until a company's posts are loaded.
     */
    private List<GangWeiBean> mDepartList=new ArrayList<>();
    /**
     * 显示公司列表
     */
    private void showCompanyFragment() {
        // The picker is told which companyId to mark and gets the list as it stands at click time.
        BottomHosFragment bottomHosFragment=new BottomHosFragment();
        bottomHosFragment.setCheckPosition(companyId);
        bottomHosFragment.setData(cpnInfosList);
        bottomHosFragment.show(getSupportFragmentManager(),"bottomHosFragment");
        bottomHosFragment.setOnItemClickListener(new BottomHosFragment.OnItemClickListener() {
            @Override
            public void onItemClickListener(CompanyDepart companyDepart) {
                HeadActivity.this.companyStr=companyDepart.companyName;
                HeadActivity.this.companyId=companyDepart.id;
                HeadActivity.this.mDepartList = companyDepart.posts;
                HeadActivity.this.hasSign = companyDepart.hasSign;
                HeadActivity.this.signTime = companyDepart.signTime==null?"":companyDepart.signTime;
                HeadActivity.this.companyTv.setText(companyStr);
                // The previous post belonged to the old company, so the post id and label are
                // cleared and the post view blanked.
                HeadActivity.this.departStr="";
                HeadActivity.this.departId="";
                HeadActivity.this.departTv.setText(departStr);
            }
        });
    }

    /**
     * 显示岗位列表
     */
    private void showDepartFragment() {
        BottomGWFragment bottomGWFragment=new BottomGWFragment();
        // Picking a post changes only the post id and label; the company and sign fields stay as
        // they are.
        bottomGWFragment.setCheckPosition(departId);
        bottomGWFragment.setData(mDepartList);
        bottomGWFragment.show(getSupportFragmentManager(),"bottomGwFragment");
        bottomGWFragment.setOnItemClickListener(new BottomGWFragment.OnItemClickListener() {
            @Override
            public void onItemClickListener(GangWeiBean gangwei) {
                HeadActivity.this.departStr=gangwei.postname;
                HeadActivity.this.departId=gangwei.id;
                HeadActivity.this.departTv.setText(departStr);
            }
        });

    }

    @Override
    public void onBackPressed() {
        //快速连按两次返回则直接退出
        if (RepeatHelper.isFastDoubleAction()) {
            super.onBackPressed();
        } else {
            // With both ids set, a single back press saves and leaves like the save button. For
            // example, with a companyId but an empty departId, from 1 just finishes without
            // saving, while from 0 shows the repeat_to_finish toast instead.
            if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(departId)) {
                goToMain();
            } else {
                if(from==1){
                    finish();
                }else {
                    UIHelper.toastMessage(this, R.string.repeat_to_finish);
                }
            }
        }
    }
}
