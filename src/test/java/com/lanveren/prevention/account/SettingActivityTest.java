/*
 * Robolectric tests of the settings screen as reached from the app. setUp logs in account
 * 13800000003, builds MainActivity, taps the fourth tab and the settings row, and launches the
 * started SettingActivity. open taps a settings row, checks the class it started and builds that
 * screen. The tests change the password and show that the old one is checked on the device and
 * again by the server. They also store feedback and log out through a confirmation dialog.
 * restorePassword resets the shared store account after each test.
 */
package com.lanveren.prevention.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.FeedbackActivity;
import com.lanveren.prevention.activity.LoginActivity;
import com.lanveren.prevention.activity.MainActivity;
import com.lanveren.prevention.activity.ResetPwdActivity;
import com.lanveren.prevention.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings (opened from the Mine tab): change password, feedback, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String PHONE = "13800000003";
    private BackendServer server;
    private MainActivity main;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        TestSupport.login(PHONE, "test1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.click(main.getWindow().getDecorView(), R.id.radiobtn4);
        Ui.click(main.getWindow().getDecorView(), R.id.ll_setting);
        Intent intent = Ui.nextStarted(main);
        assertEquals(SettingActivity.class.getName(), Ui.className(intent));
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @After
    public void restorePassword() {
        // Runs even after a failure, since two tests change this password in the store.
        server.store().account(PHONE).password = "test1234";
    }

    /**
     * The started class is asserted before building, so a wrong row fails here instead of
     * producing the wrong screen.
     */
    private <T extends android.app.Activity> T open(int id, Class<T> screen) {
        Ui.click(settings.getWindow().getDecorView(), id);
        Intent intent = Ui.nextStarted(settings);
        assertEquals(screen.getName(), Ui.className(intent));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void changePasswordChecksTheOldOneFirst() throws Exception {
        ResetPwdActivity reset = open(R.id.ll_reset_pwd, ResetPwdActivity.class);
        View root = reset.getWindow().getDecorView();
        Ui.type(root, R.id.et_old_pwd, "not-mine");
        Ui.type(root, R.id.et_new_pwd, "changed9");
        Ui.type(root, R.id.et_new_pwd_again, "changed9");
        Ui.click(root, R.id.tv_ok);
        // This toast is read at once, so the old password is checked on the device. The server's
        // own refusal in the next test has a different text.
        assertEquals("原密码错误,请重新输入!", ShadowToast.getTextOfLatestToast());

        Ui.type(root, R.id.et_old_pwd, "test1234");
        Ui.type(root, R.id.et_new_pwd_again, "changed0");
        Ui.click(root, R.id.tv_ok);
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());

        Ui.type(root, R.id.et_new_pwd_again, "changed9");
        Ui.click(root, R.id.tv_ok);
        TestSupport.waitUntil(reset::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        // The new password is stored on the server.
        assertEquals("changed9", server.store().account(PHONE).password);
        // The saved login user is updated too, so the check on the device matches the new password
        // later.
        assertEquals("changed9", AppContext.getInstance().getLoginUser().pwd);
    }

    @Test
    public void theServerRefusesAnOldPasswordChangedElsewhere() throws Exception {
        // The server password changes behind the app's back, so the device check still passes with
        // test1234 and only the server refuses.
        server.store().account(PHONE).password = "elsewhere9";
        ResetPwdActivity reset = open(R.id.ll_reset_pwd, ResetPwdActivity.class);
        View root = reset.getWindow().getDecorView();
        Ui.type(root, R.id.et_old_pwd, "test1234");
        Ui.type(root, R.id.et_new_pwd, "changed9");
        Ui.type(root, R.id.et_new_pwd_again, "changed9");
        Ui.click(root, R.id.tv_ok);
        TestSupport.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        // The refused change leaves the server's password as it was.
        assertEquals("elsewhere9", server.store().account(PHONE).password);
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        FeedbackActivity feedback = open(R.id.ll_feedback, FeedbackActivity.class);
        View root = feedback.getWindow().getDecorView();
        Ui.click(root, R.id.saveData);
        // An empty message is refused on the device.
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.editext)).setText("巡检路线三的照明需要加强");
        // The counter shows the typed length over the limit: the message has 12 characters, giving
        // 12/100.
        assertEquals("12/100", ((TextView) feedback.findViewById(R.id.numberTv)).getText().toString());
        Ui.click(root, R.id.saveData);
        TestSupport.waitUntil(feedback::isFinishing);
        assertEquals("意见反馈成功！", ShadowToast.getTextOfLatestToast());
        // Index 0 means this test expects the opinions list to hold only its own entry.
        JsonObject stored = server.store().list("opinions").get(0);
        assertEquals("巡检路线三的照明需要加强", stored.get("msg").getAsString());
        // The feedback is tied to account id "3", the logged-in user.
        assertEquals("3", stored.get("userId").getAsString());
    }

    @Test
    public void logOutReturnsToTheLoginScreen() {
        Ui.click(settings.getWindow().getDecorView(), R.id.tv_login_out);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) confirm.findViewById(R.id.tv_alert_msg)).getText().toString());
        confirm.findViewById(R.id.tv_alert_positive).performClick();
        // Idling runs the logout work posted by the confirm button.
        Ui.idle();

        assertTrue(settings.isFinishing());
        assertNull(AppContext.getInstance().getLoginUser());
        // The login screen is started from MainActivity, which also finishes, so no logged-in
        // screen remains.
        assertEquals(LoginActivity.class.getName(), Ui.className(Ui.nextStarted(main)));
        assertTrue(main.isFinishing());
    }
}
