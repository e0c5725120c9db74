// Stand-in for the app's server: shop goods, sign-up forms, orders, payment, invoices, addresses and areas.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

final class ShopApi {
    private ShopApi() {
    }

    /** Order states (getAllUserOrder type): 0 unpaid, 1 paid / to ship, 2 shipped, 3 finished. */
    private static final String UNPAID = "0";
    private static final String TO_SHIP = "1";
    private static final String SHIPPED = "2";
    private static final String FINISHED = "3";

    static void register(BackendServer s) {
        s.route("mobile/shop/accept/getShops/4", ShopApi::shops);
        s.route("mobile/shop/accept/getEnroll/4", r -> Reply.ok(Store.array(fields(r, r.need("groupId", "缺少报名分组")))));
        s.route("mobile/shop/enroll/subGroupFiled/4", ShopApi::createOrder);
        s.route("mobile/shop/accept/getBmInfo/4", ShopApi::enrollInfo);
        s.route("mobile/shop/accept/updateBmInfo/4", ShopApi::updateEnroll);
        s.route("mobile/shop/accept/getGoodInfo/4", r -> Reply.ok(orderView(r, order(r))));
        s.route("mobile/shop/accept/getAllUserOrder/4", ShopApi::orders);
        s.route("mobile/shop/accept/getAddressInfo/4", ShopApi::address);
        s.route("mobile/shop/enroll/subAddress/4", ShopApi::saveAddress);
        s.route("mobile/shop/accept/getInvoiceInfo/4", ShopApi::lastInvoice);
        s.route("mobile/shop/enroll/subInvoice/4", ShopApi::invoice);
        s.route("mobile/shop/enroll/subZhiFu/4", ShopApi::couponPay);
        s.route("mobile/shop/enroll/subFinsh/4", ShopApi::receive);
        s.route("mobile/shop/accept/getPac/4", ShopApi::areas);
        s.route("shop/pay/4", r -> pay(r, r.str("payType")));
        s.route("zhian/shop/pay/ali/4", r -> pay(r, "1"));
    }

    // ---- goods ----

    private static Reply shops(Req r) {
        String type = r.str("type");
        List<JsonObject> list = r.store.where("products", p -> Store.integer(p, "isShelf") == 1
                && (type.isEmpty() || type.equals(Store.str(p, "type"))))
                .stream().map(p -> {
                    JsonObject v = p.deepCopy();
                    v.addProperty("isBuy", bought(r, Store.str(p, "id")) ? 1 : 0);
                    return v;
                }).collect(Collectors.toList());
        return Reply.ok(r.page(list));
    }

    private static boolean bought(Req r, String goodsId) {
        return r.store.list("orders").stream().anyMatch(o -> r.user.id.equals(Store.str(o, "userId"))
                && !UNPAID.equals(Store.str(o, "state")) && goodsId.equals(goodsId(o)));
    }

    private static String goodsId(JsonObject order) {
        return Store.str(order.getAsJsonArray("list").get(0).getAsJsonObject(), "goodId");
    }

    /** GoodInfo view of a product. */
    private static JsonObject goodInfo(JsonObject p) {
        JsonObject g = new JsonObject();
        for (String f : new String[]{"id", "groupId", "title", "subTitle", "picUrl", "note", "createTime", "updateTime", "type", "isShelf", "stock"}) {
            g.addProperty(f, Store.str(p, f));
        }
        g.addProperty("priceIos", p.get("priceIos").getAsFloat());
        g.addProperty("priceAndroid", p.get("priceAndroid").getAsFloat());
        g.addProperty("preferPriceIos", p.get("priceIos").getAsFloat());
        g.addProperty("preferPriceAndroid", Store.str(p, "priceAndroid"));
        g.addProperty("isDel", 1);
        return g;
    }

    // ---- sign-up forms ----

    private static List<JsonObject> fields(Req r, String groupId) {
        return r.store.where("enrollFields", f -> groupId.equals(Store.str(f, "groupId")));
    }

    /** Parses a Gson array of EnrollBean and checks the required values against the group's fields. */
    private static JsonArray filledFields(Req r, String json, String groupId, String orderId) {
        JsonArray sent;
        try {
            sent = JsonParser.parseString(json).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiError("报名信息格式不正确");
        }
        JsonArray out = new JsonArray();
        for (JsonObject field : fields(r, groupId)) {
            String value = Store.str(field, "defaultVal");
            for (JsonElement e : sent) {
                JsonObject s = e.getAsJsonObject();
                if (Store.str(field, "id").equals(Store.str(s, "id")) || Store.str(field, "filedId").equals(Store.str(s, "filedId"))) {
                    value = Store.str(s, "filedVal");
                }
            }
            if (Store.integer(field, "isRequest") == 1 && value.trim().isEmpty()) {
                throw new ApiError("请填写" + Store.str(field, "filedName"));
            }
            JsonObject f = field.deepCopy();
            f.addProperty("filedVal", value);
            f.addProperty("bussinssId", orderId);
            out.add(f);
        }
        return out;
    }

