/*
 * Robolectric tests of the login screen against the stub backend. They cover a successful login
 * that saves the user in AppContext and opens MainActivity. They cover refusals, first on the
 * device and then by the server, and the links to password recovery and registration. type and
 * click act on the decor view through Ui. setUp takes the backend from TestSupport and builds a
 * resumed LoginActivity.
 */
package com.lanveren.prevention.account;

import android.app.Activity;
import android.content.Intent;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.GetCodeActivity;
import com.lanveren.prevention.activity.LoginActivity;
import com.lanveren.prevention.activity.MainActivity;
import com.lanveren.prevention.activity.RegisterActivity;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.view.CustomEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.backend();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        Ui.type(activity.getWindow().getDecorView(), id, text);
    }

    private void click(int id) {
        Ui.click(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void loginKeepsTheUserAndOpensTheMainScreen() throws Exception {
        type(R.id.et_mobile, "13800000001");
        type(R.id.et_pwd, "test1234");
        click(R.id.tv_login);
        // MainActivity starts only after the server replies, so waitForStart polls until it
        // appears.
        assertEquals(MainActivity.class.getName(), Ui.className(Ui.waitForStart(activity)));
        assertTrue(activity.isFinishing());
        User user = AppContext.getInstance().getLoginUser();
        assertEquals("13800000001", user.accountName);
        assertEquals("test1234", user.pwd);
        // The saved token maps back to account "1" in the store, so it is the one the server
        // issued.
        assertEquals("1", server.store().accountByToken(user.jwttoken).id);
        // The post, user type and guanliyuan value below come from the login reply for this
        // account.
        assertEquals("安全员", user.map.gangwei);
        assertEquals(1, AppContext.getInstance().getUserType());
        assertEquals("13800000001", AppContext.getInstance().getGuanliyuan());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        click(R.id.tv_login);
        // Empty fields are refused on the device, so their toasts are read without waiting.
        assertEquals("请输入你的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_mobile, "13800000001");
        click(R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(R.id.et_pwd, "wrong-password");
        click(R.id.tv_login);
        // The wrong password reaches the server, so its toast is awaited.
        TestSupport.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Ui.nextStarted(activity));
        // A refused login saves no user and leaves the screen open.
        assertNull(AppContext.getInstance().getLoginUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgetPasswordReturnsTheNewAccountAndSignInOpensRegistration() {
        click(R.id.forgetPsd);
        Intent forget = Ui.nextStartedForResult(activity).intent;
        assertEquals(GetCodeActivity.class.getName(), forget.getComponent().getClassName());
        // The result mimics what recovery returns, using the extras "mobile" and "pswd". Login
        // must copy both into its fields.
        shadowOf(activity).receiveResult(forget, Activity.RESULT_OK,
                new Intent().putExtra("mobile", "13800000004").putExtra("pswd", "newpass1"));
        assertEquals("13800000004", ((CustomEditText) activity.findViewById(R.id.et_mobile)).getEditTextString());
        assertEquals("newpass1", ((CustomEditText) activity.findViewById(R.id.et_pwd)).getEditTextString());

        click(R.id.signIn);
        // Registration is a plain start, not a start for a result.
        assertEquals(RegisterActivity.class.getName(), Ui.className(Ui.nextStarted(activity)));
    }
}
