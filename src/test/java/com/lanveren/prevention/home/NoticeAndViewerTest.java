/*
 * Robolectric tests for announcements and the two viewers. NoticeActivity's list opens
 * HWebViewActivity, which is also opened directly with a MessageBean extra to check how links are
 * rewritten. PhotoViewActivity is opened with an imgInfo Bundle (imgList, position, local) and
 * FileDisplayActivity with a "path" extra through display(). base points at files the backend
 * serves; names that do not exist there exercise the failure paths.
 */
package com.lanveren.prevention.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.FileDisplayActivity;
import com.lanveren.prevention.activity.HWebViewActivity;
import com.lanveren.prevention.activity.NoticeActivity;
import com.lanveren.prevention.activity.PhotoViewActivity;
import com.lanveren.prevention.bean.MessageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** B12 and the viewers: announcements open in the reader; PhotoViewActivity pages images, FileDisplayActivity shows files. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndViewerTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
        base = TestSupport.backend().baseUrl();
    }

    @Test
    public void announcementOpensInTheReader() throws Exception {
        // The content is HTML; the list row is expected to show it as plain text.
        Screens.insert("notices", "{title:'测试停电检修通知', content:'<p>周六配电室停电检修。</p>', sortno:'9', createUserId:'1',"
                + " createTime:'2025-07-04 09:00:00', province:'上海市', city:'上海市', area:'黄浦区', symbol:'HG', categoryA:'通知'}");
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        Screens.waitRows(list);
        assertEquals("测试停电检修通知", Screens.text(Screens.row(list, 0), R.id.type));
        assertEquals("周六配电室停电检修。", Screens.text(Screens.row(list, 0), R.id.riskName));
        Screens.click(Screens.row(list, 0).findViewById(R.id.item));
        HWebViewActivity reader = Screens.open(HWebViewActivity.class, Screens.next(notices, HWebViewActivity.class));
        assertEquals("测试停电检修通知", Screens.text(reader, R.id.title));
        // The time line is a label prefix followed by createTime unchanged.
        assertEquals("时间：2025-07-04 09:00:00", Screens.text(reader, R.id.timeDate));
    }

    @Test
    public void readerKeepsTheNoticeLinks() {
        // The bean is built in the test and passed whole as the "messageBean" extra, so no list or
        // backend is involved.
        MessageBean notice = new MessageBean();
        notice.title = "测试检修方案";
        notice.content = "<p>负荷降至 50%：<a href=\"/upload/plan.pdf\">检修方案</a></p>";
        HWebViewActivity reader = Screens.open(HWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HWebViewActivity.class).putExtra("messageBean", notice));
        WebView page = reader.findViewById(R.id.webview);
        // Only the relative href is rewritten to an absolute address; the percent sign and the
        // other text stay as written.
        assertEquals("<p>负荷降至 50%：<a href=\"http://notice.example/upload/plan.pdf\">检修方案</a></p>",
                shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void photoViewerPagesThroughTheImages() {
        Bundle imgInfo = new Bundle();
        imgInfo.putStringArrayList("imgList", new ArrayList<>(Arrays.asList(base + "/files/hazard1.png", base + "/files/rectified1.png")));
        // position 1 selects the second image, so the title reads the 1-based index over the
        // count, "2/2"; paging to item 0 makes it "1/2".
        imgInfo.putInt("position", 1);
        imgInfo.putBoolean("local", false);
        PhotoViewActivity viewer = Screens.open(PhotoViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("imgInfo", imgInfo));
        ViewPager pager = viewer.findViewById(R.id.vp_pic);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", Screens.text(viewer, R.id.tv_tool_title));
        pager.setCurrentItem(0);
        assertEquals("1/2", Screens.text(viewer, R.id.tv_tool_title));
    }

    @Test
    public void savingAnImageNotYetShownDoesNothing() {
        Bundle imgInfo = new Bundle();
        imgInfo.putStringArrayList("imgList", new ArrayList<>(Arrays.asList(base + "/files/no-such-image.png")));
        imgInfo.putInt("position", 0);
        imgInfo.putBoolean("local", false);
        PhotoViewActivity viewer = Screens.open(PhotoViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("imgInfo", imgInfo));
        Screens.click(viewer.findViewById(R.id.iv_tool_more));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the file viewer for the given path the same way other screens launch it, through the
     * "path" extra.
     */
    private FileDisplayActivity display(String path) {
        return Screens.open(FileDisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FileDisplayActivity.class).putExtra("path", path));
    }

    @Test
    public void fileViewerShowsPicturesAndOffersOtherFilesToOtherApps() throws Exception {
        // A picture is shown in fileImage once it has loaded, so the test waits for it to become
        // visible.
        FileDisplayActivity picture = display(base + "/files/hazard1.png");
        ImageView image = picture.findViewById(R.id.fileImage);
        waitUntil(() -> image.getVisibility() == View.VISIBLE);
        assertNotNull(image.getDrawable());

        // A file type the viewer does not show reveals openWith; tapping it starts ACTION_VIEW
        // with the same URL as data for another app.
        FileDisplayActivity other = display(base + "/files/prevention-1.0.apk");
        View openWith = other.findViewById(R.id.openWith);
        waitUntil(() -> openWith.getVisibility() == View.VISIBLE);
        Screens.click(openWith);
        Intent view = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base + "/files/prevention-1.0.apk", view.getDataString());
    }

    @Test
    public void fileViewerReportsAMissingFile() throws Exception {
        // A missing file leaves the failure text in fileText and shows the network-error toast.
        FileDisplayActivity missing = display(base + "/files/no-such-file.pdf");
        waitUntil(() -> "文件加载失败".equals(Screens.text(missing, R.id.fileText)));
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }
}
