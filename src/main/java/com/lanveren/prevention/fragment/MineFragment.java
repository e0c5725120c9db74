/*
 * Shows the signed-in user's profile and links to the app's other screens. Each onResume scrolls
 * to the top and starts a refresh, and the refresh listener calls getUserInfo. A successful
 * response is stored in mUserInfo, written into the views by updateUI, and the refresh animation
 * is closed. Clicks arrive in onClick, which opens the matching activity. The profile rows open an
 * editor only once mUserInfo has loaded, and the notice row first checks the user type held by
 * AppContext.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.AboutUsActivity;
import com.lanveren.prevention.activity.CompanyActivity;
import com.lanveren.prevention.activity.CuoTiJieXiActivity;
import com.lanveren.prevention.activity.NoticeActivity;
import com.lanveren.prevention.activity.OrderActivity;
import com.lanveren.prevention.activity.SettingActivity;
import com.lanveren.prevention.activity.TestRecordActivity;
import com.lanveren.prevention.activity.TestRecordActivity2;
import com.lanveren.prevention.activity.UserInfoActivity;
import com.lanveren.prevention.bean.UserInfo;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.AAMyAlertDialog;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.Tools;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;
import io.galvafen.library.util.StringUtils;

public class MineFragment extends BaseFragment {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.companyName)
    TextView companyName;
    @BindView(R.id.departmentName)
    TextView departmentName;
    @BindView(R.id.postName)
    TextView postName;
    @BindView(R.id.idCardName)
    TextView idCardName;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.phoneNumber)
    TextView phoneNumber;

    @BindView(R.id.headImg)
    ImageView headImg;
    /**
     * Pull-down or autoRefresh on this layout is what triggers getUserInfo; both result paths must
     * call finishRefresh or the spinner stays up.
     */
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;

    @BindView(R.id.order1con)
    FrameLayout order1Con;
    @BindView(R.id.order2con)
    FrameLayout order2Con;
    @BindView(R.id.order3con)
    FrameLayout order3Con;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }


    @Override
    protected void initListener() {
        // The combined refresh/load-more listener type is used, but onLoadMore does nothing
        // because load-more is switched off just below.
        refresh_layout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUserInfo();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // Only pull-to-refresh is wanted here, since the profile is a single record with no
        // further pages.
        refresh_layout.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the scroll position before the refresh so the header and refresh indicator are
        // visible again after returning from another screen.
        scrollView.scrollTo(0,0);
        // Starts the refresh animation and fires onRefresh, so the profile is reloaded every time
        // the fragment resumes, for example after UserInfoActivity edits it.
        refresh_layout.autoRefresh();
    }

    /**
     * Every id listed here is wired to this one method, and the switch tells them apart by view
     * id.
     */
    @OnClick({R.id.editImg, R.id.info_ll, R.id.ll_setting,
            R.id.ll_aboutUs, R.id.ll_notice, R.id.scoreRecord, R.id.testRecord,
            R.id.wrongQu, R.id.order1con,
            R.id.order2con, R.id.order3con, R.id.order4con
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editImg:
            case R.id.info_ll:
                // Before the first successful load, mUserInfo is null and the tap is silently
                // ignored, because UserInfoActivity needs the loaded record passed as the
                // "userInfo" extra.
                if (mUserInfo != null) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("userInfo", mUserInfo);
                    startActivity(intent);
                }

                break;
            case R.id.wrongQu:
                startActivity(new Intent(getActivity(), CuoTiJieXiActivity.class));

                break;
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_notice:
                // User types 0, 2 and 3 get a dialog whose message comes from AppContext instead
                // of the notice list; every other type goes straight to NoticeActivity.
                if(AppContext.getInstance().getUserType()==0 || AppContext.getInstance().getUserType()==2||AppContext.getInstance().getUserType()==3){
                    final AAMyAlertDialog aaMyAlertDialog = new AAMyAlertDialog(getActivity());
                    aaMyAlertDialog.setTitle("提示");
                    aaMyAlertDialog.setMessage(AppContext.getInstance().getUserTypeMsg());
                    // Type 0 gets a single button that opens CompanyActivity with from=11. Types 2
                    // and 3 get a dismiss button plus a second button to phone the number from
                    // getGuanliyuan.
                    if (AppContext.getInstance().getUserType() == 0) {
                        aaMyAlertDialog.setPositiveButton("去申请", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                aaMyAlertDialog.dismiss();
                                Intent intent = new Intent(getActivity(), CompanyActivity.class);
                                intent.putExtra("from", 11);
                                startActivity(intent);
                            }
                        });
                    } else {
                        aaMyAlertDialog.setPositiveButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                aaMyAlertDialog.dismiss();
                            }
                        });
                        aaMyAlertDialog.setNegativeButton("联系管理员", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                aaMyAlertDialog.dismiss();
                                // ACTION_DIAL only opens the dialer with the number filled in. The
                                // catch turns a device with no dialer into a toast instead of a
                                // crash.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppContext.getInstance().getGuanliyuan()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    UIHelper.toastMessage(getActivity(), "无法调起通话功能");
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    aaMyAlertDialog.show();
                }else{
                    startActivity(new Intent(getActivity(), NoticeActivity.class));
                }

                break;
            case R.id.ll_aboutUs:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));

                break;
            case R.id.scoreRecord:
                startActivity(new Intent(getActivity(), TestRecordActivity.class));

                break;
            case R.id.testRecord:
                startActivity(new Intent(getActivity(), TestRecordActivity2.class));
                break;
            case R.id.order1con:
                startOrderList(0);
                break;
            case R.id.order2con:
                startOrderList(1);

                break;
            case R.id.order3con:
                startOrderList(2);

                break;
            case R.id.order4con:
                startOrderList(3);
                break;
            default:
                break;
        }
    }

    /**
     * state is the order filter handed to OrderActivity; the four order rows map to 0, 1, 2 and 3
     * in layout order.
     */
    private void startOrderList(int state) {
        Intent intent = new Intent(getActivity(), OrderActivity.class);
        intent.putExtra("state", state);
        startActivity(intent);
    }

    /**
     * The last profile that loaded successfully. A failed refresh leaves the previous value in
     * place, so the screen keeps showing old data rather than clearing it.
     */
    UserInfo mUserInfo;

    /**
     * Composes bindToLifecycle so the subscription follows the fragment's lifecycle, and the
     * callbacks below do not run against a fragment that has gone away.
     */
    public void getUserInfo() {
        APIClient.getInstance().getApiService().getUserInfo()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(this.<UserInfo>bindToLifecycle())
                .subscribe(new BaseObserver<UserInfo>(getActivity()) {

                    // On failure, the server or network message is toasted and the refresh is
                    // closed. mUserInfo and the views are left untouched.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(getActivity(), e.message);
                        refresh_layout.finishRefresh();
                    }

                    @Override
                    public void onNext(UserInfo data) {
                        // Stores the profile before updateUI because updateUI reads only the
                        // field, and the click handlers depend on it too.
                        mUserInfo = data;
                        updateUI();
                        refresh_layout.finishRefresh();
                    }
                });

    }

    /**
     * Each view is updated only when its value is present, so a null field keeps whatever text the
     * view already had. The avatar also skips empty strings, to avoid loading a blank URL.
     */
    private void updateUI() {
        if (mUserInfo == null) {
            return;
        }
        if (StringUtils.isNotEmpty(mUserInfo.headImg)) {
            GlideUtil.loadUrlImageNoAnim(getActivity(), mUserInfo.headImg, headImg);
        }
        if (mUserInfo.userName != null) {
            tv_name.setText(mUserInfo.userName);
        }
        if (mUserInfo.cpnName != null) {
            companyName.setText(mUserInfo.cpnName);
        }
        if (mUserInfo.orgName != null) {
            departmentName.setText("部门：" + mUserInfo.orgName);
        }
        if (mUserInfo.gangWeiName != null) {
            postName.setText("岗位：" + mUserInfo.gangWeiName);
        }
        if (mUserInfo.idCard != null) {
            idCardName.setText("身份证：" + getIdCardInfo(mUserInfo.idCard));
        }
        if (mUserInfo.sex != null) {
            gender.setText("性别：" + mUserInfo.sex);
        }
        if (mUserInfo.mobile != null) {
            phoneNumber.setText("手机号：" + mUserInfo.mobile);
        }
    }

    private String getIdCardInfo(String idCard) {
        if (Tools.isIDCard(idCard)) {
            // Masks the middle when Tools.isIDCard accepts the value. An 18-character number keeps
            // characters 1–6 and 15–18, giving 6 + 7 stars + 4 = 17 characters. Values it rejects
            // are shown unchanged.
            return idCard.substring(0, 6) + "*******" + idCard.substring(idCard.length() - 4);
        } else {
            return idCard;
        }
    }

}
