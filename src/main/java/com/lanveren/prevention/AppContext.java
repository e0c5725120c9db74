/*
 * Application subclass that runs once per process: onCreate records the singleton, initialises the
 * UI helpers, registers the WXAPI client and starts InitializeService. It also caches the
 * logged-in User and the current company/post bean. Each is loaded lazily from JSON in the private
 * "app_context" preferences on first read, and each set writes both the field and the preferences.
 * The token, user id and apply-status helpers all go through getLoginUser.
 */
package com.lanveren.prevention;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanveren.prevention.bean.CurrentCompanyAndOrgBean;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.common.Constants;
import com.lanveren.prevention.service.InitializeService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.galvafen.library.util.UIUtils;
import io.galvafen.library.util.gson.GsonUtils;

/**
 * 全局上下文：保存登录用户、token、当前企业与岗位
 */
public class AppContext extends Application {
    private static final String PREF_NAME = "app_context";
    private static final String CONFIG_CURRENT_COMPANY = "current_company";

    /**
     * Set in onCreate; static callers such as AppPreference reach the app through getInstance,
     * which returns null until then.
     */
    private static AppContext instance;

    public static String messsage;
    public static boolean isOpenFaceReg;
    public static boolean isSL;
    public static boolean isValidate;
    public static int pageCount;
    public static int pageTotal;
    public static IWXAPI WXapi;

    private User user;
    private CurrentCompanyAndOrgBean currentCompanyAndOrgBean;
    private String guanliyuan;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UIUtils.init(this);
        WXapi = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, true);
        WXapi.registerApp(Constants.WEIXIN_APP_ID);
        Intent intent = new Intent(this, InitializeService.class);
        intent.setAction(InitializeService.ACTION_INIT_WHEN_APP_CREATE);
        startService(intent);
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the cached user, or on first use parses it from the saved JSON; with nothing saved
     * it stays null and the preferences are read again on the next call.
     */
    public User getLoginUser() {
        if (user == null) {
            String json = getPreferences().getString(Constants.CONFIG_LOGIN_USER, null);
            if (!TextUtils.isEmpty(json)) {
                user = GsonUtils.fromJson(json, User.class);
            }
        }
        return user;
    }

    /**
     * 保存当前用户；传 null 即退出登录
     */
    public void setUser(User user) {
        this.user = user;
        // The field is set before the asynchronous apply(), so reads in this process see the new
        // user at once; a null value removes the stored key.
        getPreferences().edit().putString(Constants.CONFIG_LOGIN_USER, user == null ? null : GsonUtils.toJson(user)).apply();
    }

    public String getToken() {
        User user = getLoginUser();
        return user == null ? null : user.jwttoken;
    }

    /**
     * Does nothing without a logged-in user; otherwise the whole user is saved again with the new
     * token.
     */
    public void setToken(String token) {
        User user = getLoginUser();
        if (user != null) {
            user.jwttoken = token;
            setUser(user);
        }
    }

    public String getLoginUserId() {
        User user = getLoginUser();
        // Never returns null: no user or no id gives an empty string.
        return user == null || user.userId == null ? "" : user.userId;
    }

    /**
     * 0 未申请企业，1 审核通过，2 审核中，3 审核未通过
     */
    public int getUserType() {
        User user = getLoginUser();
        if (user == null || user.map == null) {
            return 0;
        }
        // Maps the server's applyStatusType to the codes above: 0 gives 2, 1 gives 1, 2 gives 3,
        // and anything else gives 0, as does a missing user or map.
        switch (user.map.applyStatusType) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    public String getUserTypeMsg() {
        User user = getLoginUser();
        if (user != null && user.map != null && !TextUtils.isEmpty(user.map.applyStatusMsg)) {
            return user.map.applyStatusMsg;
        }
        // Fallback text saying the user has not bound a company, also used when the server message
        // is empty.
        return "您还未绑定企业";
    }

    public String getGuanliyuan() {
        return guanliyuan;
    }

    /**
     * Kept only in memory, unlike user and company, so it is gone after a process restart;
     * LoginActivity sets it from the login reply.
     */
    public void setGuanliyuan(String guanliyuan) {
        this.guanliyuan = guanliyuan;
    }

    public CurrentCompanyAndOrgBean getCurrentCompanyAndOrgBean() {
        if (currentCompanyAndOrgBean == null) {
            String json = getPreferences().getString(CONFIG_CURRENT_COMPANY, null);
            // null until a company and post are chosen (HeadActivity): its callers test for null
            currentCompanyAndOrgBean = TextUtils.isEmpty(json) ? null
                    : GsonUtils.fromJson(json, CurrentCompanyAndOrgBean.class);
        }
        return currentCompanyAndOrgBean;
    }

    public void setCurrentCompanyAndOrgBean(CurrentCompanyAndOrgBean bean) {
        this.currentCompanyAndOrgBean = bean;
        // As with setUser, null clears both the field and the stored JSON.
        getPreferences().edit().putString(CONFIG_CURRENT_COMPANY, bean == null ? null : GsonUtils.toJson(bean)).apply();
    }
}
