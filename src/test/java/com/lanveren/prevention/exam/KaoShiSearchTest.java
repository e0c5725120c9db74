/*
 * Tests the certificate lookup flow through the UnwiredSteps helpers. search opens the search
 * screen, fills both fields and taps the button. The tests then check either the detail screen
 * that a match opens, or the toasts and the lack of navigation when input is empty or no one
 * matches. The user is logged in before each test.
 */
package com.lanveren.prevention.exam;

import android.content.Intent;
import android.view.View;

import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.KaoShiDetailActivity;
import com.lanveren.prevention.activity.KaoShiSearchActivity;
import com.lanveren.prevention.activity.PhotoViewActivity;
import com.lanveren.prevention.bean.KaoShiBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.awaitNext;
import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.next;
import static com.lanveren.prevention.UnwiredSteps.open;
import static com.lanveren.prevention.UnwiredSteps.started;
import static com.lanveren.prevention.UnwiredSteps.text;
import static com.lanveren.prevention.UnwiredSteps.toast;
import static com.lanveren.prevention.UnwiredSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** D5: look up a person's certificate and training records by name and ID number. */
@RunWith(RobolectricTestRunner.class)
public class KaoShiSearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
    }

    /**
     * Returns the search activity even when validation stops the search, so callers can type again
     * or check that nothing was started.
     */
    private KaoShiSearchActivity search(String name, String idCard) {
        KaoShiSearchActivity search = open(KaoShiSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KaoShiSearchActivity.class));
        type(search, R.id.userName, name);
        type(search, R.id.idCard, idCard);
        click(search, R.id.search_btn);
        return search;
    }

    @Test
    public void foundPersonOpensDetailWithCertificateAndTrainingRecords() throws Exception {
        KaoShiSearchActivity search = search("张安全", "110101199001011234");
        // awaitNext waits until the search result starts the detail screen. The certificate number
        // in the intent's bean shows that the backend's match was passed on.
        Intent intent = awaitNext(search, KaoShiDetailActivity.class);
        assertEquals("AQ2023000123", ((KaoShiBean) intent.getSerializableExtra("bean")).getCertificateNumber());

        KaoShiDetailActivity detail = open(KaoShiDetailActivity.class, intent);
        waitUntil(() -> "张安全".equals(text(detail, R.id.name)));
        assertEquals("男", text(detail, R.id.sex));
        assertEquals("道路运输企业安全生产管理人员", text(detail, R.id.type));
        assertEquals("2023-12-31-2026-12-30", text(detail, R.id.yxqx));

        // Clicking type2 switches to the training-record section, and both the section and its
        // second item must then be visible.
        click(detail, R.id.type2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.peixunjilu_l).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.item_l_2).getVisibility());
        assertEquals("培训内容:事故应急救援", text(detail, R.id.item2_2));

        // Tapping the certificate picture must open the photo viewer with the certificate image
        // first in imgList, matched by its path ending.
        click(detail, R.id.cardPic);
        Intent photo = next(detail, PhotoViewActivity.class);
        assertTrue(photo.getBundleExtra("imgInfo").getStringArrayList("imgList").get(0).endsWith("/files/certificate1.png"));
    }

    @Test
    public void emptyFieldsAreRefusedAndAnUnknownPersonIsReported() throws Exception {
        KaoShiSearchActivity search = search("", "110101199001011234");
        assertEquals("姓名不能为空", toast());
        // After the empty name is refused, filling it in and clearing the ID number checks the
        // second rule, so each field is validated on its own.
        type(search, R.id.userName, "张安全");
        type(search, R.id.idCard, "");
        click(search, R.id.search_btn);
        assertEquals("身份证号不能为空", toast());

        // A well-formed but unknown ID number reaches the backend. The toast arrives
        // asynchronously, so it is awaited, and started must return null, meaning no screen was
        // opened.
        KaoShiSearchActivity unknown = search("张安全", "110101199001019999");
        waitUntil(() -> "未查询到证书信息".equals(toast()));
        assertNull(started(unknown));
    }
}
