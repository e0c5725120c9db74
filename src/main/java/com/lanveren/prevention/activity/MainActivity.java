/*
 * Runs the main screen, where a RadioGroup of five tabs switches between five fragments in one
 * container. Each fragment is created the first time its tab is chosen and is afterwards hidden
 * and shown rather than replaced. initView reuses fragments restored by tag, adds the home tab,
 * may start face registration, and builds a guide that highlights the tabs. initListener then
 * handles every tab change, with currentTag and checkId as the shared state that setToolBarModel,
 * onResume and the access check read. Two EventBus subscribers handle a logout message and an
 * input stream that carries the avatar image.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.arcsoft.arcfacedemo.faceserver.FaceServer;
import com.arcsoft.arcfacedemo.util.ConfigUtil;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.dialog.AAMyAlertDialog;
import com.lanveren.prevention.event.BusEvent;
import com.lanveren.prevention.fragment.MaillistFragment;
import com.lanveren.prevention.fragment.MineFragment;
import com.lanveren.prevention.fragment.NewhomeFragment;
import com.lanveren.prevention.fragment.StudyFragment;
import com.lanveren.prevention.fragment.TestFragment;
import com.lanveren.prevention.toolbarutil.StatusBarUtil;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.InputStreamEvent;
import io.galvafen.library.util.RepeatHelper;
import io.galvafen.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import ui.tab.TabViewChild;

public class MainActivity extends BaseActivity{
    @BindView(R.id.radiogroup)
    RadioGroup      radiogroup;
    @BindView(R.id.radiobtn1)
    RadioButton     radiobtn1;
    @BindView(R.id.radiobtn2)
    RadioButton     radiobtn2;
    @BindView(R.id.radiobtn3)
    RadioButton     radiobtn3;
    @BindView(R.id.radiobtn4)
    RadioButton     radiobtn4;
    @BindView(R.id.radiobtn5)
    RadioButton     radiobtn5;

    private FragmentManager mFragmentManager;
    private FragmentTransaction transaction;
    /**
     * One field per tab, each null until its fragment is found by tag or first added;
     * hideAllFragment and the tab listener rely on that null check.
     */
    private NewhomeFragment mNewhomeFragment;
    private StudyFragment mStudyFragment;
    private MaillistFragment mMaillistFragment;
    private MineFragment mMineFragment;
    private TestFragment mTestFragment;

    private int currentPosition = 0;
    /**
     * Index of the selected tab, 0 to 4 for radiobtn1 to radiobtn5 in that order. setToolBarModel
     * and onResume both read it, so it has to be set before they run for a new tab.
     */
    private int currentTag = 0;
    User loginUser = null;

    /**
     * Points at the activity whose initView ran most recently.
     */
    public static MainActivity instance;

    /**
     * Id of the last tab the user was allowed to open; when a tap on radiobtn2 or radiobtn3 is
     * blocked, this id is checked again to undo the selection.
     */
    private int checkId = R.id.radiobtn1;
    private boolean isDebug;

    @Override
    protected int inflateView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        instance = this;
        // currentTag is still 0 here, so the status bar gets the theme blue of the home tab.
        setToolBarModel();
        if (AppContext.isOpenFaceReg) {
            // Face registration runs only when the flag is set. It assumes getLoginUser() is non-null
            // here, and only map and headImg are null-checked.
            libraryExists = checkSoFile(LIBRARIES);
            activeEngine(null);
            FaceServer.getInstance().init(this);
            ConfigUtil.setFtOrient(this, DetectFaceOrientPriority.ASF_OP_ALL_OUT);
            loginUser = AppContext.getInstance().getLoginUser();
            if (loginUser.map != null && StringUtils.isNotEmpty(loginUser.map.headImg)) {
                String path = loginUser.map.headImg;
                url2BGR24(path, 0);
            }
        }
        mFragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has restored the tabs added before; they are
        // taken up again by tag so none is added twice.
        mNewhomeFragment = (NewhomeFragment) mFragmentManager.findFragmentByTag("mNewhomeFragment");
        mStudyFragment = (StudyFragment) mFragmentManager.findFragmentByTag("mStudyFragment");
        mMaillistFragment = (MaillistFragment) mFragmentManager.findFragmentByTag("mMaillistFragment");
        // These tag strings must stay identical to those passed to add() in the tab listener. The
        // mine tab uses "MyFragment" and the test tab uses "mGovernanceFragment", not their field
        // names.
        mMineFragment = (MineFragment) mFragmentManager.findFragmentByTag("MyFragment");
        mTestFragment = (TestFragment) mFragmentManager.findFragmentByTag("mGovernanceFragment");
        // On a fresh start nothing is found by tag, so the home fragment is added here. After
        // recreation the restored one is reused and no second copy is added. The other four tabs
        // are created only when their button is first checked.
        if (mNewhomeFragment == null) {
            mNewhomeFragment = new NewhomeFragment();
            transaction = mFragmentManager.beginTransaction();
            transaction.add(R.id.activity_main_framelayouts,mNewhomeFragment,"mNewhomeFragment");
            transaction.commit();
        }

        // The guide library gets the label "aaa" and alwaysShow(false). Its pages highlight the
        // tabs in the order they are added: training (radiobtn2), exam (radiobtn5), contacts
        // (radiobtn3), then mine (radiobtn4). Each page inflates view_guide_simple_1 and fills its
        // ttt text view with a short description of that tab's purpose.
        NewbieGuide.with(this)
                .setLabel("aaa")
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(radiobtn2, HighLight.Shape.RECTANGLE,6)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                TextView guideText = view.findViewById(R.id.ttt);
                                guideText.setText("“培训”可以查看安全培训视频并有记录功能，可以作为培训记录");
                            }
                        })
                        .setLayoutRes(R.layout.view_guide_simple_1))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(radiobtn5, HighLight.Shape.RECTANGLE,6)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                TextView guideText = view.findViewById(R.id.ttt);
                                guideText.setText("“考试”提供安全人员考核、双重预防考试等专业安全知识测试和考试");
                            }
                        })
                        .setLayoutRes(R.layout.view_guide_simple_1))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(radiobtn3, HighLight.Shape.RECTANGLE,6)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                TextView guideText = view.findViewById(R.id.ttt);
                                guideText.setText("“通讯录”可以查看公司同事的联系方式");
                            }
                        })
                        .setLayoutRes(R.layout.view_guide_simple_1))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(radiobtn4, HighLight.Shape.RECTANGLE,6)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                TextView guideText = view.findViewById(R.id.ttt);
                                guideText.setText("“我的”管理所有与个人相关的功能");
                            }
                        })
                        .setLayoutRes(R.layout.view_guide_simple_1))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // mNewhomeFragment cannot be null here, because initView either found or
                        // created it before building the guide, and the shown code never sets it
                        // back to null.
                        mNewhomeFragment.showYinDaoYe(false);
                    }
                }).show();

    }

    @Override
    protected void initListener() {
        // Every tab change runs through one transaction: all existing tab fragments are hidden,
        // then the chosen one is added on first use or shown otherwise, and the transaction is
        // committed at the end. The switch reads getCheckedRadioButtonId() rather than the
        // checkedId argument.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new local transaction is made for each change; it shadows the transaction
                // field, which only initView uses.
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radiobtn1:
                        currentTag = 0;
                        setToolBarModel();
                        hideAllFragment(transaction);
                        if(mNewhomeFragment == null){
                            mNewhomeFragment = new NewhomeFragment();
                            transaction.add(R.id.activity_main_framelayouts,mNewhomeFragment,"mNewhomeFragment");
                        }else{
                            transaction.show(mNewhomeFragment);
                        }
                        checkId = R.id.radiobtn1;
                        break;
                    case R.id.radiobtn2:
                        // User types 0, 2 and 3 may not open the training tab. For them the
                        // selection is undone and a dialog explains why with getUserTypeMsg().
                        // Type 0 gets a button that opens CompanyActivity with the extra from=11;
                        // the other two get an acknowledge button and a button that dials
                        // getGuanliyuan().
                        if(AppContext.getInstance().getUserType() == 0
                                ||AppContext.getInstance().getUserType() == 2
                                ||AppContext.getInstance().getUserType() == 3){
                            // check(checkId) fires this listener again for the previous tab, and
                            // that nested call commits its own transaction to show the previous
                            // tab again. This outer transaction is then dropped by the return
                            // below and never committed. Example: a type 2 user on the home tab
                            // taps radiobtn2; the nested call selects radiobtn1 again and shows
                            // the home fragment, and then the dialog appears.
                            group.check(checkId);
                            final AAMyAlertDialog aaMyAlertDialog = new AAMyAlertDialog(MainActivity.this);
                            aaMyAlertDialog.setTitle("提示");
                            aaMyAlertDialog.setMessage(AppContext.getInstance().getUserTypeMsg());
                            if(AppContext.getInstance().getUserType() == 0){//还未申请企业
                                aaMyAlertDialog.setPositiveButton("去申请", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        aaMyAlertDialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this, CompanyActivity.class);
                                        intent.putExtra("from",11);
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                aaMyAlertDialog.setPositiveButton("我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        aaMyAlertDialog.dismiss();
                                    }
                                });
                                aaMyAlertDialog.setNegativeButton("联系管理员", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        aaMyAlertDialog.dismiss();
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in. If no activity can handle the intent, startActivity
                                        // throws and the toast says that a call cannot be started.
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + AppContext.getInstance().getGuanliyuan()));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            UIHelper.toastMessage(MainActivity.this, "无法调起通话功能");
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            aaMyAlertDialog.show();
                            return;
                        }
                        // Set before setToolBarModel so that the status bar turns white for this
                        // tab.
                        currentTag = 1;
                        setToolBarModel();
                        hideAllFragment(transaction);
                        if(mStudyFragment == null){
                            mStudyFragment = new StudyFragment();
                            transaction.add(R.id.activity_main_framelayouts,mStudyFragment,"mStudyFragment");
                        }else{
                            transaction.show(mStudyFragment);
                        }
                        checkId = R.id.radiobtn2;
                        break;
                    case R.id.radiobtn3:
                        // Same access check and dialog as the training tab, here applied to the
                        // contacts tab.
                        if(AppContext.getInstance().getUserType() == 0
                                ||AppContext.getInstance().getUserType() == 2
                                ||AppContext.getInstance().getUserType() == 3){
                            group.check(checkId);
                            final AAMyAlertDialog aaMyAlertDialog = new AAMyAlertDialog(MainActivity.this);
                            aaMyAlertDialog.setTitle("提示");
                            aaMyAlertDialog.setMessage(AppContext.getInstance().getUserTypeMsg());
                            if(AppContext.getInstance().getUserType() == 0){//还未申请企业
                                aaMyAlertDialog.setPositiveButton("去申请", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        aaMyAlertDialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this, CompanyActivity.class);
                                        intent.putExtra("from",11);
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                aaMyAlertDialog.setPositiveButton("我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        aaMyAlertDialog.dismiss();
                                    }
                                });
                                aaMyAlertDialog.setNegativeButton("联系管理员", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        aaMyAlertDialog.dismiss();
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + AppContext.getInstance().getGuanliyuan()));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            UIHelper.toastMessage(MainActivity.this, "无法调起通话功能");
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            aaMyAlertDialog.show();
                            return;
                        }
                        currentTag = 2;
                        setToolBarModel();
                        hideAllFragment(transaction);
                        if(mMaillistFragment == null){
                            mMaillistFragment = new MaillistFragment();
                            transaction.add(R.id.activity_main_framelayouts,mMaillistFragment,"mMaillistFragment");
                        }else{
                            transaction.show(mMaillistFragment);
                        }
                        checkId = R.id.radiobtn3;
                        break;
                    case R.id.radiobtn4:
                        currentTag = 3;
                        setToolBarModel();
                        hideAllFragment(transaction);
                        if(mMineFragment == null){
                            mMineFragment = new MineFragment();
                            // The tag "MyFragment" must match the lookup in initView.
                            transaction.add(R.id.activity_main_framelayouts,mMineFragment,"MyFragment");
                        }else{
                            transaction.show(mMineFragment);
                        }
                        checkId = R.id.radiobtn4;
                        break;
                    case R.id.radiobtn5:
                        currentTag = 4;
                        setToolBarModel();
                        hideAllFragment(transaction);
                        if(mTestFragment == null){
                            mTestFragment = new TestFragment();
                            // The test tab is tagged "mGovernanceFragment" to match the lookup in
                            // initView.
                            transaction.add(R.id.activity_main_framelayouts,mTestFragment,"mGovernanceFragment");
                        }else{
                            transaction.show(mTestFragment);
                        }
                        checkId = R.id.radiobtn5;
                        break;
                }
                // commitAllowingStateLoss lets the tab switch commit even after
                // onSaveInstanceState without throwing. The price is that such a late change is
                // not kept in the saved state.
                transaction.commitAllowingStateLoss();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the button for currentTag again. setChecked(true) on a button that is already
        // checked fires no change, so the tab listener runs only when the checked button differs
        // from currentTag. Values outside 0 to 4 match no case and change nothing.
        switch (currentTag){
            case 0:
                radiobtn1.setChecked(true);
                break;
            case 1:
                radiobtn2.setChecked(true);
                break;
            case 2:
                radiobtn3.setChecked(true);
                break;
            case 3:
                radiobtn4.setChecked(true);
                break;
            case 4:
                radiobtn5.setChecked(true);
                break;
        }
    }

    //隐藏所有的fragment
    private void hideAllFragment(FragmentTransaction transaction){
        // Fragments not created yet are null and skipped, so this works before any tab other than
        // home has been opened. The caller's transaction then shows or adds the chosen fragment.
        if(mNewhomeFragment != null){
            transaction.hide(mNewhomeFragment);
        }
        if(mMaillistFragment != null){
            transaction.hide(mMaillistFragment);
        }
        if(mMineFragment != null){
            transaction.hide(mMineFragment);
        }
        if(mStudyFragment != null){
            transaction.hide(mStudyFragment);
        }
        if(mTestFragment != null){
            transaction.hide(mTestFragment);
        }
    }

    @Override
    protected void initData() {
        //检测升级
        checkNewVersion();
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * Builds three tab descriptors, each with a selected icon, an unselected icon and a label from
     * bottom_bar_item_1 to bottom_bar_item_3. A new list is returned on each call.
     */
    public List<TabViewChild> getMainPageTabs() {
        List<TabViewChild> tabViewChildList = new ArrayList<>();
        tabViewChildList.add(new TabViewChild(R.mipmap.tab_task_selected2, R.mipmap.tab_task_nor2, getResources().getString(R.string.bottom_bar_item_1)));
        tabViewChildList.add(new TabViewChild(R.mipmap.tab_addressbook_selected2, R.mipmap.tab_addressbook_nor2, getResources().getString(R.string.bottom_bar_item_2)));
        tabViewChildList.add(new TabViewChild(R.mipmap.tab_mine_selected2, R.mipmap.tab_mine_nor2, getResources().getString(R.string.bottom_bar_item_3)));
        return tabViewChildList;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only currentPosition is saved; on restore it is read back, with 0 when the key is
        // absent.
        outState.putInt("currentPosition", currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("currentPosition", 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The press goes to the superclass handling only when RepeatHelper.isFastDoubleAction()
        // returns true. Otherwise the repeat_to_finish toast is shown and the press is consumed.
        if (RepeatHelper.isFastDoubleAction()) {
            super.onBackPressed();
        } else {
            UIHelper.toastMessage(this, R.string.repeat_to_finish);
        }
    }

    public void setToolBarModel(){
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // Only the home tab (currentTag 0) gets the theme blue status bar; every other tab gets
        // white.
        if(currentTag != 0){
            StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        }else {
            StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.theme_blue));
        }
    }

    @Subscribe
    @Override
    public void onBusEvent(BusEvent busEvent){
        // busEvent.msg must be non-null, since a switch on a null String throws
        // NullPointerException. Only "loginOut" is handled: it opens LoginActivity and finishes
        // this activity. Other messages are ignored.
        switch (busEvent.msg){
            case "loginOut":
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Subscribe
    public void onInputStreamRegister(InputStreamEvent event){

        // A null event is ignored, and only type 0 is handled.
        if (event == null)
            return;
        switch (event.type){
            case 0:
                // decodeStream returns null if the stream cannot be decoded. The bitmap is then
                // registered under the login user's map.phone, which needs getLoginUser() and its
                // map to be non-null. The result is only logged.
                Bitmap bitmap = BitmapFactory.decodeStream(event.inputStream);
                boolean registered = converterBitmap2ArcFile(bitmap,AppContext.getInstance().getLoginUser().map.phone);//注册用户
                Log.e("xxx","----"+(registered?"头像注册成功":"头像注册失败"));
                break;
        }
    }
}