    private static Reply createOrder(Req r) {
        JsonObject p = r.store.need("products", r.need("goodsId", "缺少商品"), "商品");
        if (Store.integer(p, "isShelf") != 1 || Store.integer(p, "stock") <= 0) {
            throw new ApiError("商品已下架或库存不足");
        }
        String id = r.store.newId();
        JsonArray enroll = Store.str(p, "groupId").isEmpty() ? new JsonArray()
                : filledFields(r, r.str("listFiledVals").isEmpty() ? "[]" : r.str("listFiledVals"), Store.str(p, "groupId"), id);
        String now = Store.now();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userId", r.user.id);
        o.addProperty("orderNumber", "SO" + now.replaceAll("\\D", "").substring(0, 8) + id);
        o.addProperty("orderType", Store.str(p, "type"));
        o.addProperty("type", Store.integer(p, "type"));
        o.addProperty("state", UNPAID);
        o.addProperty("payType", "");
        o.addProperty("price", p.get("priceAndroid").getAsFloat());
        o.addProperty("createTime", now);
        o.addProperty("payTime", "");
        o.addProperty("isInvoice", 0);
        for (String f : new String[]{"proUserName", "proPhone", "inProvinceName", "inCityName", "inAreaName", "detailPlace"}) {
            o.addProperty(f, "");
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", r.store.newId());
        item.addProperty("orderId", id);
        item.addProperty("goodId", Store.str(p, "id"));
        item.addProperty("name", Store.str(p, "title"));
        item.addProperty("telPhone", r.user.phone);
        item.addProperty("telName", r.user.userName);
        item.addProperty("price", p.get("priceAndroid").getAsFloat());
        item.addProperty("number", "1");
        item.addProperty("createTime", now);
        item.addProperty("payTime", "");
        JsonArray items = new JsonArray();
        items.add(item);
        o.add("list", items);
        o.add("enroll", enroll);
        r.store.list("orders").add(0, o);
        JsonObject signUp = new JsonObject();
        signUp.addProperty("id", id);
        signUp.addProperty("payType", "");
        signUp.addProperty("orderNumber", Store.str(o, "orderNumber"));
        signUp.addProperty("price", p.get("priceAndroid").getAsFloat());
        return Reply.ok("下单成功", signUp);
    }

    private static Reply enrollInfo(Req r) {
        JsonObject o = order(r);
        JsonArray list = o.getAsJsonArray("enroll");
        if (list.size() == 0) {
            JsonObject p = r.store.find("products", goodsId(o));
            for (JsonObject f : fields(r, p == null ? "" : Store.str(p, "groupId"))) {
                JsonObject v = f.deepCopy();
                v.addProperty("filedVal", "");
                v.addProperty("bussinssId", Store.str(o, "id"));
                list.add(v);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("editable", FINISHED.equals(Store.str(o, "state")) ? 0 : 1);
        info.add("list", list);
        return Reply.ok(info);
    }

    private static Reply updateEnroll(Req r) {
        String json = r.need("bmJson", "缺少报名信息");
        String orderId = "";
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                orderId = Store.str(e.getAsJsonObject(), "bussinssId");
            }
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiError("报名信息格式不正确");
        }
        JsonObject o = order(r, orderId);
        if (FINISHED.equals(Store.str(o, "state"))) {
            throw new ApiError("订单已完结，报名信息不能修改");
        }
        JsonObject p = r.store.need("products", goodsId(o), "商品");
        o.add("enroll", filledFields(r, json, Store.str(p, "groupId"), orderId));
        return Reply.done("报名信息已修改");
    }

    // ---- orders ----

    private static JsonObject order(Req r) {
        return order(r, r.need("orderId", "缺少订单号"));
    }

    private static JsonObject order(Req r, String id) {
        JsonObject o = r.store.find("orders", id);
        if (o == null || !r.user.id.equals(Store.str(o, "userId"))) {
            throw new ApiError("订单不存在");
        }
        return o;
    }

    /** OrderBean view: the stored order with each item's goods (GoodInfo). */
    private static JsonObject orderView(Req r, JsonObject o) {
        JsonObject v = o.deepCopy();
        for (JsonElement e : v.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = r.store.find("products", Store.str(item, "goodId"));
            item.add("goods", p == null ? new JsonObject() : goodInfo(p));
        }
        v.remove("enroll");
        return v;
    }

    private static Reply orders(Req r) {
        String state = r.str("type");
        return Reply.ok(r.page(r.store.where("orders", o -> r.user.id.equals(Store.str(o, "userId"))
                && (state.isEmpty() || state.equals(Store.str(o, "state"))))
                .stream().map(o -> orderView(r, o)).collect(Collectors.toList())));
    }

    /** Marks an unpaid order paid: physical goods wait for shipping, the rest are finished. */
    private static void paid(Store store, JsonObject o, String payType) {
        String now = Store.now();
        o.addProperty("payType", payType);
        o.addProperty("payTime", now);
        o.addProperty("state", "1".equals(Store.str(o, "orderType")) ? TO_SHIP : FINISHED);
        for (JsonElement e : o.getAsJsonArray("list")) {
            e.getAsJsonObject().addProperty("payTime", now);
            JsonObject p = store.find("products", Store.str(e.getAsJsonObject(), "goodId"));
            if (p != null) {
                p.addProperty("stock", Math.max(0, Store.integer(p, "stock") - 1));
            }
        }
    }

    private static Reply couponPay(Req r) {
        JsonObject o = order(r);
        String code = r.need("perferCode", "请输入优惠码").trim();
        if (!UNPAID.equals(Store.str(o, "state"))) {
            throw new ApiError("订单已支付");
        }
        for (JsonObject c : r.store.list("coupons")) {
            if (code.equalsIgnoreCase(Store.str(c, "code"))) {
                if (c.get("used").getAsBoolean()) {
                    throw new ApiError("优惠码已被使用");
                }
                if (!Store.str(c, "goodsId").equals(goodsId(o))) {
                    throw new ApiError("优惠码不适用于该商品");
                }
                c.addProperty("used", true);
                c.addProperty("orderId", Store.str(o, "id"));
                paid(r.store, o, "3");
                return Reply.done("支付成功");
            }
        }
        throw new ApiError("优惠码无效");
    }

    private static Reply receive(Req r) {
        JsonObject o = order(r);
        if (!SHIPPED.equals(Store.str(o, "state"))) {
            throw new ApiError("订单当前不能确认收货");
        }
        o.addProperty("state", FINISHED);
        return Reply.done("已确认收货");
    }

    // ---- payment ----

    /** Creates the pay info of an unpaid order: Alipay order string (payType "1") or WeChat pay request ("2"). */
    private static Reply pay(Req r, String payType) {
        JsonObject o = order(r);
        if (!UNPAID.equals(Store.str(o, "state"))) {
            throw new ApiError("订单已支付");
        }
        if (!"1".equals(payType) && !"2".equals(payType)) {
            throw new ApiError("不支持的支付方式");
        }
        JsonObject config = r.store.config();
        String tradeNo = Store.str(o, "orderNumber") + "_" + r.store.newId();
        String amount = String.format("%.2f", o.get("price").getAsFloat() / 100f);
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", Store.str(o, "id"));
        payment.addProperty("payType", payType);
        payment.addProperty("outTradeNo", tradeNo);
        payment.addProperty("amount", amount);
        payment.addProperty("state", "WAIT");
        payment.addProperty("createTime", Store.now());
        r.store.insert("payments", payment);
        o.addProperty("payType", payType);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("1".equals(payType)) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", tradeNo);
            biz.addProperty("total_amount", amount);
            biz.addProperty("subject", Store.str(o.getAsJsonArray("list").get(0).getAsJsonObject(), "name"));
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            String unsigned = "app_id=" + Store.str(config, "aliAppId") + "&biz_content=" + encode(biz.toString())
                    + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + encode(Store.now()) + "&version=1.0";
            // The sign here is only the Base64 of a plain SHA-256 digest of the unsigned string,
            // whereas Alipay's RSA2 sign type means a SHA256withRSA signature made with the
            // merchant's private key, so a real Alipay client or gateway would not accept it.
            return Reply.ok(unsigned + "&sign=" + encode(Base64.getEncoder().encodeToString(sha256(unsigned))));
        }
        JsonObject wx = new JsonObject();
        wx.addProperty("appId", Store.str(config, "wxAppId"));
        wx.addProperty("partnerId", Store.str(config, "wxPartnerId"));
        // Here the prepay id is made up locally from the trade number, while in WeChat Pay it is
        // returned by WeChat's unified order call.
        wx.addProperty("prepayId", "wx" + tradeNo);
        wx.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        wx.addProperty("timeStamp", timestamp);
        wx.addProperty("packageValue", "Sign=WXPay");
        String unsigned = "appid=" + Store.str(wx, "appId") + "&noncestr=" + Store.str(wx, "nonceStr") + "&package=Sign=WXPay&partnerid="
                + Store.str(wx, "partnerId") + "&prepayid=" + Store.str(wx, "prepayId") + "&timestamp=" + timestamp;
        StringBuilder sign = new StringBuilder();
        // WeChat Pay signs these fields together with the merchant's API key (MD5 or HMAC-SHA256).
        // This stub hashes them with plain SHA-256 and no key.
        for (byte b : sha256(unsigned)) {
            sign.append(String.format("%02X", b));
        }
        wx.addProperty("paySign", sign.toString());
        return Reply.ok(wx);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- addresses, invoices, areas ----

    private static JsonObject parse(String json, String what) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiError(what + "格式不正确");
        }
    }

    private static Reply address(Req r) {
        for (JsonObject a : r.store.list("addresses")) {
            if (r.user.id.equals(Store.str(a, "userId"))) {
                return Reply.ok(a);
            }
        }
        return Reply.ok(new JsonObject());
    }

    private static Reply saveAddress(Req r) {
        JsonObject sent = parse(r.need("addressJson", "缺少收货地址"), "收货地址");
        String[] fields = {"inProvinceId", "inProvinceName", "inCityId", "inCityName", "inAreaId", "inAreaName", "proUserName", "proPhone", "detailPlace"};
        for (String f : new String[]{"proUserName", "proPhone", "detailPlace"}) {
            if (Store.str(sent, f).trim().isEmpty()) {
                throw new ApiError("请填写完整的收货信息");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("userId", r.user.id);
        for (String f : fields) {
            a.addProperty(f, Store.str(sent, f));
        }
        if (!r.str("orderId").isEmpty()) {
            JsonObject o = order(r);
            if (!UNPAID.equals(Store.str(o, "state")) && !TO_SHIP.equals(Store.str(o, "state"))) {
                throw new ApiError("订单已发货，不能修改地址");
            }
            for (String f : fields) {
                if (f.endsWith("Name") || f.startsWith("pro") || f.equals("detailPlace")) {
                    o.addProperty(f, Store.str(a, f));
                }
            }
        }
        r.store.list("addresses").removeIf(x -> r.user.id.equals(Store.str(x, "userId")));
        r.store.insert("addresses", a);
        return Reply.done("地址已保存");
    }

    private static Reply lastInvoice(Req r) {
        for (JsonObject i : r.store.list("invoices")) {
            if (r.user.id.equals(Store.str(i, "userId"))) {
                return Reply.ok(i);
            }
        }
        return Reply.ok(new JsonObject());
    }

    private static Reply invoice(Req r) {
        JsonObject o = order(r);
        JsonObject sent = parse(r.need("invoice", "缺少发票信息"), "发票信息");
        if (UNPAID.equals(Store.str(o, "state"))) {
            throw new ApiError("订单未支付，不能开票");
        }
        if (Store.integer(o, "isInvoice") != 0) {
            throw new ApiError("该订单已申请开票");
        }
        if (Store.str(sent, "companyName").trim().isEmpty()) {
            throw new ApiError("请填写发票抬头");
        }
        JsonObject i = new JsonObject();
        i.addProperty("userId", r.user.id);
        for (String f : new String[]{"type", "companyName", "identNumber", "adreess", "phone", "depositBank", "email"}) {
            i.addProperty(f, Store.str(sent, f));
        }
        i.addProperty("orderId", Store.str(o, "id"));
        i.addProperty("createTime", Store.now());
        r.store.insert("invoices", i);
        o.addProperty("isInvoice", 1);
        return Reply.done("开票申请已提交");
    }

    private static Reply areas(Req r) {
        String parent = r.str("code").trim();
        JsonArray out = new JsonArray();
        for (JsonObject a : r.store.where("areas", a -> parent.equals(Store.str(a, "parent")))) {
            JsonObject v = new JsonObject();
            v.addProperty("name", Store.str(a, "name"));
            v.addProperty("code", Store.str(a, "code"));
            out.add(v);
        }
        return Reply.ok(out);
    }
}
