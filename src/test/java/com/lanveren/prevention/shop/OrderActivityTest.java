/*
 * Robolectric tests for the order list and order detail screens. Tests create orders through
 * Orders, sometimes edit the stored order JSON directly, open OrderActivity or OrderInfoActivity
 * with state extras, and follow each started intent by building the next activity from it. The
 * detail screen's action button depends on the mType extra: pay, remind to ship, confirm receipt
 * or invoice. list returns the RecyclerView of the OrderUndoFragment with a given mType once that
 * fragment has a view. open builds a detail screen with isInvoice 0.
 */
package com.lanveren.prevention.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.BaoMingInfoActivity;
import com.lanveren.prevention.activity.KaiFpActivity;
import com.lanveren.prevention.activity.OrderActivity;
import com.lanveren.prevention.activity.OrderInfoActivity;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.common.Event;
import com.lanveren.prevention.fragment.OrderUndoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.galvafen.library.event.BusProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void aShippedOrderIsReceivedThenInvoiced() throws Exception {
        Shoppers.fresh("陈订单");
        SignUpBean order = Orders.place("1");
        // The order number is what list rows show, so it is used to find and tap this order's row.
        String number = Orders.stored(order.getId()).get("orderNumber").getAsString();
        Orders.stored(order.getId()).addProperty("state", "2");   // the seller has shipped it

        // The state extra 2 matches the to-receive tab that list(orders, 2) reads.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("state", 2)).setup().get();
        RecyclerView toReceive = list(orders, 2);
        TestSupport.waitUntil(() -> Ui.texts(toReceive).contains(number));
        List<String> row = Ui.texts(toReceive);
        // The row's texts are passed as the failure message so a mismatch shows what was listed.
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("待收货", "确认收货", "安全帽（ABS）", "59.00元")));

        Ui.tap(toReceive, number);
        Intent detail = Ui.started(orders);
        // The detail intent carries the tab's mType 2 and the order's goods type string 1.
        assertEquals(2, detail.getIntExtra("mType", -1));
        assertEquals("1", detail.getStringExtra("type"));
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, detail).setup().get();
        // The product name appears only after the goods info arrives, so the action is checked
        // after that.
        TestSupport.waitUntil(() -> "国标认证".contentEquals(((TextView) info.findViewById(R.id.product_name)).getText()));
        assertEquals("确认收货", ((TextView) info.findViewById(R.id.payTv)).getText().toString());
        Ui.click(info.findViewById(R.id.payTv));
        TestSupport.waitUntil(info::isFinishing);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        // Confirming receipt moves the stored order from state 2 to 3.
        assertEquals("3", Orders.state(order.getId()));

        // The open order list reloads on the app's refresh event: the order has moved to the finished tab.
        TestSupport.waitUntil(() -> !Ui.texts(toReceive).contains(number));
        RecyclerView finished = list(orders, 3);
        TestSupport.waitUntil(() -> Ui.texts(finished).contains(number));
        // Finished orders offer the invoice action in their list row.
        assertTrue(Ui.texts(finished).contains("开发票"));

        Ui.tap(finished, number);
        Intent done = Ui.started(orders);
        assertEquals(3, done.getIntExtra("mType", -1));
        OrderInfoActivity finishedInfo = Robolectric.buildActivity(OrderInfoActivity.class, done).setup().get();
        TestSupport.waitUntil(() -> "国标认证".contentEquals(((TextView) finishedInfo.findViewById(R.id.product_name)).getText()));
        assertEquals("去开票", ((TextView) finishedInfo.findViewById(R.id.payTv)).getText().toString());
        Ui.click(finishedInfo.findViewById(R.id.payTv));
        Intent invoice = Ui.started(finishedInfo);
        assertEquals(KaiFpActivity.class.getName(), invoice.getComponent().getClassName());
        // The price reaches the invoice screen as 59.0, a different format from the list's 59.00
        // text.
        assertEquals("59.0", invoice.getStringExtra("price"));
        assertEquals(order.getId(), ((SignUpBean) invoice.getSerializableExtra("orderBean")).getId());
    }

    @Test
    public void eachStateOffersItsOwnAction() throws Exception {
        Shoppers.fresh("褚订单");
        SignUpBean unpaid = Orders.signUp("褚订单");
        // mType 0 is the to-pay view of the detail screen, and type 3 is the sign-up course goods.
        OrderInfoActivity toPay = open(unpaid, 0, "3");
        TestSupport.waitUntil(() -> "7月班".contentEquals(((TextView) toPay.findViewById(R.id.product_name)).getText()));
        assertEquals("立即支付", ((TextView) toPay.findViewById(R.id.payTv)).getText().toString());
        // Choosing coupon payment with an empty code must stop at a local toast.
        Ui.click(toPay.findViewById(R.id.youHuiMa));
        ((EditText) toPay.findViewById(R.id.edit_tv)).setText("");
        Ui.click(toPay.findViewById(R.id.payTv));
        assertEquals("请输入优惠码", ShadowToast.getTextOfLatestToast());

        // A sign-up order offers its form from the toolbar.
        assertEquals("报名信息", ((TextView) toPay.findViewById(R.id.tv_tool_right)).getText().toString());
        // The toolbar opens the sign-up form with the order id and goods 3, the extras
        // BaoMingInfoActivity reads.
        Ui.click(toPay.findViewById(R.id.tv_tool_right));
        Intent form = Ui.started(toPay);
        assertEquals(BaoMingInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(unpaid.getId(), form.getStringExtra("orderId"));
        assertEquals("3", form.getStringExtra("goodsId"));

        // The same unpaid order reopened with mType 1 shows the seller reminder toast when its
        // button is pressed.
        OrderInfoActivity toShip = open(unpaid, 1, "3");
        Ui.click(toShip.findViewById(R.id.payTv));
        assertEquals("已提醒卖家发货", ShadowToast.getTextOfLatestToast());

        // Confirming receipt of an order that has not been shipped is refused by the server.
        OrderInfoActivity early = open(unpaid, 2, "3");
        Ui.click(early.findViewById(R.id.payTv));
        TestSupport.waitUntil(() -> "订单当前不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
        // The refused confirmation leaves the stored state at 0.
        assertEquals("0", Orders.state(unpaid.getId()));
    }

    @Test
    public void withoutTheGoodsInfoTheInvoiceWaitsAndAPaymentStillEnds() throws Exception {
        Shoppers.fresh("蒋未载");
        SignUpBean order = Orders.place("2");
        // failNext makes the next goods info request fail, so the detail screen never gets its
        // goods data.
        TestSupport.backend().failNext("mobile/shop/accept/getGoodInfo/4");
        OrderInfoActivity finished = open(order, 3, "2");
        // The failure shows as a toast; waiting for it means the request is over before the click.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        Ui.click(finished.findViewById(R.id.payTv));
        // Without goods info the invoice button starts no screen.
        assertNull(Ui.started(finished));

        // A payment app's success that reaches the screen still without its goods info.
        BusProvider.getInstance().post(new Event.PaySuccessEvent("微信", Event.PayResult.支付成功));
        assertTrue(finished.isFinishing());   // on to the result screen
    }

    private static OrderInfoActivity open(SignUpBean order, int mType, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra("orderBean", order).putExtra("mType", mType).putExtra("isInvoice", 0).putExtra("type", type);
        return Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
    }

    /**
     * Polls the fragment manager until an OrderUndoFragment with this mType has a view; the
     * one-element array lets the lambda hand the result out. If several match, the last one
     * scanned is kept.
     */
    private static RecyclerView list(OrderActivity activity, int mType) throws Exception {
        RecyclerView[] found = new RecyclerView[1];
        TestSupport.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderUndoFragment && ((OrderUndoFragment) f).mType == mType && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
