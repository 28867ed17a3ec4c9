package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/**
 * The shop server stand-in's sales endpoints: the cashier's discount limits, the stock
 * check of a cart, a product looked up by an unknown code, order numbers, member coupons (listed,
 * checked, locked by an order and released, and the rule a coupon gives), points, the member level's
 * pre-shared discount, payments of an uploaded order, the JavaScript promotion engine that the app runs on the
 * terminal and the V3 (Python) one, served as a zip with the tenant's rules beside it. The seed's keys "stock",
 * "discount_configs", "coupons", "point_rule" and "promotion_rules" are this file's; orders are the
 * ones the app uploaded ("orders").
 */
public class SalesHandlers {
    /** updatePay's answer for a payment that was already settled; the app then goes on as paid. */
    static final int ALREADY_PAID = -1090;
    static final int NOT_FOUND = 300001;
    static final int ORDER_CHANGED = 300002;

    private final ShopServer server;

    private SalesHandlers(ShopServer server) {
        this.server = server;
    }

    public static void register(ShopServer server) {
        SalesHandlers h = new SalesHandlers(server);
        server.route("api/v6/shop/user/discount/info/get", h::discountConfig);
        server.route("api/v6/shop/negative/stock/control/get", h::checkStock);
        server.route("api/v6/shop/product/variant/list/get", h::productByCode);
        server.route("api/v6/shop/order/order_no/post", h::orderNo);
        server.route("api/v6/crm/coupon/search_info_list/get", h::coupons);
        server.route("api/v6/crm/coupon_item/check/get", h::checkCoupon);
        server.route("api/v6/crm/coupon_item/update_coupon/post", h::unlockCoupons);
        server.route("api/v6/crm/member_point/search_point_deduction_info/get", h::points);
        server.route("api/v6/shop/order/pay/post", h::pay);
        server.route("api/v6/shop/order/pay/update/post", h::updatePay);
        server.route("api/v6/shop/promotion/engine_bundle", h::engineBundle);
        server.route("api/v6/shop/promotion/engine_oss_info/post", h::v3Engine);
        server.route("api/v6/shop/promotion/load_rules/get", h::v3Rules);
        server.http.createContext("/promotion/engine.zip", h::v3EngineZip);
        server.route("api/v6/crm/discount_pre_share_level/get", h::preShareLevel);
        server.route("api/coupons/pay/check", h::couponRule);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static double money(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private JsonArray list(String key) {
        if (!server.state.has(key)) {
            server.state.add(key, new JsonArray());
        }
        return server.state.getAsJsonArray(key);
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            if (text(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject shop(ShopServer.Call call) {
        return find("shops", "id", call.session.get("shop_id").getAsString());
    }

    /** The limits of the logged-in cashier, else the shop's minimum discount with no amount limit. */
    private JsonElement discountConfig(ShopServer.Call call) {
        JsonObject config = find("discount_configs", "user_id", call.session.get("user_id").getAsString());
        JsonObject data = new JsonObject();
        JsonObject settings = shop(call).getAsJsonObject("settings");
        data.addProperty("user_max_sale_discount_amount", config == null ? 0 : number(config, "max_sale_discount_amount"));
        data.addProperty("user_min_sale_discount", config == null ? number(settings, "min_sale_discount") : number(config, "min_sale_discount"));
        return ShopServer.ok(data);
    }

    /** The shop's stock of each asked code (0 where it holds none). */
    private JsonElement checkStock(ShopServer.Call call) {
        String shopId = text(call.body, "shop_id");
        JsonArray result = new JsonArray();
        for (JsonElement code : call.body.getAsJsonArray("product_codes")) {
            double quantity = 0;
            for (JsonElement e : list("stock")) {
                JsonObject s = e.getAsJsonObject();
                if (text(s, "shop_id").equals(shopId) && text(s, "sku").equals(code.getAsString())) {
                    quantity += number(s, "quantity");
                }
            }
            JsonObject row = new JsonObject();
            row.add("product_code", code);
            row.addProperty("quantity", quantity);
            result.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        return ShopServer.ok(data);
    }

    /** The products, or variants, whose code or barcode is the one asked. */
    private JsonElement productByCode(ShopServer.Call call) {
        String code = text(call.body, "product_code");
        JsonArray products = new JsonArray();
        for (JsonElement e : list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "sku").equals(code) || text(p, "ean13").equals(code)) {
                products.add(p);
            }
            for (JsonElement v : p.has("variant_products") ? p.getAsJsonArray("variant_products") : new JsonArray()) {
                JsonObject variant = v.getAsJsonObject();
                if (text(variant, "sku").equals(code) || text(variant, "ean13").equals(code)) {
                    products.add(variant);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        return ShopServer.ok(data);
    }

    /** A new order number: the shop's code, the day and a running number. */
    private JsonElement orderNo(ShopServer.Call call) {
        int next = server.state.has("order_no_seq") ? server.state.get("order_no_seq").getAsInt() + 1 : 1;
        server.state.addProperty("order_no_seq", next);
        String shopCode = text(call.body, "shop_code").isEmpty() ? text(shop(call), "code") : text(call.body, "shop_code");
        JsonObject data = new JsonObject();
        data.addProperty("order_no", shopCode + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", next));
        return ShopServer.ok(data);
    }

    private boolean usable(JsonObject coupon, String shopId) {
        String today = now().substring(0, 10);
        if (!"active".equals(text(coupon, "state"))
                || today.compareTo(text(coupon, "start_time")) < 0 || today.compareTo(text(coupon, "end_time")) > 0) {
            return false;
        }
        if (coupon.has("for_all_shops") && coupon.get("for_all_shops").getAsBoolean()) {
            return true;
        }
        for (JsonElement id : coupon.has("voucher_shop_ids") ? coupon.getAsJsonArray("voucher_shop_ids") : new JsonArray()) {
            if (id.getAsString().equals(shopId)) {
                return true;
            }
        }
        return false;
    }

    /** The member's coupons that can be used at the shop today. */
    private JsonElement coupons(ShopServer.Call call) {
        String shopId = call.session.get("shop_id").getAsString();
        JsonArray coupons = new JsonArray();
        for (JsonElement e : list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "member_code").equals(text(call.body, "member_code")) && usable(c, shopId)) {
                coupons.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("coupons", coupons);
        return ShopServer.ok(data);
    }

    /** One coupon by its code: usable here and now, and the member's when a member is given. */
    private JsonElement checkCoupon(ShopServer.Call call) {
        JsonObject coupon = find("coupons", "coupon_code", text(call.body, "coupon_code"));
        if (coupon == null) {
            return ShopServer.fail(NOT_FOUND, "优惠券不存在");
        }
        String member = text(call.body, "member_code");
        if (!member.isEmpty() && !member.equals(text(coupon, "member_code"))) {
            return ShopServer.fail(NOT_FOUND, "该优惠券不属于此会员");
        }
        if (!usable(coupon, call.session.get("shop_id").getAsString())) {
            return ShopServer.fail(NOT_FOUND, "优惠券不可用");
        }
        JsonObject data = new JsonObject();
        data.add("coupon_info", coupon);
        return ShopServer.ok(data);
    }

    /** Gives back the coupons that an unfinished order holds. */
    private JsonElement unlockCoupons(ShopServer.Call call) {
        boolean released = false;
        for (JsonElement e : list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if ("locked".equals(text(c, "state")) && text(c, "locked_by").equals(text(call.body, "ext_order_no"))) {
                c.addProperty("state", "active");
                c.remove("locked_by");
                released = true;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", released);
        return ShopServer.ok(data);
    }

    /** The member's points (less those paid with) and the tenant's rule of paying with them. */
    private JsonElement points(ShopServer.Call call) {
        JsonObject member = find("members", "member_code", text(call.body, "member_code"));
        if (member == null) {
            return ShopServer.fail(NOT_FOUND, "会员不存在");
        }
        JsonObject data = server.state.has("point_rule") ? server.state.getAsJsonObject("point_rule").deepCopy() : new JsonObject();
        data.addProperty("member_code", text(member, "member_code"));
        double paid = 0;
        for (JsonElement o : list("orders")) {
            for (JsonElement e : o.getAsJsonObject().has("server_payments") ? o.getAsJsonObject().getAsJsonArray("server_payments") : new JsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (!"cancel".equals(text(p, "state")) && text(member, "member_code").equals(text(p, "member_code"))
                        && ("POINT".equals(text(p, "payment_type_code")) || "POINT_PAY".equals(text(p, "payment_type_code")))) {
                    paid += number(p, "point");
                }
            }
        }
        data.addProperty("point_amount", number(member, "point_amount") - paid);
        return ShopServer.ok(data);
    }

    private double unpaid(JsonObject order) {
        double paid = 0;
        for (JsonElement e : order.getAsJsonArray("server_payments")) {
            JsonObject p = e.getAsJsonObject();
            if (!"cancel".equals(text(p, "state"))) {
                paid += number(p, "amount");
            }
        }
        return money(number(order, "amount_after_discount") - paid);
    }

    /** After a payment: the order's pay state, its version, and its coupon locked or used. */
    private String settle(JsonObject order, double unclear) {
        String version = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        if (version.equals(text(order, "version_time"))) {
            version += "1";
        }
        order.addProperty("version_time", version);
        order.addProperty("unclear_amount", Math.max(unclear, 0));
        order.addProperty("pay_state", unclear <= 0 ? "paid" : "waiting");
        if (unclear <= 0 && !order.has("stock_out")) {
            takeStock(order);
        }
        JsonObject coupon = text(order, "coupon_code").isEmpty() ? null : find("coupons", "coupon_code", text(order, "coupon_code"));
        if (coupon != null) {
            coupon.addProperty("state", unclear <= 0 ? "used" : "locked");
            coupon.addProperty("locked_by", text(order, "ext_order_no"));
        }
        return version;
    }

    /** The code of a product or variant by its id. */
    private String sku(String productId) {
        for (JsonElement e : list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "id").equals(productId)) {
                return text(p, "sku");
            }
            for (JsonElement v : p.has("variant_products") ? p.getAsJsonArray("variant_products") : new JsonArray()) {
                if (text(v.getAsJsonObject(), "id").equals(productId)) {
                    return text(v.getAsJsonObject(), "sku");
                }
            }
        }
        return "";
    }

    /** A paid order's goods leave the shop's stock ("stock", shared with InventoryHandlers and StockDocumentHandlers), once. */
    private void takeStock(JsonObject order) {
        for (JsonElement e : order.has("items") ? order.getAsJsonArray("items") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String code = sku(text(item, "product_id"));
            JsonObject row = null;
            for (JsonElement s : list("stock")) {
                JsonObject r = s.getAsJsonObject();
                if (text(r, "shop_id").equals(text(order, "shop_id")) && text(r, "sku").equals(code)) {
                    row = r;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("shop_id", (int) number(order, "shop_id"));
                row.addProperty("sku", code);
                row.addProperty("quantity", 0);
                list("stock").add(row);
            }
            row.addProperty("quantity", number(row, "quantity") - number(item, "quantity"));
        }
        order.addProperty("stock_out", true);
    }

    /** Books the payments on an uploaded order; the order must be the version the app last saw. */
    private JsonElement pay(ShopServer.Call call) {
        JsonObject order = find("orders", "order_no", text(call.body, "order_no"));
        if (order == null) {
            return ShopServer.fail(NOT_FOUND, "订单不存在");
        }
        if (!text(call.body, "version_time").isEmpty() && !text(call.body, "version_time").equals(text(order, "version_time"))) {
            return ShopServer.fail(ORDER_CHANGED, "订单已被修改，请刷新");
        }
        if (!order.has("server_payments")) {
            order.add("server_payments", new JsonArray());
        }
        JsonArray ids = new JsonArray();
        for (JsonElement e : call.body.has("payments") ? call.body.getAsJsonArray("payments") : new JsonArray()) {
            JsonObject payment = e.getAsJsonObject().deepCopy();
            int id = server.state.has("payment_seq") ? server.state.get("payment_seq").getAsInt() + 1 : 1;
            server.state.addProperty("payment_seq", id);
            payment.addProperty("id", id);
            payment.addProperty("state", "done");
            order.getAsJsonArray("server_payments").add(payment);
            ids.add(id);
        }
        double unclear = unpaid(order);
        JsonObject data = new JsonObject();
        data.add("payment_ids", ids);
        data.addProperty("unclear_amount", Math.max(unclear, 0));
        data.addProperty("version_time", settle(order, unclear));
        return ShopServer.ok(data);
    }

    /** Settles the amount of a payment that was booked before it was confirmed. */
    private JsonElement updatePay(ShopServer.Call call) {
        for (JsonElement o : list("orders")) {
            JsonObject order = o.getAsJsonObject();
            for (JsonElement e : order.has("server_payments") ? order.getAsJsonArray("server_payments") : new JsonArray()) {
                JsonObject payment = e.getAsJsonObject();
                if (text(payment, "id").equals(text(call.body, "payment_id"))) {
                    if (unpaid(order) <= 0) {
                        return ShopServer.fail(ALREADY_PAID, "订单已支付");
                    }
                    payment.addProperty("amount", number(call.body, "amount"));
                    payment.addProperty("real_amount", number(call.body, "real_amount"));
                    double unclear = unpaid(order);
                    JsonObject data = new JsonObject();
                    data.addProperty("status", "1");
                    data.addProperty("unclear_amount", Math.max(unclear, 0));
                    data.addProperty("version_time", settle(order, unclear));
                    return ShopServer.ok(data);
                }
            }
        }
        return ShopServer.fail(NOT_FOUND, "支付记录不存在");
    }

    /** The promotion engine script, with the tenant's rules in it (shopserver/promotion_engine.js). */
    private JsonElement engineBundle(ShopServer.Call call) throws Exception {
        String script = new String(ShopServer.resource("promotion_engine.js"), java.nio.charset.StandardCharsets.UTF_8);
        JsonObject data = new JsonObject();
        data.addProperty("engine_bundle", "var RULES = " + list("promotion_rules") + ";\n" + script);
        return ShopServer.ok(data);
    }

    /** The V3 engine package: its version (from its source, so a changed engine is fetched again) and its address here. */
    private JsonElement v3Engine(ShopServer.Call call) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("version", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(ShopServer.resource("promotion/engine.py"))).toString(16));
        data.addProperty("zip_url", server.baseUrl() + "promotion/engine.zip");
        return ShopServer.ok(data);
    }

    /** The tenant's promotion rules, as JSON text, for the V3 engine's load. */
    private JsonElement v3Rules(ShopServer.Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("rules", list("promotion_rules").toString());
        return ShopServer.ok(data);
    }

    /** The V3 engine package: a zip holding the source under the name that the app runs (engine.pyo). */
    private void v3EngineZip(HttpExchange exchange) throws IOException {
        ShopServer.sendZip(exchange, Collections.singletonMap("engine.pyo", ShopServer.resource("promotion/engine.py")));
    }

    /** The member's level, and whether its discount still lowers the price that is to be paid. */
    private JsonElement preShareLevel(ShopServer.Call call) {
        JsonObject member = find("members", "member_code", text(call.body, "member_code"));
        if (member == null) {
            return ShopServer.fail(NOT_FOUND, "会员不存在");
        }
        double rate = text(member, "level_discount_rate").isEmpty() ? 1 : number(member, "level_discount_rate");
        JsonObject data = new JsonObject();
        data.addProperty("member_code", text(member, "member_code"));
        data.addProperty("level_id", (int) number(member, "level_id"));
        data.addProperty("level_code", "L" + (int) number(member, "level_id"));
        data.addProperty("level_name", text(member, "level_name"));
        data.addProperty("level_discount", rate);
        data.addProperty("is_pre_share", rate < 1 && number(call.body, "order_payment_price") > money(number(call.body, "order_origi_price") * rate));
        return ShopServer.ok(data);
    }

    /** The promotion rule that a usable coupon gives (answered bare, as the app reads it); an error status otherwise. */
    private JsonElement couponRule(ShopServer.Call call) {
        JsonObject coupon = find("coupons", "coupon_code", text(call.body, "coupon_code"));
        if (coupon == null || !usable(coupon, call.session.get("shop_id").getAsString())) {
            throw new IllegalArgumentException("优惠券不可用");
        }
        JsonObject rule = find("promotion_rules", "code", text(coupon, "promotion_code"));
        JsonObject data = new JsonObject();
        data.addProperty("code", text(coupon, "promotion_code"));
        data.addProperty("name", rule == null ? text(coupon, "coupon_name") : text(rule, "name"));
        return data;
    }
}
