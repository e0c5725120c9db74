/*
 * Home screen fragment that loads a rotating banner, keeps a task-count badge on the to-do tile
 * and, for users of type 1 with a non-empty gangwei, fetches a safety notice. initData requests
 * the banner and then either sends type-0 users to CompanyActivity or starts getNotification;
 * onResume refetches the badge count each time the fragment resumes. Tile taps go through onClick,
 * where every tile except more_ll first passes showDia, which blocks user types 0, 2 and 3 with a
 * dialog. The notice flow chains two dialogs: dismissing PostSafeFragment opens
 * ZZPostSafeFragment, fetching its text through getNotices while noticeInfo is still empty. Every
 * request passes through bindToLifecycle and reports failures as a toast.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.CompanyActivity;
import com.lanveren.prevention.activity.NoticeActivity;
import com.lanveren.prevention.activity.ProductActivity;
import com.lanveren.prevention.activity.ReportYHActivity;
import com.lanveren.prevention.activity.ShowFragmentActivity;
import com.lanveren.prevention.bean.MessageBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.AAMyAlertDialog;
import com.lanveren.prevention.dialog.PostSafeFragment;
import com.lanveren.prevention.dialog.ZZPostSafeFragment;
import com.lanveren.prevention.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;
import io.galvafen.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class NewhomeFragment extends BaseFragment {
    @BindView(R.id.home_banner)
    Banner homeBanner;
    @BindView(R.id.safeNotice)
    TextView safeNotice;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.undo_ll)
    LinearLayout undo_ll;
    @BindView(R.id.done_ll)
    LinearLayout done_ll;
    @BindView(R.id.yinhuanshangbao_ll)
    LinearLayout yinhuanshangbao_ll;
    @BindView(R.id.more_ll)
    LinearLayout more_ll;
    /**
     * Attached to undo_ll in initView; getTaskNum either sets its text or hides it, and nothing
     * else touches it.
     */
    private Badge badge;

    /**
     * Banner URL list, cleared and refilled in place by each banner reply before setHomeBanner
     * hands the same list to the Banner.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Safety notice text from the getNotification reply; null until the first reply arrives, and
     * that null decides whether a safeNotice tap opens the dialog or refetches.
     */
    private String mInfo;
    /**
     * Content of the first entry returned by getNotices. While it is empty, dismissing
     * PostSafeFragment triggers a fetch; once set, later dismissals reuse it without another
     * request.
     */
    private String noticeInfo;
    /**
     * 1 while resumed, 0 after onPause; getNotification only opens its dialog while this is non-zero, so
     * a late reply does not open a dialog over a paused screen.
     */
    private int focus = 1;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_new_home;
    }

    @Override
    protected void initView() {
        // undo_ll must already be bound here, since the badge attaches to it; the badge shows
        // nothing until getTaskNum answers.
        badge = new QBadgeView(getActivity()).bindTarget(undo_ll);
        badge.setGravityOffset(0, 10, true);
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        badge.setBadgeTextSize(14, true);
        badge.setBadgePadding(6, true);
        badge.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(int i, Badge badge, View view) {

            }
        });
    }

    /**
     * Shows four guide pages in order: to-do, done, hazard report, value-added services. With alwaysShow
     * false the library keys on the "guide1" label, so renaming the label would show the guide
     * again to users who have seen it.
     */
    public void showYinDaoYe(boolean alwaysShow) {
        // Each page fills TextView ttt from its own layout in the inflate callback, so every
        // layout used must contain that id; only the fourth page uses view_guide_simple_b, the
        // first three use view_guide_simple_a.
        NewbieGuide.with(getActivity())
                .setLabel("guide1")
                .alwaysShow(alwaysShow)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(undo_ll)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ((TextView)view.findViewById(R.id.ttt)).setText("“待办”为系统中下发的各种未办结的任务列表，打开后，即可办理，系统将自动流转代办任务");
                            }
                        })
                        .setLayoutRes(R.layout.view_guide_simple_a))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(done_ll)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ((TextView)view.findViewById(R.id.ttt)).setText("“已办”为已经办结的任务档案，可以查看但无法修改");
                            }
                        })
                        .setLayoutRes(R.layout.view_guide_simple_a))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(yinhuanshangbao_ll)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ((TextView)view.findViewById(R.id.ttt)).setText("“隐患上报”中提交发现的隐患信息至企业，企业根据隐患信息进行处置");
                            }
                        })
                        .setLayoutRes(R.layout.view_guide_simple_a))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(more_ll)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ((TextView)view.findViewById(R.id.ttt)).setText("“增值服务”可以选择购买提升自己业务能力的产品和服务");
                            }
                        })
                        .setLayoutRes(R.layout.view_guide_simple_b))
                .show();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The banner is requested for every user type, before the type checks below.
        requestBanner();
        // Type 0 is sent straight to CompanyActivity with from=11, the same target the apply
        // button in showDia opens.
        if (AppContext.getInstance().getUserType() == 0) {
            //跳转到完善页面
            Intent intent = new Intent(getActivity(), CompanyActivity.class);
            intent.putExtra("from", 11);
            startActivity(intent);
        }
        // Only type 1 users whose login map holds a non-empty gangwei fetch the notice; the chain
        // of null checks stops before map is read, which getNotification's reply relies on.
        if (AppContext.getInstance().getLoginUser() != null
                && AppContext.getInstance().getLoginUser().map != null
                && AppContext.getInstance().getLoginUser().map.gangwei != null
                && !TextUtils.isEmpty(AppContext.getInstance().getLoginUser().map.gangwei)
                && AppContext.getInstance().getUserType() == 1) {
            getNotification();
        }
    }

    /**
     * Configures and starts the banner from images: circle indicator centred, autoplay on, 3000 ms
     * (3 s) between slides. It runs after every banner reply, so start is called again with the
     * refreshed list.
     */
    private void setHomeBanner() {
        //设置样式
        homeBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        homeBanner.setIndicatorGravity(BannerConfig.CENTER);
        //设置是否可以自动轮播
        homeBanner.isAutoPlay(true);
        //设置轮播图片间隔时间
        homeBanner.setDelayTime(3000);
        homeBanner.setImages(images)//设置图片集合
                .setImageLoader(new GlideImageLoader())//设置图片加载器
                .start();//banner设置方法全部调用完毕时，最后调用
    }

    /**
     * Replies are moved to the UI thread by SchedulersTransformer and tied to the fragment
     * lifecycle; a failure only shows a toast and leaves the banner as it was.
     */
    private void requestBanner() {
        APIClient.getInstance().getApiService().getHomepageBanner()
                .compose(new SchedulersTransformer())
                .compose(bindToLifecycle())
                .compose(new ErrorTransformer<List<String>>())
                .subscribe(new BaseObserver<List<String>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.toastMessage(getActivity(), responseThrowable.message);
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        // Clearing first keeps a repeated reply from appending duplicates; an
                        // empty reply leaves the banner with no images.
                        images.clear();
                        images.addAll(strings);
                        setHomeBanner();
                    }
                });
    }

    @OnClick({R.id.safeNotice,
            R.id.zhidu_ll,
            R.id.messageImg,
            R.id.undo_ll,
            R.id.yinhuanshangbao_ll,
            R.id.safe_assessment_ll,
            R.id.done_ll,
            R.id.more_ll,
            R.id.danger_point_ll,
            R.id.major_risks_ll,
            R.id.line_info_ll,
            R.id.operational_risk_ll})
    public void onClick(View v) {
        // Every tile that opens ShowFragmentActivity differs only in its position extra: 0 to-do,
        // 1 done, 2 zhidu, 3 safe assessment, 4 danger points, 5 major risks, 6 line info, 7
        // operational risk. Each case except more_ll returns early when showDia has shown its
        // block dialog.
        switch (v.getId()) {
            case R.id.safe_assessment_ll:// 安全评估
                if (showDia()) {
                    return;
                }
                Intent intent2 = new Intent(getActivity(), ShowFragmentActivity.class);
                intent2.putExtra("position", 3);
                startActivity(intent2);
                break;
            case R.id.zhidu_ll:// 制度任务
                if (showDia()) {
                    return;
                }

                Intent intent3 = new Intent(getActivity(), ShowFragmentActivity.class);
                intent3.putExtra("position", 2);
                startActivity(intent3);
                break;
            case R.id.undo_ll:// 待办任务
                if (showDia()) {
                    return;
                }

                Intent intent = new Intent(getActivity(), ShowFragmentActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.yinhuanshangbao_ll:// 隐患上报
                if (showDia()) {
                    return;
                }

                Intent intent1 = new Intent(getActivity(), ReportYHActivity.class);
                startActivity(intent1);
                break;
            case R.id.messageImg:
                if (showDia()) {
                    return;
                }

                Intent intent4 = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent4);
                break;
            case R.id.safeNotice:
                if (showDia()) {
                    return;
                }

                // mInfo is set only by getNotification's reply. Until then a tap retries the fetch when
                // the user qualifies, otherwise it shows a no-post toast.
                if (mInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mInfo", mInfo);
                    PostSafeFragment postSafeFragment = new PostSafeFragment();
                    postSafeFragment.setArguments(bundle);
                    // The second dialog follows this one: a cached noticeInfo is shown at once,
                    // otherwise getNotices fetches it and opens ZZPostSafeFragment only if the
                    // list is non-empty.
                    postSafeFragment.setOnDismissListener(new PostSafeFragment.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (TextUtils.isEmpty(noticeInfo)) {
                                getNotices();
                            } else {
                                showZZFragment();
                            }
                        }
                    });
                    postSafeFragment.show(getFragmentManager(), "postSafeFragment");
                } else {
                    if (AppContext.getInstance().getLoginUser() != null && AppContext.getInstance().getLoginUser().map != null
                            && AppContext.getInstance().getLoginUser().map.gangwei != null
                            && !TextUtils.isEmpty(AppContext.getInstance().getLoginUser().map.gangwei)
                            && AppContext.getInstance().getUserType() == 1) {
                        getNotification();
                    } else {
                        UIHelper.toastMessage(getActivity(), "没有岗位");
                    }
                }
                break;
            case R.id.done_ll://已办任务
                if (showDia()) {
                    return;
                }

                Intent intent0 = new Intent(getActivity(), ShowFragmentActivity.class);
                intent0.putExtra("position", 1);
                startActivity(intent0);
                break;
            // No showDia check here, so every user type, including the blocked ones, can open
            // ProductActivity.
            case R.id.more_ll:
                startActivity(new Intent(getActivity(), ProductActivity.class));
                break;
            case R.id.danger_point_ll:// 危险源
                if (showDia()) {
                    return;
                }

                Intent intent5 = new Intent(getActivity(), ShowFragmentActivity.class);
                intent5.putExtra("position", 4);
                startActivity(intent5);
                break;
            case R.id.major_risks_ll:// 重大风险
                if (showDia()) {
                    return;
                }

                Intent intent6 = new Intent(getActivity(), ShowFragmentActivity.class);
                intent6.putExtra("position", 5);
                startActivity(intent6);
                break;
            case R.id.line_info_ll:// 检查路线
                if (showDia()) {
                    return;
                }

                Intent intent8 = new Intent(getActivity(), ShowFragmentActivity.class);
                intent8.putExtra("position", 6);
                startActivity(intent8);
                break;
            case R.id.operational_risk_ll:// 作业风险
                if (showDia()) {
                    return;
                }

                Intent intent7 = new Intent(getActivity(), ShowFragmentActivity.class);
                intent7.putExtra("position", 7);
                startActivity(intent7);
                break;
        }
    }

    /**
     * Returns true after showing a dialog for user types 0, 2 and 3, and false for any other type
     * so the caller carries on. Type 0 gets one apply button that opens CompanyActivity with
     * from=11; types 2 and 3 get a dismiss button and a button that dials the number from
     * getGuanliyuan(). The message comes from getUserTypeMsg() for all three types.
     */
    private boolean showDia() {
        if (AppContext.getInstance().getUserType() == 0 || AppContext.getInstance().getUserType() == 2 || AppContext.getInstance().getUserType() == 3) {
            AAMyAlertDialog dialog = new AAMyAlertDialog(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage(AppContext.getInstance().getUserTypeMsg());
            if (AppContext.getInstance().getUserType() == 0) {
                dialog.setPositiveButton("去申请", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), CompanyActivity.class);
                        intent.putExtra("from", 11);
                        startActivity(intent);
                    }
                });
            } else {
                dialog.setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("联系管理员", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // ACTION_DIAL only opens the dialer with the number filled in; if no
                        // activity can handle it, startActivity throws and the catch shows a toast
                        // instead of crashing.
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
            dialog.show();

            return true;
        }
        return false;
    }

    /**
     * Fetches the safety notice into mInfo and shows the notice entry. It auto-opens the sign-in
     * dialog only when qiandao is empty and the fragment is resumed. getLoginUser().map is used
     * without a null check, so callers must check it first, as both call sites do.
     */
    public void getNotification() {
        FragmentActivity activity = getActivity();
        APIClient.getInstance().getApiService().getNotification()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<String>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<String>(activity) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.toastMessage(getActivity(), responseThrowable.message);
                    }

                    @Override
                    public void onNext(String s) {
                        // Stored before the dialog check, so a later safeNotice tap can use this
                        // text even when the dialog is not opened now.
                        mInfo = s;
                        safeNotice.setVisibility(View.VISIBLE);
                        // Example: qiandao empty, reply non-null, fragment resumed (focus 1) opens
                        // the dialog; the same reply while paused (focus 0), or with qiandao
                        // already set, only fills mInfo and shows the notice entry.
                        if (StringUtils.isEmpty(AppContext.getInstance().getLoginUser().map.qiandao) && mInfo != null && focus != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("mInfo", mInfo);
                            PostSafeFragment postSafeFragment = new PostSafeFragment();
                            postSafeFragment.setArguments(bundle);
                            postSafeFragment.setOnDismissListener(new PostSafeFragment.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (TextUtils.isEmpty(noticeInfo)) {
                                        getNotices();
                                    } else {
                                        showZZFragment();
                                    }
                                }
                            });
                            // Uses the same postSafeFragment tag as the safeNotice case in
                            // onClick.
                            postSafeFragment.show(getFragmentManager(), "postSafeFragment");
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before any late network reply can land, so getNotification does not open a dialog
        // while paused.
        focus = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // focus is restored before the badge request, and the count is refetched on every resume,
        // not just once in initData.
        focus = 1;
        getTaskNum();
    }

    public void getNotices() {
        // Only the content of the first element of the reply is used.
        APIClient.getInstance().getApiService().getNotices("1", "1")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<MessageBean>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<MessageBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.toastMessage(getActivity(), responseThrowable.message);
                    }

                    @Override
                    public void onNext(List<MessageBean> messageBeans) {
                        // nothing to show when there is no notice
                        if (messageBeans == null || messageBeans.isEmpty()) {
                            return;
                        }
                        // Cached so later dismissals of PostSafeFragment open ZZPostSafeFragment
                        // without a new request.
                        noticeInfo = messageBeans.get(0).content;
                        showZZFragment();
                    }
                });
    }

    /**
     * Passes noticeInfo under the key mInfo, the same key used for PostSafeFragment's argument,
     * and shows it under the tag zzFragment.
     */
    private void showZZFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("mInfo", noticeInfo);
        ZZPostSafeFragment postSafeFragment = new ZZPostSafeFragment();
        postSafeFragment.setArguments(bundle);
        postSafeFragment.show(getFragmentManager(), "zzFragment");
    }

    /**
     * The reply is the to-do count as a string, applied directly to the badge on undo_ll.
     */
    public void getTaskNum() {
        APIClient.getInstance().getApiService().getTaskNum()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<String>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<String>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.toastMessage(getActivity(), responseThrowable.message);
                        // A failed request hides the badge too, so an earlier count does not stay
                        // visible.
                        badge.hide(true);
                    }

                    @Override
                    public void onNext(String s) {
                        // Null, empty and "0" all hide the badge; any other string, e.g. "3", is
                        // shown as given, without being parsed as a number.
                        if (s != null && !TextUtils.isEmpty(s)) {
                            if ("0".equals(s)) {
                                badge.hide(true);
                            } else {
                                badge.setBadgeText(s);
                            }
                        } else {
                            badge.hide(true);
                        }
                    }
                });
    }
}
