/*
 * Robolectric tests of the Mine tab and the screens it starts: the profile header and detail
 * screen, the order shortcuts, the about page and the company application. Each test logs a seeded
 * account in, builds MainActivity, clicks through views with Ui and builds every started activity
 * from its recorded intent. Tests that change an account in the shared backend store save the old
 * value and restore it in finally, so later tests see the seed data. openProfile opens the detail
 * screen that pickAvatar then drives through the photo dialog and the album result, and the avatar
 * test uses this path twice.
 */
package com.lanveren.prevention.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.account.Ui;
import com.lanveren.prevention.activity.AboutUsActivity;
import com.lanveren.prevention.activity.CompanyActivity;
import com.lanveren.prevention.activity.MainActivity;
import com.lanveren.prevention.activity.OrderActivity;
import com.lanveren.prevention.activity.UserInfoActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.CompanyBean;
import com.lanveren.prevention.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.backend.Account;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, the profile screen it opens (avatar change), its order shortcuts and about page, and applying to a company. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * JUnit makes a new instance for each test, so the backend is ready before every test body
     * runs.
     */
    private final BackendServer server = TestSupport.backend();

    /**
     * Reads the text of a TextView by id; the view must exist in the activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the Mine tab and waits for the profile; returns the UserInfoActivity intent its header opens. */
    private static Intent openProfile(MainActivity main) throws Exception {
        Ui.click(main.getWindow().getDecorView(), R.id.radiobtn4);
        // Waits until the name is filled and the post line carries its prefix, that is until the
        // server's profile is on screen.
        TestSupport.waitUntil(() -> text(main, R.id.tv_name).length() > 0 && text(main, R.id.postName).startsWith("岗位："));
        Ui.click(main.getWindow().getDecorView(), R.id.info_ll);
        // The header click only records an intent; callers build UserInfoActivity from it
        // themselves.
        return Ui.nextStarted(main);
    }

    @Test
    public void mineShowsTheProfileFromTheServer() throws Exception {
        TestSupport.login("13800000001", "test1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent info = openProfile(main);
        assertEquals("张安全", text(main, R.id.tv_name));
        assertEquals("华东示范化工有限公司", text(main, R.id.companyName));
        assertEquals("岗位：安全员", text(main, R.id.postName));
        assertEquals("身份证：110101*******1234", text(main, R.id.idCardName));
        assertEquals("手机号：13800000001", text(main, R.id.phoneNumber));

        assertEquals(UserInfoActivity.class.getName(), Ui.className(info));
        // The profile travels as a serializable extra, so the detail screen starts with the same
        // user data.
        assertEquals("张安全", ((UserInfo) info.getSerializableExtra("userInfo")).userName);
    }

    @Test
    public void orderShortcutsOpenTheTabTheyName() throws Exception {
        TestSupport.login("13800000001", "test1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.click(main.getWindow().getDecorView(), R.id.radiobtn4);
        // For each shortcut, the label is the first child of its FrameLayout, and the
        // OrderActivity it starts must open on the tab with the same label.
        for (int shortcut : new int[]{R.id.order1con, R.id.order2con, R.id.order3con, R.id.order4con}) {
            String label = ((TextView) ((FrameLayout) main.findViewById(shortcut)).getChildAt(0)).getText().toString();
            Ui.click(main.getWindow().getDecorView(), shortcut);
            Intent intent = Ui.nextStarted(main);
            OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
            TabLayout tabs = orders.findViewById(R.id.mailListTab);
            // The state extra picks the tab; if it is missing the index is -1, getTabAt returns
            // null and the test fails here.
            View tab = tabs.getTabAt(intent.getIntExtra("state", -1)).getCustomView();
            assertEquals(label, ((TextView) tab.findViewById(R.id.tv_tab)).getText().toString());
        }
    }

    @Test
    public void aboutShowsTheVersionAndALongPressTheServer() throws Exception {
        TestSupport.login("13800000001", "test1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.click(main.getWindow().getDecorView(), R.id.radiobtn4);
        Ui.click(main.getWindow().getDecorView(), R.id.ll_aboutUs);
        Intent intent = Ui.nextStarted(main);
        assertEquals(AboutUsActivity.class.getName(), Ui.className(intent));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        TextView version = about.findViewById(R.id.verSionName);
        TextView server = about.findViewById(R.id.serverType);
        assertEquals("版本号：1.0", version.getText().toString());
        // The server line stays empty until a long press on the version fills it in.
        assertEquals("", server.getText().toString());
        version.performLongClick();
        assertEquals("http://server.example/", server.getText().toString());
    }

    /** Picks file as the new avatar through the profile's photo dialog and the album. */
    private static void pickAvatar(UserInfoActivity profile, File file) {
        // Clicking the avatar opens the choose dialog, and its album button starts a GET_CONTENT
        // picker that waits for a result.
        Ui.click(profile.getWindow().getDecorView(), R.id.headImg);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.btn_photo_album).performClick();
        Ui.idle();
        ShadowActivity.IntentForResult picker = Ui.nextStartedForResult(profile);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Delivers the picker's result straight to the profile, with the file's URI as the data.
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void newAvatarIsUploadedAndSaved() throws Exception {
        Account account = server.store().account("13800000003");
        // Saved so the finally block can restore the account's avatar for later tests.
        String oldHead = account.headImg;
        try {
            TestSupport.login("13800000003", "test1234");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, openProfile(main)).setup().get();
            assertEquals("王操作", text(profile, R.id.userName));
            // Grants both permissions before the dialog is used, so the camera and storage checks
            // pass.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // A file that does not decode (as on a device) fails and stays as it was.
            File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
            Files.write(broken.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
            // With invalid data disallowed, decoding the text file fails as it would on a device;
            // the flag is switched back right after the pick so later decodes in this test work.
            ShadowBitmapFactory.setAllowInvalidImageData(false);
            pickAvatar(profile, broken);
            ShadowBitmapFactory.setAllowInvalidImageData(true);
            // Waits for the failure toast.
            TestSupport.waitUntil(() -> "头像修改失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("not a picture", new String(Files.readAllBytes(broken.toPath()), StandardCharsets.UTF_8));

            File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                // A real 40 by 40 PNG, so this time the file decodes and the upload goes through.
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pickAvatar(profile, picked);
            TestSupport.waitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
            // The stored avatar path is checked only by its server files prefix and its file name
            // suffix.
            assertTrue(account.headImg.startsWith(server.baseUrl() + "/files/"));
            assertTrue(account.headImg.endsWith("picked.png"));
        } finally {
            account.headImg = oldHead;
        }
    }

    @Test
    public void profileWithAShortIdNumberOpens() throws Exception {
        Account account = server.store().account("13800000003");
        String card = account.idCard;
        // A one-character id number; the profile must still open and show it unchanged.
        account.idCard = "1";
        try {
            TestSupport.login("13800000003", "test1234");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, openProfile(main)).setup().get();
            assertEquals("1", text(profile, R.id.idCard));
        } finally {
            account.idCard = card;
        }
    }

    @Test
    public void searchingACompanyAndApplyingToIt() throws Exception {
        // finally resets this account's company to empty and its user type to 0 after the
        // application has changed them.
        Account account = server.store().account("13800000002");
        try {
            TestSupport.login("13800000002", "test5678");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // For this account, main starts CompanyActivity at once, and that activity is built
            // from the recorded intent.
            Intent apply = Ui.nextStarted(main);
            CompanyActivity companies = Robolectric.buildActivity(CompanyActivity.class, apply).setup().get();
            RecyclerView list = companies.findViewById(R.id.recyclerView);
            @SuppressWarnings("unchecked")
            ZZ_RecycleAdapter<CompanyBean> adapter = (ZZ_RecycleAdapter<CompanyBean>) list.getAdapter();
            // Two companies are listed before any search.
            TestSupport.waitUntil(() -> adapter.mDataList.size() == 2);

            ((EditText) companies.findViewById(R.id.search)).setText("物流");
            // The typed text filters the list down to the one company whose name contains it.
            TestSupport.waitUntil(() -> adapter.mDataList.size() == 1);
            assertEquals("华东示范物流有限公司", adapter.mDataList.get(0).companyName);
            // Lays the list out at 480 by 800 so the first row exists to be clicked.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            list.getChildAt(0).findViewById(R.id.item).performClick();
            Ui.idle();

            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("华东示范物流有限公司", ((TextView) confirm.findViewById(R.id.companyName)).getText().toString());
            confirm.findViewById(R.id.apply).performClick();
            // Waits until applying finishes the activity, then checks the account in the store and
            // the user type cached in AppContext.
            TestSupport.waitUntil(companies::isFinishing);
            assertEquals("2", account.companyId);
            assertEquals(2, account.userType);
            assertEquals(2, AppContext.getInstance().getUserType());   // 审核中 until approved
        } finally {
            account.companyId = "";
            account.userType = 0;
        }
    }
}
