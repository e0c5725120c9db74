/*
 * Robolectric tests for the shop's product list. ProductActivity holds ProductFragment tabs keyed
 * by a type argument, and list waits until the tab with the given type has a view, then returns
 * its RecyclerView. The first test checks which goods each tab lists. Tapping a virtual good
 * creates an unpaid order and opens ProductInfo2Activity; tapping a course opens
 * ProductInfo3Activity. The second test puts a finished order for goods 3 straight into the
 * backend store and checks that a repeat sign-up is blocked.
 */
package com.lanveren.prevention.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.ProductActivity;
import com.lanveren.prevention.activity.ProductInfo2Activity;
import com.lanveren.prevention.activity.ProductInfo3Activity;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.fragment.ProductFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.backend.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    @Test
    public void tabsListGoodsByTypeAndBuyingCreatesAnOrder() throws Exception {
        Account user = Shoppers.fresh("孙买家");
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();

        RecyclerView signUps = list(activity, "报名");
        TestSupport.waitUntil(() -> Ui.texts(signUps).contains("7月班"));
        List<String> shown = Ui.texts(signUps);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("简介:含教材与考试费用。", "480.00", "报名")));
        // The sign-up tab must not list the virtual tab's goods.
        assertNull(Ui.withText(signUps, "在线练习"));

        RecyclerView virtual = list(activity, "虚拟产品");
        TestSupport.waitUntil(() -> Ui.texts(virtual).contains("在线练习"));
        assertTrue(Ui.texts(virtual).contains("立即购买"));

        Ui.tap(virtual, "在线练习");
        Intent[] started = new Intent[1];
        // Buying sends a request before any screen starts, so the started intent is polled; the
        // assignment inside the lambda keeps it.
        TestSupport.waitUntil(() -> (started[0] = Ui.started(activity)) != null);
        Intent pay = started[0];
        assertEquals(ProductInfo2Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("type"));
        SignUpBean order = (SignUpBean) pay.getSerializableExtra("orderBean");
        JsonObject stored = TestSupport.backend().store().find("orders", order.getId());
        // The stored order belongs to the shopper from Shoppers.fresh and starts in state 0,
        // unpaid.
        assertEquals(user.id, stored.get("userId").getAsString());
        assertEquals("0", stored.get("state").getAsString());

        Ui.tap(signUps, "7月班");
        Intent form = Ui.started(activity);
        assertEquals(ProductInfo3Activity.class.getName(), form.getComponent().getClassName());
        // The course opens its sign-up form with group 1 and goods 3.
        assertEquals("1", form.getStringExtra("groupId"));
        assertEquals("3", form.getStringExtra("goodsId"));
    }

    @Test
    public void aCourseAlreadySignedUpForIsNotOpenedAgain() throws Exception {
        Account user = Shoppers.fresh("周学员");
        // The order is inserted first, with state 3 and a list entry for goods 3, so the sign-up
        // tab marks the course as signed up.
        TestSupport.backend().store().list("orders").add(0, JsonParser.parseString("{\"id\":\"paid-" + user.id
                + "\",\"userId\":\"" + user.id + "\",\"state\":\"3\",\"list\":[{\"goodId\":\"3\"}]}").getAsJsonObject());
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();

        RecyclerView signUps = list(activity, "报名");
        TestSupport.waitUntil(() -> Ui.texts(signUps).contains("已报名"));
        Ui.tap(signUps, "7月班");
        // The repeat tap shows a toast and starts no screen.
        assertEquals("您已经报名，请勿重复购买！", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started(activity));
    }

    private static RecyclerView list(ProductActivity activity, String tab) throws Exception {
        RecyclerView[] found = new RecyclerView[1];
        TestSupport.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // f.getArguments() is read without a null check, so every ProductFragment found
                // here must carry arguments.
                if (f instanceof ProductFragment && tab.equals(f.getArguments().getString("type")) && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
