/*
 * Robolectric tests for the product payment screen. ProductInfo2Activity is opened with an order
 * from Orders.place and a goods type extra, loads the goods info, and pays by coupon code, Alipay
 * or WeChat through the payTv button. Results are checked in toasts, in started intents and in the
 * stored order's state; one test follows the result on to PayInfoActivity and the invoice screen.
 * Goods type 1 also needs a shipping address, which is fed back with receiveResult. The last test
 * covers a missing order and a failed goods info request, after which a payment must still move
 * on.
 */
package com.lanveren.prevention.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.AddAddressActivity;
import com.lanveren.prevention.activity.KaiFpActivity;
import com.lanveren.prevention.activity.PayInfoActivity;
import com.lanveren.prevention.activity.ProductInfo2Activity;
import com.lanveren.prevention.bean.AddressInfo;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.common.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.galvafen.library.event.BusProvider;
import stub.backend.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductInfo2ActivityTest {

    @Test
    public void virtualGoodsArePaidWithACouponCode() throws Exception {
        Account buyer = Shoppers.fresh("郑会员");
        SignUpBean order = Orders.place("2");
        String code = Orders.coupon("2");
        ProductInfo2Activity activity = open(order, "2");
        // The product name appears only after the goods info request, so every check waits for it.
        TestSupport.waitUntil(() -> "在线练习".contentEquals(text(activity, R.id.product_name)));
        assertEquals("99.00", text(activity, R.id.priceTv));
        assertEquals("联系人：郑会员", text(activity, R.id.nameTv));
        assertEquals("联系方式：" + buyer.phone, text(activity, R.id.phoneTv));
        // Goods type 2 shows no address block.
        assertEquals(View.GONE, activity.findViewById(R.id.addressLl).getVisibility());

        // youHuiMa selects coupon payment; with no code typed, pay must be refused locally.
        Ui.click(activity.findViewById(R.id.youHuiMa));
        pay(activity);
        assertEquals("请输入优惠码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_tv)).setText("NOSUCHCODE");
        pay(activity);
        // An unknown code is refused by the backend, so the toast is awaited and the order stays
        // at state 0.
        TestSupport.waitUntil(() -> "优惠码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Orders.state(order.getId()));

        ((EditText) activity.findViewById(R.id.edit_tv)).setText(code);
        pay(activity);
        Intent[] next = new Intent[1];
        // The coupon request is asynchronous, so the next screen's intent is polled for.
        TestSupport.waitUntil(() -> (next[0] = Ui.started(activity)) != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PayInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // A type 2 order paid by coupon goes straight to state 3 and records payType 3.
        assertEquals("3", Orders.state(order.getId()));
        assertEquals("3", Orders.stored(order.getId()).get("payType").getAsString());

        // The result screen shows what was bought and leads on to the invoice.
        PayInfoActivity result = Robolectric.buildActivity(PayInfoActivity.class, next[0]).setup().get();
        assertEquals("本次购买在线练习商品", text(result, R.id.titleTv));
        assertEquals("99.00元", text(result, R.id.priceTv));
        Ui.click(result.findViewById(R.id.kaiFp));
        Intent invoice = Ui.started(result);
        assertEquals(KaiFpActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals(order.getId(), ((SignUpBean) invoice.getSerializableExtra("orderBean")).getId());
    }

    @Test
    public void alipayAndWechatWithoutTheirAppsLeaveTheOrderUnpaid() throws Exception {
        Shoppers.fresh("钱未付");
        SignUpBean order = Orders.place("2");
        ProductInfo2Activity activity = open(order, "2");
        TestSupport.waitUntil(() -> "在线练习".contentEquals(text(activity, R.id.product_name)));

        // With no method chosen, pay takes the Alipay path, and without its app the attempt ends
        // with a cancel toast.
        pay(activity);
        TestSupport.waitUntil(() -> "支付宝支付取消".equals(ShadowToast.getTextOfLatestToast()));
        Ui.click(activity.findViewById(R.id.weiXin));
        pay(activity);
        // A WeChat payment record with payType 2 is still created; the wait expects exactly one
        // for this order.
        TestSupport.waitUntil(() -> TestSupport.backend().store().where("payments",
                p -> order.getId().equals(p.get("orderId").getAsString()) && "2".equals(p.get("payType").getAsString())).size() == 1);
        // Idling the main looper runs any queued follow-up work before the checks that nothing
        // moved on.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(Ui.started(activity));
        assertFalse(activity.isFinishing());
        assertEquals("0", Orders.state(order.getId()));
    }

    @Test
    public void physicalGoodsShipToTheAddressGivenBeforePaying() throws Exception {
        Shoppers.fresh("冯收货");
        SignUpBean order = Orders.place("1");
        String code = Orders.coupon("1");
        ProductInfo2Activity activity = open(order, "1");
        TestSupport.waitUntil(() -> "国标认证".contentEquals(text(activity, R.id.product_name)));
        // the saved address (none yet) loads beside the goods; a late answer would replace the one given below
        TestSupport.waitUntil(() -> activity.mAddressInfo != null);
        Ui.click(activity.findViewById(R.id.youHuiMa));
        ((EditText) activity.findViewById(R.id.edit_tv)).setText(code);
        pay(activity);
        // The missing address is reported by a toast after an asynchronous step, hence the wait;
        // the order stays unpaid.
        TestSupport.waitUntil(() -> "请填写完整的收货信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Orders.state(order.getId()));

        Ui.click(activity.findViewById(R.id.addressLl));
        Intent edit = Ui.started(activity);
        assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
        AddressInfo address = new AddressInfo();
        address.proUserName = "冯收货";
        address.proPhone = "13912345678";
        address.inProvinceId = "11";
        address.inProvinceName = "北京市";
        address.inCityId = "1101";
        address.inCityName = "北京市辖区";
        address.inAreaId = "110102";
        address.inAreaName = "西城区";
        address.detailPlace = "西长安街1号";
        // receiveResult hands the address back as an OK result from AddAddressActivity would; the
        // screen then shows province, city, area and street joined without separators.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("addressInfo", address));
        assertEquals("北京市北京市辖区西城区西长安街1号", text(activity, R.id.addressTv));
        assertEquals("冯收货", text(activity, R.id.shouHuonameTv));

        // The address is saved, then the coupon code is missing: the save's loading does not stay up.
        ((EditText) activity.findViewById(R.id.edit_tv)).setText("");
        pay(activity);
        TestSupport.waitUntil(() -> "请输入优惠码".equals(ShadowToast.getTextOfLatestToast()));
        // Idling lets any pending dismissal run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) activity.findViewById(R.id.edit_tv)).setText(code);
        pay(activity);
        TestSupport.waitUntil(() -> Ui.started(activity) != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A type 1 order goes to state 1 after payment, not 3, and the order keeps the street from
        // the given address.
        assertEquals("1", Orders.state(order.getId()));
        assertEquals("西长安街1号", Orders.stored(order.getId()).get("detailPlace").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentWithoutTheGoodsInfoStillOpensTheResultScreen() throws Exception {
        Shoppers.fresh("卫未载");
        // Opened without an order, the pay button does nothing.
        ProductInfo2Activity bare = Robolectric.buildActivity(ProductInfo2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductInfo2Activity.class).putExtra("type", "2")).setup().get();
        // Without an orderBean extra, pressing pay must neither start a screen nor finish.
        pay(bare);
        assertNull(Ui.started(bare));
        assertFalse(bare.isFinishing());

        // The goods info request fails; a payment app's success arrives.
        TestSupport.backend().failNext("mobile/shop/accept/getGoodInfo/4");
        ProductInfo2Activity paid = open(Orders.place("2"), "2");
        // The failed request shows a toast; waiting for one means the failure is handled before
        // the success event is posted.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        BusProvider.getInstance().post(new Event.PaySuccessEvent("微信", Event.PayResult.支付成功));
        assertTrue(paid.isFinishing());   // on to the result screen

        // The goods info request fails; a coupon pays.
        SignUpBean order = Orders.place("2");
        // The toast count is taken before opening, so the wait below sees this screen's failure
        // toast and not an earlier one.
        int shown = ShadowToast.shownToastCount();
        TestSupport.backend().failNext("mobile/shop/accept/getGoodInfo/4");
        ProductInfo2Activity activity = open(order, "2");
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        Ui.click(activity.findViewById(R.id.youHuiMa));
        ((EditText) activity.findViewById(R.id.edit_tv)).setText(Orders.coupon("2"));
        pay(activity);
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A coupon still pays the order to state 3 even though the goods info never loaded.
        assertEquals("3", Orders.state(order.getId()));
    }

    /**
     * Builds the payment screen from the order and goods type, the two extras the screen reads.
     */
    private static ProductInfo2Activity open(SignUpBean order, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInfo2Activity.class)
                .putExtra("orderBean", order).putExtra("type", type);
        return Robolectric.buildActivity(ProductInfo2Activity.class, intent).setup().get();
    }

    private static void pay(ProductInfo2Activity activity) {
        Ui.click(activity.findViewById(R.id.payTv));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
