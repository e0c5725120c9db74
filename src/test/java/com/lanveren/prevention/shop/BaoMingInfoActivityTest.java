/*
 * Robolectric tests for the sign-up form screen. Each test makes a shopper and a sign-up order
 * through Orders against the test backend, opens BaoMingInfoActivity with that order's id, fills
 * in the form rows and presses submit. It then reads the order's stored enroll array back from the
 * backend store. open waits until the form has five rows before any test touches them. pick waits
 * for the named bottom-sheet picker to be attached before tapping a row in it. The last test
 * builds the area picker alone, under a plain host activity.
 */
package com.lanveren.prevention.shop;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.UnwiredSteps;
import com.lanveren.prevention.activity.BaoMingInfoActivity;
import com.lanveren.prevention.bean.AreaBean;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.fragment.BottomPCDFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaoMingInfoActivityTest {

    @Test
    public void theSignUpDetailsOfAnOpenOrderAreChanged() throws Exception {
        // Orders.signUp stores name, gender 男, province 北京市 and city 北京市辖区 for goods 3, which are
        // exactly the values the first four rows are checked against.
        Shoppers.fresh("韩报名");
        SignUpBean order = Orders.signUp("韩报名");
        BaoMingInfoActivity activity = open(order);
        LinearLayout form = activity.findViewById(R.id.parentLl);
        // Rows follow the enroll order of the stored form: 0 name, 1 gender, 2 province, 3 city.
        assertEquals("韩报名", value(form, 0));
        assertEquals("男", value(form, 1));
        assertEquals("北京市", value(form, 2));
        assertEquals("北京市辖区", value(form, 3));
        // For an open order the submit button is labelled as changing the sign-up details, not as
        // paying.
        assertEquals("修改报名信息", ((TextView) activity.findViewById(R.id.payTv)).getText().toString());

        // Only the name is changed: the saved province and city stay.
        ((EditText) form.getChildAt(0).findViewById(R.id.contentEt)).setText("韩改名");
        Ui.click(activity.findViewById(R.id.payTv));
        // Submission is asynchronous; the screen finishing marks that the change was accepted, so
        // the stored values are read only after it.
        TestSupport.waitUntil(activity::isFinishing);
        // values reads the backend's stored copy rather than the screen, so these checks prove
        // what was saved.
        Map<String, String> values = values(order);
        assertEquals("韩改名", values.get("name"));
        assertEquals("男", values.get("gender"));
        assertEquals("北京市", values.get("province"));
        assertEquals("北京市辖区", values.get("city"));
    }

    @Test
    public void anotherProvinceDropsTheCityAndEveryTextRowIsRead() throws Exception {
        Shoppers.fresh("韩换省");
        SignUpBean order = Orders.signUp("韩换省");
        // The server may give a text field another type name than "string".
        for (JsonElement e : Orders.stored(order.getId()).getAsJsonArray("enroll")) {
            // Only the name entry is retyped, so a saved name that still arrives after the submit
            // shows the row was read even though its type is not string.
            if ("name".equals(e.getAsJsonObject().get("filedId").getAsString())) {
                e.getAsJsonObject().addProperty("filedType", "text");
            }
        }
        BaoMingInfoActivity activity = open(order);
        LinearLayout form = activity.findViewById(R.id.parentLl);
        ((EditText) form.getChildAt(0).findViewById(R.id.contentEt)).setText("");
        Ui.click(activity.findViewById(R.id.payTv));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0).findViewById(R.id.contentEt)).setText("韩改名");

        // Tapping the province row opens the sheet tagged bottomPFragment; tapping the city row
        // opens bottomCFragment.
        Ui.click(form.getChildAt(2).findViewById(R.id.contentEt));
        pick(activity, "bottomPFragment", "上海市");
        Ui.click(form.getChildAt(3).findViewById(R.id.contentEt));
        pick(activity, "bottomCFragment", "上海市辖区");
        // Picking a different province again (上海市 back to 北京市) must clear the city chosen for 上海市,
        // so row 3 ends up empty.
        Ui.click(form.getChildAt(2).findViewById(R.id.contentEt));
        pick(activity, "bottomPFragment", "北京市");
        assertEquals("", value(form, 3));
        Ui.click(activity.findViewById(R.id.payTv));
        // The cleared city blocks submission with a toast, so a city from another province is
        // never sent.
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        Ui.click(form.getChildAt(3).findViewById(R.id.contentEt));
        pick(activity, "bottomCFragment", "北京市辖区");
        Ui.click(activity.findViewById(R.id.payTv));
        TestSupport.waitUntil(activity::isFinishing);
        Map<String, String> values = values(order);
        assertEquals("韩改名", values.get("name"));
        assertEquals("北京市", values.get("province"));
        assertEquals("北京市辖区", values.get("city"));
    }

    /**
     * Maps each stored enroll entry's filedId to its filedVal; if a filedId appeared twice, the
     * later entry would win.
     */
    private static Map<String, String> values(SignUpBean order) {
        Map<String, String> values = new HashMap<>();
        for (JsonElement e : Orders.stored(order.getId()).getAsJsonArray("enroll")) {
            values.put(e.getAsJsonObject().get("filedId").getAsString(), e.getAsJsonObject().get("filedVal").getAsString());
        }
        return values;
    }

    @Test
    public void aFinishedOrderShowsItsDetailsReadOnly() throws Exception {
        Shoppers.fresh("杨完结");
        SignUpBean order = Orders.signUp("杨完结");
        // Paying with a coupon for goods 3 takes the order out of the open state, which makes the
        // form read-only.
        Orders.payWithCoupon(order, "3");
        BaoMingInfoActivity activity = open(order);
        LinearLayout form = activity.findViewById(R.id.parentLl);
        assertEquals("杨完结", value(form, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.payTv).getVisibility());
        assertFalse(form.getChildAt(0).findViewById(R.id.contentEt).isEnabled());
        // On a read-only form the province row must not open its picker; a null lookup by tag
        // shows the sheet was never added.
        Ui.click(form.getChildAt(2).findViewById(R.id.contentEt));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("bottomPFragment"));
    }

    @Test
    public void anAreaWithoutACodeIsListedInThePicker() {
        // The area has a name but no code, to check that the picker still lists it.
        AreaBean noCode = new AreaBean();
        noCode.name = "新设区";
        BottomPCDFragment sheet = new BottomPCDFragment();
        sheet.setData(new ArrayList<>(Collections.singletonList(noCode)));
        // A bare host activity shows the sheet, so no sign-up screen is involved; idling the main
        // looper lets the dialog lay out its rows before the text search.
        UnwiredSteps.Host host = Robolectric.buildActivity(UnwiredSteps.Host.class).setup().get();
        sheet.show(host.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Ui.withText(sheet.getDialog().getWindow().getDecorView(), "新设区"));
    }

    /** Opens the form as the order detail's toolbar does, once its rows are built. */
    private static BaoMingInfoActivity open(SignUpBean order) throws Exception {
        // goodsId 3 is the course goods that Orders.signUp orders.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoMingInfoActivity.class)
                .putExtra("orderId", order.getId()).putExtra("goodsId", "3");
        BaoMingInfoActivity activity = Robolectric.buildActivity(BaoMingInfoActivity.class, intent).setup().get();
        LinearLayout form = activity.findViewById(R.id.parentLl);
        // The rows are built after setup returns, so waiting for five children keeps the tests
        // from reading an empty form.
        TestSupport.waitUntil(() -> form.getChildCount() == 5);
        return activity;
    }

    /**
     * Casts only to TextView, so it reads both typed rows and picker rows.
     */
    private static String value(LinearLayout form, int row) {
        return ((TextView) form.getChildAt(row).findViewById(R.id.contentEt)).getText().toString();
    }

    /**
     * The sheet is added after the click, so it is looked up by tag only once the wait succeeds;
     * the tap then picks the row showing the given text.
     */
    private static void pick(BaoMingInfoActivity activity, String tag, String row) throws Exception {
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        Ui.tap(sheet.getDialog().getWindow().getDecorView(), row);
    }
}
