/*
 * Robolectric tests for the rules list (tile 2) and the assessments list (tile 3), their detail
 * screens, and how attachment links reach FileDisplayActivity or PhotoViewActivity. setUp logs in
 * and keeps the backend base URL, so paths to files the backend serves can be built and compared.
 * The rule tests insert a zhidu record and drive the detail WebView's client directly with link
 * URLs. The assessment tests share openAssessment, and grantStorage gives READ_EXTERNAL_STORAGE
 * before an attachment is opened. One test leaves the permission ungranted to follow the request
 * path instead.
 */
package com.lanveren.prevention.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.AssessmentInfoActivity;
import com.lanveren.prevention.activity.FileDisplayActivity;
import com.lanveren.prevention.activity.PhotoViewActivity;
import com.lanveren.prevention.activity.ShowFragmentActivity;
import com.lanveren.prevention.activity.ZhiDuInfoActivity;
import com.lanveren.prevention.fragment.SafeFragment;
import com.lanveren.prevention.fragment.ZhiduFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B6 / B7: rules and assessments, with their attachments opened in the image or file viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * Base URL of the test backend; joined with /files/... to name files it serves.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
        base = TestSupport.backend().baseUrl();
    }

    /**
     * Granted through the Robolectric application shadow; without it, opening an attachment starts
     * a permission request instead of the viewer.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void ruleOpensAndItsLinksGoToTheViewers() throws Exception {
        // fileUrl carries the rule's HTML body, not a URL; the list row is expected to show its
        // text with the tags removed.
        Screens.insert("zhidu", "{institutionalType:'操作规程', name:'测试受限空间作业规程', symbol:'ZD-9', state:'1',"
                + " issuer:'安全生产部', cpnId:'1', orgId:'1', uploadTime:'2025-07-03', uploadUserId:'1',"
                + " fileUrl:'<p>进入受限空间前必须检测气体。</p>'}");
        ShowFragmentActivity home = Screens.tile(2);
        RecyclerView list = Screens.view(Screens.fragment(home, ZhiduFragment.class), R.id.recyclerView);
        Screens.waitRows(list);
        assertEquals("进入受限空间前必须检测气体。", Screens.text(Screens.row(list, 0), R.id.riskName));
        Screens.click(Screens.row(list, 0).findViewById(R.id.item));
        ZhiDuInfoActivity info = Screens.open(ZhiDuInfoActivity.class, Screens.next(home, ZhiDuInfoActivity.class));
        // The title joins the rule name and its symbol in parentheses.
        waitUntil(() -> "测试受限空间作业规程(ZD-9)".equals(Screens.text(info, R.id.titleName)));
        assertEquals("创建人：安全生产部", Screens.text(info, R.id.creatName));

        WebView page = info.findViewById(R.id.wrap_content);
        grantStorage();
        // Returning true means the WebView does not load the link itself; the activity starts
        // FileDisplayActivity for the text file, which then shows the file's contents.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "/files/kaohe-2025.txt"));
        FileDisplayActivity file = Screens.open(FileDisplayActivity.class, Screens.next(info, FileDisplayActivity.class));
        waitUntil(() -> Screens.text(file, R.id.fileText).startsWith("2025年度安全生产考核表"));

        // An image link goes to PhotoViewActivity instead, with a one-item imgList holding the
        // same URL and local set to false.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "/files/risk1.png"));
        Bundle imgInfo = Screens.next(info, PhotoViewActivity.class).getBundleExtra("imgInfo");
        assertEquals(base + "/files/risk1.png", imgInfo.getStringArrayList("imgList").get(0));
        assertFalse(imgInfo.getBoolean("local"));
    }

    @Test
    public void ruleHtmlIsLoadedAsWrittenWithScriptsOff() throws Exception {
        // The HTML mixes a percent sign, a hash, escaped entities and a root-relative link, to
        // show the body is passed on unchanged apart from the link.
        String id = Screens.insert("zhidu", "{institutionalType:'操作规程', name:'测试检测规程', symbol:'ZD-8', state:'1', issuer:'安全生产部',"
                + " cpnId:'1', orgId:'1', uploadTime:'2025-07-03', uploadUserId:'1',"
                + " fileUrl:'<p>合格率 100%，见 #3 与 &lt;b&gt;附图&lt;/b&gt;：<a href=\"/upload/a.png\">附图</a></p>'}").get("id").getAsString();
        ZhiDuInfoActivity info = Screens.open(ZhiDuInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhiDuInfoActivity.class).putExtra("id", id));
        waitUntil(() -> "测试检测规程(ZD-8)".equals(Screens.text(info, R.id.titleName)));
        WebView page = info.findViewById(R.id.wrap_content);
        // JavaScript must stay off, and the loaded data must equal the stored HTML except that the
        // relative href gains an absolute host prefix.
        assertFalse(page.getSettings().getJavaScriptEnabled());
        assertEquals("<p>合格率 100%，见 #3 与 &lt;b&gt;附图&lt;/b&gt;：<a href=\"http://files.example/upload/a.png\">附图</a></p>",
                shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Opens row 0 of SafeFragment's list, expected to be the record the test just inserted, and
     * waits until the detail title shows the given name.
     */
    private AssessmentInfoActivity openAssessment(String name) throws Exception {
        ShowFragmentActivity home = Screens.tile(3);
        RecyclerView list = Screens.view(Screens.fragment(home, SafeFragment.class), R.id.recyclerView);
        Screens.waitRows(list);
        Screens.click(Screens.row(list, 0).findViewById(R.id.item));
        AssessmentInfoActivity info = Screens.open(AssessmentInfoActivity.class, Screens.next(home, AssessmentInfoActivity.class));
        waitUntil(() -> name.equals(Screens.text(info, R.id.titleName)));
        return info;
    }

    @Test
    public void assessmentShowsResultsAndOpensItsFile() throws Exception {
        // Here fileUrl is absolute under the backend base, so the path extra can be compared
        // exactly.
        Screens.insert("kaohe", "{name:'测试季度考核', filename:'kaohe-2025.txt', userId:'1', fileUrl:'" + base + "/files/kaohe-2025.txt',"
                + " gongsiId:'1', assessmentResults:'良好', assResults:'95', assessmentTime:'2025-07-05', scopeassessment:'二车间'}");
        AssessmentInfoActivity info = openAssessment("测试季度考核");
        assertEquals("考核时间：2025-07-05", Screens.text(info, R.id.timeTv));
        assertEquals("二车间", Screens.text(info, R.id.wrapContent));
        assertEquals("良好", Screens.text(info, R.id.myResult));
        assertEquals("95", Screens.text(info, R.id.assementResult));

        grantStorage();
        // With storage granted, lookInfo starts FileDisplayActivity and passes fileUrl as its
        // "path" extra.
        Screens.click(info.findViewById(R.id.lookInfo));
        Intent intent = Screens.next(info, FileDisplayActivity.class);
        assertEquals(base + "/files/kaohe-2025.txt", intent.getStringExtra("path"));
        FileDisplayActivity file = Screens.open(FileDisplayActivity.class, intent);
        waitUntil(() -> Screens.text(file, R.id.fileText).contains("考核范围为全厂各车间"));
        // The viewer's title shows the file name taken from the path.
        assertEquals("kaohe-2025.txt", Screens.text(file, R.id.tv_tool_title));
    }

    @Test
    public void attachmentWaitsForStoragePermission() throws Exception {
        // fileUrl is relative here, so the final check only compares the path's ending.
        Screens.insert("kaohe", "{name:'测试年度考核', filename:'kaohe-2025.txt', userId:'1', fileUrl:'files/kaohe-2025.txt',"
                + " gongsiId:'1', assessmentResults:'合格', assResults:'90', assessmentTime:'2025-07-06', scopeassessment:'全厂'}");
        AssessmentInfoActivity info = openAssessment("测试年度考核");
        Screens.click(info.findViewById(R.id.lookInfo));
        // Without the grant, the click starts the system permission request rather than the
        // viewer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(info).getNextStartedActivity().getAction());

        // The result is fed back by hand with request code 100: a denial shows the failure toast,
        // and a later grant opens the file viewer.
        info.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取读写权限失败，请在手机中设置允许读写", ShadowToast.getTextOfLatestToast());
        info.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Screens.next(info, FileDisplayActivity.class).getStringExtra("path").endsWith("/files/kaohe-2025.txt"));
    }
}
