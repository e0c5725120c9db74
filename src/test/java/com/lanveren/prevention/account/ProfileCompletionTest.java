/*
 * Robolectric tests of the profile form EditUserInfoActivity for a logged-in user. openForm opens
 * the form and waits for the server's user name to appear, so every check runs on a loaded form.
 * The tests compare fields with the stub account, submit an edit and read it back from the store,
 * and load a profile with a blank sex and a one-character ID card. They also show which refusals
 * happen on the device and which the server makes. me is the store's live account, so a test that
 * edits it restores it in finally.
 */
package com.lanveren.prevention.account;

import android.app.Activity;
import android.content.Intent;

import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.EditUserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Account;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.open;
import static com.lanveren.prevention.UnwiredSteps.text;
import static com.lanveren.prevention.UnwiredSteps.toast;
import static com.lanveren.prevention.UnwiredSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A9: complete the profile (个人信息完善) from the server's profile and submit it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCompletionTest {
    private Account me;

    @Before
    public void setUp() throws Exception {
        // Logging in first gives the form a session to load its profile with.
        TestSupport.login("13800000003", "test1234");
        me = TestSupport.backend().store().account("13800000003");
    }

    private EditUserInfoActivity openForm() throws Exception {
        EditUserInfoActivity form = open(EditUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class));
        // The profile loads asynchronously; the matching user name marks the end of the load.
        waitUntil(() -> me.userName.equals(text(form, R.id.userName)));
        return form;
    }

    @Test
    public void formStartsFromTheProfileAndSavesWhatIsTyped() throws Exception {
        EditUserInfoActivity form = openForm();
        assertEquals("男", text(form, R.id.gender));
        assertEquals("13800000003", text(form, R.id.phoneNumber));
        assertEquals("110101198805053311", text(form, R.id.idCard));

        type(form, R.id.birthdayEt, "1988-05-05");
        click(form, R.id.tv_tool_right);
        // Saving finishes the form with RESULT_OK once the server has accepted it.
        waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("1988-05-05", me.birthday);
        // The unchanged phone is sent too, and the stored value stays the same.
        assertEquals("13800000003", me.phone);
    }

    @Test
    public void anIncompleteProfileStillFillsTheForm() throws Exception {
        String sex = me.sex;
        String card = me.idCard;
        // A blank sex and a one-character ID card must not stop the form from filling.
        me.sex = "";
        me.idCard = "1";
        try {
            EditUserInfoActivity form = openForm();
            assertEquals("1", text(form, R.id.idCard));
            assertEquals("13800000003", text(form, R.id.phoneNumber));
        } finally {
            me.sex = sex;
            me.idCard = card;
        }
    }

    @Test
    public void requiredFieldsAreCheckedHereAndThePhoneByTheServer() throws Exception {
        EditUserInfoActivity form = openForm();
        type(form, R.id.userName, "");
        click(form, R.id.tv_tool_right);
        // These toasts are read at once, so the name and ID checks run on the device.
        assertEquals("请输入姓名", toast());
        type(form, R.id.userName, me.userName);
        type(form, R.id.idCard, "");
        click(form, R.id.tv_tool_right);
        assertEquals("请输入省份证号", toast());

        type(form, R.id.idCard, "110101198805053311");
        // A seven-digit phone passes the checks on the device; the server refuses it, so the toast
        // is awaited.
        type(form, R.id.phoneNumber, "1380000");
        click(form, R.id.tv_tool_right);
        waitUntil(() -> "手机号格式不正确".equals(toast()));
        assertFalse(form.isFinishing());
        assertEquals("13800000003", me.phone);
    }
}
