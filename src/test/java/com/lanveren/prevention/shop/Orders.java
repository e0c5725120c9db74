package com.lanveren.prevention.shop;

import com.google.gson.JsonObject;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.common.APIClient;

/** Orders and coupons as the shop makes them. */
final class Orders {
    /**
     * Static helpers only.
     */
    private Orders() {
    }

    /** Buys goods as the product list does (subGroupFiled with no form): the new unpaid order. */
    static SignUpBean place(String goodsId) {
        // An empty form string orders goods without a sign-up form. blockingFirst waits for the
        // response.
        return APIClient.getInstance().getApiService().subGroupFiled("", goodsId).blockingFirst().getResult();
    }

    /** Signs up for the course (goods 3) with its form filled, as the sign-up screen submits it. */
    static SignUpBean signUp(String name) {
        // The name is spliced into the JSON unescaped, so it must not contain a double quote or a
        // backslash.
        String form = "[{\"filedId\":\"name\",\"filedVal\":\"" + name + "\"},{\"filedId\":\"gender\",\"filedVal\":\"男\"},"
                + "{\"filedId\":\"province\",\"filedVal\":\"北京市\"},{\"filedId\":\"city\",\"filedVal\":\"北京市辖区\"}]";
        return APIClient.getInstance().getApiService().subGroupFiled(form, "3").blockingFirst().getResult();
    }

    /** A fresh coupon code for the goods, as the shop's operator would hand one out. */
    static String coupon(String goodsId) {
        JsonObject c = new JsonObject();
        // nanoTime makes each code differ from the others made in the same run.
        c.addProperty("code", "T6" + System.nanoTime());
        c.addProperty("goodsId", goodsId);
        c.addProperty("used", false);
        return TestSupport.backend().store().insert("coupons", c).get("code").getAsString();
    }

    /** Pays the order with a fresh coupon through the coupon payment the pay screens use. */
    static void payWithCoupon(SignUpBean order, String goodsId) {
        // The coupon is made for goodsId, so the goodsId must match the order's goods or the
        // payment is refused.
        APIClient.getInstance().getApiService().subZhiFu(order.getId(), coupon(goodsId)).blockingFirst();
    }

    static JsonObject stored(String orderId) {
        return TestSupport.backend().store().find("orders", orderId);
    }

    static String state(String orderId) {
        return stored(orderId).get("state").getAsString();
    }
}
