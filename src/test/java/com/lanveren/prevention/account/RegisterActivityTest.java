/*
 * Robolectric tests of registration, reached by tapping sign-in on LoginActivity and launching the
 * started intent. requestCode asks the stub backend for a code and returns it from the store. fill
 * types a fixed name and ID card plus the given code and passwords. The tests register and then
 * log in with the new account. They walk through the refusals in the order the screen checks them,
 * and they open the agreement page with its HTML.
 */
package com.lanveren.prevention.account;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.H5WebViewActivity;
import com.lanveren.prevention.activity.LoginActivity;
import com.lanveren.prevention.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private BackendServer server;
    private RegisterActivity activity;
    private View root;

    @Before
    public void setUp() {
        server = TestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.click(login.getWindow().getDecorView(), R.id.signIn);
        Intent intent = Ui.nextStarted(login);
        activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        root = activity.getWindow().getDecorView();
    }

    /** Asks for a code for phone and waits until the screen counts down. */
    private String requestCode(String phone) throws Exception {
        Ui.type(root, R.id.phoneNumber, phone);
        Ui.getCode(root, R.id.et_code);
        TextView getCode = activity.findViewById(R.id.et_code).findViewById(R.id.getCode);
        // A countdown label ending in "s" shows the code was sent, so the store has it.
        TestSupport.waitUntil(() -> getCode.getText().toString().endsWith("s"));
        return server.store().lastCode(phone);
    }

    private void fill(String code, String pwd, String pwdAgain) {
        Ui.type(root, R.id.nameTv, "周新员");
        Ui.type(root, R.id.et_code, code);
        Ui.type(root, R.id.idCardName, "110101199203034567");
        Ui.type(root, R.id.passwordTv, pwd);
        Ui.type(root, R.id.passwordTvAgin, pwdAgain);
    }

    @Test
    public void registeredAccountCanLogIn() throws Exception {
        String code = requestCode("13900000021");
        fill(code, "reg12345", "reg12345");
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        Ui.click(root, R.id.register);
        // Success finishes the screen, which is awaited because it follows the server reply.
        TestSupport.waitUntil(() -> activity.isFinishing());

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("110101199203034567", server.store().account("13900000021").idCard);
        // The new account logs in, and the test expects an applyStatusType of -1 for it.
        assertEquals(-1, TestSupport.login("13900000021", "reg12345").map.applyStatusType);
    }

    @Test
    public void formRulesAndServerRefusals() throws Exception {
        Ui.click(root, R.id.register);
        // An empty phone is refused on the device before anything else is checked.
        assertEquals("请输入你的手机号", ShadowToast.getTextOfLatestToast());

        Ui.type(root, R.id.phoneNumber, "13800000001");
        Ui.getCode(root, R.id.et_code);
        // A registered number is refused by the server when a code is requested.
        TestSupport.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        String code = requestCode("13900000022");
        fill(code, "reg12345", "reg54321");
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        Ui.click(root, R.id.register);
        // The password mismatch is caught on the device, even though the code is valid.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        // The code is always wrong here: if the real code is 000000, 111111 is used instead.
        fill("000000".equals(code) ? "111111" : "000000", "reg12345", "reg12345");
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(false);
        Ui.click(root, R.id.register);
        // The unchecked agreement is refused on the device, before the wrong code ever reaches the
        // server.
        assertEquals("请阅读并同意注册协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        Ui.click(root, R.id.register);
        // With the box checked, the wrong code is sent and the server refuses it.
        TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused registration creates no account in the store.
        assertEquals(null, server.store().account("13900000022"));
    }

    @Test
    public void agreementShowsTheServersText() throws Exception {
        Ui.click(root, R.id.xieyi);
        Intent intent = Ui.nextStarted(activity);
        assertEquals(H5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        H5WebViewActivity agreement = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        WebView web = agreement.findViewById(R.id.webview);
        // The agreement text arrives from the server and is loaded with loadDataWithBaseURL, so
        // the test waits until a load has been recorded.
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户应如实填写注册信息"));
        // The markup shows the page receives the server's HTML as it was sent.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>2. 用户应妥善保管账号和密码。</p>"));
    }
}
