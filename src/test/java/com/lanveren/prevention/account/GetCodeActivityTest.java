/*
 * Robolectric tests of password recovery against the stub backend. setUp reaches GetCodeActivity
 * as a user would: it taps the forgot link on LoginActivity and builds the screen from the intent
 * that was started for a result. requestCode types a phone, taps get-code, waits for the countdown
 * and returns the code the stub store recorded. The tests set a new password and log in with it,
 * check that the code button recovers after the screen is stopped mid-countdown, and check local
 * and server refusals. The store's account is shared across tests, so restorePassword resets it
 * after each one.
 */
package com.lanveren.prevention.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.GetCodeActivity;
import com.lanveren.prevention.activity.LoginActivity;
import com.lanveren.prevention.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Recovering a forgotten password from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GetCodeActivityTest {
    private static final String PHONE = "13800000004";
    private BackendServer server;
    private LoginActivity login;
    /**
     * The request intent is kept so the screen's result can be handed back to this same login
     * screen.
     */
    private Intent forget;
    /**
     * The controller is kept so a test can stop and restart the screen's lifecycle.
     */
    private ActivityController<GetCodeActivity> controller;
    private GetCodeActivity activity;
    private View root;

    @Before
    public void setUp() {
        server = TestSupport.backend();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.click(login.getWindow().getDecorView(), R.id.forgetPsd);
        // nextStartedForResult also drops the start from the plain-start queue, so later
        // nextStarted calls do not return it.
        forget = Ui.nextStartedForResult(login).intent;
        controller = Robolectric.buildActivity(GetCodeActivity.class, forget).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
    }

    @After
    public void restorePassword() {
        // This runs even after a failing test, because newPasswordComesBackToLoginAndLogsIn
        // changes the password to found567.
        server.store().account(PHONE).password = "test1234";
    }

    private String requestCode(String phone) throws Exception {
        Ui.type(root, R.id.et_mobile, phone);
        Ui.getCode(root, R.id.et_code);
        TextView getCode = activity.findViewById(R.id.et_code).findViewById(R.id.getCode);
        // A countdown label ending in "s" shows the server accepted the request; only then is
        // lastCode sure to hold the code.
        TestSupport.waitUntil(() -> getCode.getText().toString().endsWith("s"));
        return server.store().lastCode(phone);
    }

    @Test
    public void newPasswordComesBackToLoginAndLogsIn() throws Exception {
        String code = requestCode(PHONE);
        Ui.type(root, R.id.et_new_pwd, "found567");
        Ui.type(root, R.id.et_new_pwd_again, "found567");
        Ui.type(root, R.id.et_code, code);
        Ui.click(root, R.id.tv_ok);
        TestSupport.waitUntil(() -> activity.isFinishing());
        Ui.idle();
        // The progress dialog must be gone once the screen has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result goes to login as if the recovery screen had returned. Login copies the phone
        // and new password into its fields, so tapping login signs in with them.
        shadowOf(login).receiveResult(forget, shadow.getResultCode(), shadow.getResultIntent());
        Ui.click(login.getWindow().getDecorView(), R.id.tv_login);
        assertEquals(MainActivity.class.getName(), Ui.className(Ui.waitForStart(login)));
        assertEquals("found567", server.store().account(PHONE).password);
        assertEquals("found567", AppContext.getInstance().getLoginUser().pwd);
    }

    @Test
    public void theCodeButtonComesBackAfterLeavingDuringTheCountdown() throws Exception {
        requestCode(PHONE);
        controller.pause().stop();
        // 61 seconds of main-looper time pass while the screen is stopped. After resuming, the
        // button must show its starting label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        controller.start().resume();
        TextView getCode = activity.findViewById(R.id.et_code).findViewById(R.id.getCode);
        assertEquals("获取验证码", getCode.getText().toString());
        // A second request must succeed, so the countdown no longer blocks the button.
        requestCode(PHONE);
    }

    @Test
    public void unknownPhoneMismatchAndWrongCodeAreRefused() throws Exception {
        Ui.type(root, R.id.et_mobile, "13999999999");
        Ui.getCode(root, R.id.et_code);
        // An unregistered number is refused by the server, so the toast is awaited.
        TestSupport.waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        String code = requestCode(PHONE);
        Ui.type(root, R.id.et_new_pwd, "found567");
        Ui.type(root, R.id.et_new_pwd_again, "found765");
        Ui.type(root, R.id.et_code, code);
        Ui.click(root, R.id.tv_ok);
        // The mismatch toast is read at once, so this check is made on the device before any
        // request.
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());

        Ui.type(root, R.id.et_new_pwd_again, "found567");
        // The code typed is always different from the real one: if the real code is 000000, 111111
        // is used instead.
        Ui.type(root, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        Ui.click(root, R.id.tv_ok);
        TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The refused attempts leave the stored password as it was.
        assertEquals("test1234", server.store().account(PHONE).password);
    }
}
