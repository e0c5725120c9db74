/*
 * Robolectric tests for hidden-danger reports: the list in ReportYHActivity, a new report with a
 * photo added through AddYhActivity, and its detail in YhInfoActivity. The first test follows one
 * report end to end and checks the backend's "yhReports" store. The second checks the order of the
 * required-field toasts and that no report is stored.
 */
package com.lanveren.prevention.home;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.AddYhActivity;
import com.lanveren.prevention.activity.ReportYHActivity;
import com.lanveren.prevention.activity.YhInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B3: a hidden danger reported with a photo shows up in the report list and its detail. */
@RunWith(RobolectricTestRunner.class)
public class HiddenDangerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
    }

    @Test
    public void reportWithPhotoIsListedAndShownInDetail() throws Exception {
        // Built directly with Robolectric, not through a home tile; its list is filled before the
        // add so the refresh can be observed.
        ReportYHActivity list = Robolectric.buildActivity(ReportYHActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.myrecyclerView);
        Screens.waitRows(rows);

        Screens.click(list.findViewById(R.id.iv_tool_more));
        AddYhActivity add = Screens.open(AddYhActivity.class, Screens.next(list, AddYhActivity.class));
        ((EditText) add.findViewById(R.id.placeEt)).setText("测试危化品库");
        ((EditText) add.findViewById(R.id.contentEt)).setText("通风设备停转");
        // Screens.picture supplies an image named yh.png and Screens.pick delivers it as the
        // result of tapping add_pic.
        Screens.pick(add, add.findViewById(R.id.add_pic), Screens.picture(add, "yh.png"));
        Screens.click(add.findViewById(R.id.tv_tool_right));
        waitUntil(add::isFinishing);

        // The new report is expected first in the store list; its image must have been uploaded,
        // so the stored URL points under the backend's /files/.
        JsonObject stored = TestSupport.backend().store().list("yhReports").get(0);
        assertEquals("通风设备停转", stored.get("content").getAsString());
        assertTrue(stored.getAsJsonArray("images").get(0).getAsString().startsWith(TestSupport.backend().baseUrl() + "/files/"));

        // The list refreshes after the form finishes, so the test polls until row 0 shows the new
        // place with its label prefix.
        waitUntil(() -> "场所：测试危化品库".equals(Screens.text(Screens.row(rows, 0), R.id.placeTv)));
        assertEquals("内容：通风设备停转", Screens.text(Screens.row(rows, 0), R.id.contentTv));
        Screens.click(Screens.row(rows, 0).findViewById(R.id.item));
        YhInfoActivity info = Screens.open(YhInfoActivity.class, Screens.next(list, YhInfoActivity.class));
        waitUntil(() -> "测试危化品库".equals(Screens.text(info, R.id.placeTv)));
        assertEquals("通风设备停转", Screens.text(info, R.id.contentTv));
        // The detail's add_pic list must hold exactly the one uploaded photo.
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.add_pic)).getAdapter().getItemCount());
    }

    @Test
    public void placeAndContentAreRequired() {
        // The store size is recorded before the clicks and compared after, to show a failed
        // validation sends no report.
        List<JsonObject> reports = TestSupport.backend().store().list("yhReports");
        int before = reports.size();
        AddYhActivity add = Robolectric.buildActivity(AddYhActivity.class).setup().get();
        Screens.click(add.findViewById(R.id.tv_tool_right));
        // With both fields empty, only the place toast appears; content is checked only once place
        // is filled.
        assertEquals("请输入场所名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.placeEt)).setText("测试配电房");
        Screens.click(add.findViewById(R.id.tv_tool_right));
        assertEquals("请输入隐患详情", ShadowToast.getTextOfLatestToast());
        assertEquals(before, reports.size());
    }
}
