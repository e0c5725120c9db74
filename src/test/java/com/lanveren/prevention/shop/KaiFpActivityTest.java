/*
 * Robolectric tests for the invoice request screen. Each test places an order for goods 2 through
 * Orders, opens KaiFpActivity with the order and a price extra, fills the company name, taxpayer
 * number and email fields, and submits with the toolbar's right button. Outcomes are checked as
 * toasts and in the backend store: the order's isInvoice flag and the invoices collection. open
 * returns only after a dialog has appeared and closed again, so typed text is not overwritten by
 * the prefill.
 */
package com.lanveren.prevention.shop;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.KaiFpActivity;
import com.lanveren.prevention.bean.SignUpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class KaiFpActivityTest {

    @Test
    public void anInvoiceIsRequestedForAPaidOrderAndPrefillsTheNextOne() throws Exception {
        Shoppers.fresh("卫开票");
        SignUpBean order = Orders.place("2");
        // Paying makes the order invoiceable; the second test covers the unpaid refusal.
        Orders.payWithCoupon(order, "2");
        KaiFpActivity activity = open(order);
        // The amount line shows the price extra 99.00 that open passes in.
        assertEquals("订单金额:99.00元", text(activity, R.id.fapiao_price));

        type(activity, R.id.companyNameEt, "华东示范化工有限公司");
        type(activity, R.id.identNumberEt, "91310000MA1FL00001");
        type(activity, R.id.emailET, "finance@example.com");
        Ui.click(activity.findViewById(R.id.tv_tool_right));
        // The screen finishes only after the request succeeds, so the store checks below see the
        // written invoice.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("电子发票开办成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Orders.stored(order.getId()).get("isInvoice").getAsInt());
        // Exactly one invoice row for this order id shows that one submit created one record.
        List<JsonObject> invoices = TestSupport.backend().store().where("invoices", i -> order.getId().equals(i.get("orderId").getAsString()));
        assertEquals(1, invoices.size());
        assertEquals("91310000MA1FL00001", invoices.get(0).get("identNumber").getAsString());
        assertEquals("finance@example.com", invoices.get(0).get("email").getAsString());

        // Opened again, the screen fills in the last invoice; the same order is not invoiced twice.
        KaiFpActivity again = open(order);
        // The prefill arrives asynchronously, so the test waits for the company name to appear
        // instead of reading it at once.
        TestSupport.waitUntil(() -> "华东示范化工有限公司".equals(text(again, R.id.companyNameEt)));
        assertEquals("finance@example.com", text(again, R.id.emailET));
        Ui.click(again.findViewById(R.id.tv_tool_right));
        // The repeat request is refused by the backend with a toast, and the screen stays open.
        TestSupport.waitUntil(() -> "该订单已申请开票".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void everyFieldIsRequiredAndAnUnpaidOrderIsRefused() throws Exception {
        Shoppers.fresh("蒋开票");
        // The order is placed but never paid, so every local check can pass while the backend
        // still refuses.
        SignUpBean order = Orders.place("2");
        KaiFpActivity activity = open(order);
        // Fields are checked in a fixed order (company name, taxpayer number, email), and each
        // click reports only the first empty one.
        Ui.click(activity.findViewById(R.id.tv_tool_right));
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.companyNameEt, "华东示范化工有限公司");
        Ui.click(activity.findViewById(R.id.tv_tool_right));
        assertEquals("请输入纳税人识别号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.identNumberEt, "91310000MA1FL00001");
        Ui.click(activity.findViewById(R.id.tv_tool_right));
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.emailET, "finance@example.com");
        Ui.click(activity.findViewById(R.id.tv_tool_right));
        // This refusal comes back from the request, hence the wait instead of a direct assertion.
        TestSupport.waitUntil(() -> "订单未支付，不能开票".equals(ShadowToast.getTextOfLatestToast()));
        // isInvoice stays 0 on the refused order.
        assertEquals(0, Orders.stored(order.getId()).get("isInvoice").getAsInt());
    }

    /** Opens the invoice screen as the pay result screen does, once its prefill has arrived. */
    private static KaiFpActivity open(SignUpBean order) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaiFpActivity.class)
                .putExtra("orderBean", order).putExtra("price", "99.00");
        KaiFpActivity activity = Robolectric.buildActivity(KaiFpActivity.class, intent).setup().get();
        // A dialog that exists and is no longer showing marks that the prefill load has ended.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static void type(KaiFpActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(KaiFpActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
