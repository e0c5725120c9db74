/*
 * Checks three home tiles, each opened as ShowFragmentActivity at a position: 5 lists major-risk
 * notices, 6 lists inspection routes, 7 shows operational-risk pictures. Each list test inserts or
 * reads stub-backend data, waits for rows, taps row 0, then builds the next screen from the intent
 * that tap queued, so it sees the extras the app put there. One test builds a LinePlanBean by hand
 * to open a plan detail that has no route, and the picture test follows a tap into
 * PhotoViewActivity.
 */
package com.lanveren.prevention.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.LineInfoActivity;
import com.lanveren.prevention.activity.LineInfoDatailActivity;
import com.lanveren.prevention.activity.PhotoViewActivity;
import com.lanveren.prevention.activity.RiskNoticeInfoActivity;
import com.lanveren.prevention.activity.ShowFragmentActivity;
import com.lanveren.prevention.bean.LinePlanBean;
import com.lanveren.prevention.fragment.LineInfoFragment;
import com.lanveren.prevention.fragment.MajorRiskFragment;
import com.lanveren.prevention.fragment.TBFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** B8 / B9 / B10: major-risk notices, inspection routes and the operational-risk pictures. */
@RunWith(RobolectricTestRunner.class)
public class RiskAndRouteTest {

    @Before
    public void setUp() throws Exception {
        // Every test works as this logged-in user before any tile is built.
        TestSupport.login("13800000001", "test1234");
    }

    @Test
    public void majorRiskNoticeOpensWithItsDetails() throws Exception {
        // The notice's picture URL points at the stub backend's own files path, built from its
        // base URL.
        Screens.insert("majorRisks", "{updateTime:'2025-07-01 09:00:00', region:'测试液氨站', riskLevel:'重大风险',"
                + " plainLogs:'" + TestSupport.backend().baseUrl() + "/files/risk1.png', harmfulFactors:'液氨泄漏',"
                + " acconsequences:'中毒', prevention:'安装氨气报警仪', rescueMeasures:'佩戴空气呼吸器'}");
        // Screens.fragment searches the fragments the tile shows for MajorRiskFragment and fails
        // the test if none matches.
        ShowFragmentActivity home = Screens.tile(5);
        RecyclerView list = Screens.view(Screens.fragment(home, MajorRiskFragment.class), R.id.recyclerView);
        Screens.waitRows(list);
        // Row 0 must be the inserted notice, its region shown in the type field.
        assertEquals("测试液氨站", Screens.text(Screens.row(list, 0), R.id.type));
        Screens.click(Screens.row(list, 0).findViewById(R.id.item));
        RiskNoticeInfoActivity info = Screens.open(RiskNoticeInfoActivity.class, Screens.next(home, RiskNoticeInfoActivity.class));
        // The detail fields fill after the screen is built, so the test waits for the region
        // before reading the rest.
        waitUntil(() -> "测试液氨站".equals(Screens.text(info, R.id.atWhere)));
        assertEquals("重大风险", Screens.text(info, R.id.grateTv));
        assertEquals("液氨泄漏", Screens.text(info, R.id.harmfulFactors));
        assertEquals("中毒", Screens.text(info, R.id.acconsequences));
        assertEquals("安装氨气报警仪", Screens.text(info, R.id.preventionTv));
    }

    @Test
    public void routeSearchLeadsToAPlanAndTheRoutesDangerPoints() throws Exception {
        ShowFragmentActivity home = Screens.tile(6);
        LineInfoFragment routes = Screens.fragment(home, LineInfoFragment.class);
        RecyclerView list = Screens.view(routes, R.id.recyclerView);
        Screens.waitRows(list);
        ((EditText) Screens.view(routes, R.id.search)).setText("储罐");
        waitUntil(() -> Screens.rows(list).size() == 1 && "东门".equals(Screens.text(Screens.row(list, 0), R.id.fromWhere)));
        Screens.click(Screens.row(list, 0).findViewById(R.id.item));
        // The route screen built from the queued intent shows the matched route's destination.
        LineInfoActivity line = Screens.open(LineInfoActivity.class, Screens.next(home, LineInfoActivity.class));
        assertEquals("储罐区", Screens.text(line, R.id.ariveWhere));

        RecyclerView plans = line.findViewById(R.id.recyclerView);
        Screens.waitRows(plans);
        assertEquals("早班巡检", Screens.text(Screens.row(plans, 0), R.id.riskName));
        Screens.click(Screens.row(plans, 0).findViewById(R.id.item));
        // The plan row passes lineId "1"; the detail screen then shows that plan's line name, car
        // count and start coordinates.
        Intent intent = Screens.next(line, LineInfoDatailActivity.class);
        assertEquals("1", intent.getStringExtra("lineId"));
        LineInfoDatailActivity plan = Screens.open(LineInfoDatailActivity.class, intent);
        assertEquals("厂区巡检一号线", Screens.text(plan, R.id.lineName));
        assertEquals("3", Screens.text(plan, R.id.carNum));
        assertEquals("121.4737,31.2304", Screens.text(plan, R.id.startPoint));
        // The route's danger points load into the detail screen's own list, row 0 giving place and
        // risk.
        RecyclerView dangers = plan.findViewById(R.id.recyclerView);
        Screens.waitRows(dangers);
        assertEquals("厂区东门急弯", Screens.text(Screens.row(dangers, 0), R.id.type));
        assertEquals("急弯视线差", Screens.text(Screens.row(dangers, 0), R.id.riskName));
    }

    @Test
    public void planWithoutRouteShowsOnlyItsOwnFields() {
        // A bean with only a line name and a count, sent under linePlanBean with no lineId, opens
        // the detail screen; the name shows and the danger list holds zero rows.
        LinePlanBean bean = new LinePlanBean();
        bean.lineMangerLineName = "测试临时线";
        bean.num = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineInfoDatailActivity.class)
                .putExtra("linePlanBean", bean);
        LineInfoDatailActivity plan = Screens.open(LineInfoDatailActivity.class, intent);
        assertEquals("测试临时线", Screens.text(plan, R.id.lineName));
        assertEquals(0, Screens.rows(plan.findViewById(R.id.recyclerView)).size());
    }

    @Test
    public void riskPictureOpensInTheViewer() throws Exception {
        ShowFragmentActivity home = Screens.tile(7);
        TBFragment pictures = Screens.fragment(home, TBFragment.class);
        // The tap is repeated inside the wait until one of them has started an activity, so a tap
        // landing before the tab is ready does not fail the test.
        waitUntil(() -> {
            Screens.click(Screens.view(pictures, R.id.riskFourImg));
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Intent intent = Screens.next(home, PhotoViewActivity.class);
        // The picture list travels in an imgInfo bundle under imgList; entry 0 must be the tab's
        // image on the stub backend.
        Bundle imgInfo = intent.getBundleExtra("imgInfo");
        assertEquals(TestSupport.backend().baseUrl() + "/files/riskfour.png", imgInfo.getStringArrayList("imgList").get(0));

        PhotoViewActivity viewer = Screens.open(PhotoViewActivity.class, intent);
        // With one picture the viewer's title reads 1/1.
        assertEquals("1/1", Screens.text(viewer, R.id.tv_tool_title));
    }
}
