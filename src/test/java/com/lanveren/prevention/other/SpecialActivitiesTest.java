/*
 * Hosts the special-activity list fragment and waits for its first rows in setUp. Tapping an item
 * marks its zxhd row 已查看 in the store. With read-storage permission the tap also starts
 * FileDisplayActivity with the attachment path; without it, the tap requests the permission and
 * starts nothing. activity() reads a row back by title.
 */
package com.lanveren.prevention.other;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.FileDisplayActivity;
import com.lanveren.prevention.fragment.ZhuanXiangHuoDongFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.awaitNext;
import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.host;
import static com.lanveren.prevention.UnwiredSteps.row;
import static com.lanveren.prevention.UnwiredSteps.rowWith;
import static com.lanveren.prevention.UnwiredSteps.started;
import static com.lanveren.prevention.UnwiredSteps.view;
import static com.lanveren.prevention.UnwiredSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G: special activities (专项活动) of the user's company; an item opens its attachment in the file viewer. */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivitiesTest {
    private ZhuanXiangHuoDongFragment activities;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
        activities = host(new ZhuanXiangHuoDongFragment());
        list = view(activities, R.id.recyclerView);
        waitRows(list);
    }

    private static JsonObject activity(String title) {
        // First zxhd row with this title; get(0) throws if there is none.
        return TestSupport.backend().store().where("zxhd", z -> title.equals(z.get("title").getAsString())).get(0);
    }

    @Test
    public void openedActivityShowsItsAttachmentAndCountsAsViewed() throws Exception {
        // Permission is granted on the application shadow before the tap, so the item goes
        // straight to the viewer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(row(list, rowWith(list, R.id.type, "危险化学品专项整治")).findViewById(R.id.item));
        Intent viewer = awaitNext(activities.getActivity(), FileDisplayActivity.class);
        assertTrue(viewer.getStringExtra("path").endsWith("/files/zxhd-1.txt"));
        assertEquals("已查看", activity("危险化学品专项整治").get("status").getAsString());
    }

    @Test
    public void withoutStoragePermissionItIsAskedForAndNothingOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(row(list, rowWith(list, R.id.type, "有限空间作业专项检查")).findViewById(R.id.item));
        // The permission request is recorded on the activity's shadow, and no screen is started;
        // the status still turns to 已查看, so marking does not depend on permission.
        waitUntil(() -> shadowOf(activities.getActivity()).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activities.getActivity()).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(started(activities.getActivity()));
        assertEquals("已查看", activity("有限空间作业专项检查").get("status").getAsString());
    }

    @Test
    public void activityWithoutAttachmentOpensNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The new row belongs to company '1' and has no attachment field.
        JsonObject bare = TestSupport.backend().store().insert("zxhd", JsonParser.parseString(
                "{companyId:'1', title:'测试无附件活动', date:'2025-07-01', status:'未查看'}").getAsJsonObject());
        // An answer the screen cannot take ends at the uncaught-exception handler, as a crash would.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Records any exception in crash instead of letting it escape; the finally block restores
        // the previous handler and removes the row.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            ((SmartRefreshLayout) view(activities, R.id.mRefreshlayout)).autoRefresh();
            // After the refresh the list must hold the new row as a third item.
            waitUntil(() -> list.getAdapter().getItemCount() == 3);
            click(row(list, rowWith(list, R.id.type, "测试无附件活动")).findViewById(R.id.item));
            // Waiting for the status shows the first tap's answer has arrived before the second
            // tap.
            waitUntil(() -> "已查看".equals(activity("测试无附件活动").get("status").getAsString()));
            // The next tap's answer comes after this one's, so its viewer is the only screen started.
            click(row(list, rowWith(list, R.id.type, "危险化学品专项整治")).findViewById(R.id.item));
            assertTrue(awaitNext(activities.getActivity(), FileDisplayActivity.class).getStringExtra("path").endsWith("/files/zxhd-1.txt"));
            // awaitNext has consumed the viewer intent, so a null here means no other screen was
            // started, and crash[0] null means the handler caught nothing.
            assertNull(started(activities.getActivity()));
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            TestSupport.backend().store().list("zxhd").remove(bare);
        }
    }
}
