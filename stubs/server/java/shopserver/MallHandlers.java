package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The shop server stand-in's mall and after-sale endpoints: online-mall and
 * point-mall orders ("mall_orders" in the seed) with their stock-up, shipping, pick-up check,
 * tracking and comment; after-sale requests ("mall_refunds") with their agreement, refusal,
 * return address and refund; the express companies ("express_providers") and the refusal
 * reasons ("mall_refuse_reasons"). "mall_grants" adds the mall's permission keys to users' lists.
 *
 * An order moves stocking -> ship (home delivery) or pick_up (collected at the shop) when its
 * stock-up completes, ship -> receiving when it is shipped (the shipment opens its tracking), and
 * pick_up -> done when the customer's code matches. A request moves as its outer_code says:
 * a pending refund is refunded or refused, a pending return is agreed (the buyer sends the goods
 * back) or refused, goods that came back are refunded or refused. A refund is recorded under
 * "mall_refund_records" with the amount, points and coupon that go back.
 */
public class MallHandlers {
    private final ShopServer server;

    private MallHandlers(ShopServer server) {
        this.server = server;
    }

    public static void register(ShopServer server) {
        MallHandlers h = new MallHandlers(server);
        h.grant();
        server.route("api/v6/shop/micro_mall/order_list/get", h::orderList);
        server.route("api/v6/shop/micro_mall/order_detail/get", h::orderDetail);
        server.route("api/v6/shop/micro_mall/stocking/get", h::stocking);
        server.route("api/v6/shop/micro_mall/complete_stocking/post", h::completeStocking);
        server.route("api/v6/shop/express/provider/list/get", h::expressList);
        server.route("api/v6/shop/micro_mall/ship/post", h::ship);
        server.route("api/v6/shop/micro_mall/pick_up/post", h::pickUp);
        server.route("api/v6/crm/logistics_info/get", h::logistics);
        server.route("api/v6/crm/query_member_comment/get", h::comment);
        server.route("api/v6/crm/micro_mall/refund_order_list/get", h::refundList);
        server.route("api/v6/crm/micro_mall/refund_detail/get", h::refundDetail);
        server.route("api/v6/shop/micro_mall/refund_qty/get", h::refundQty);
        server.route("api/v6/shop/micro_mall/agree_refund/post", h::agreeRefund);
        server.route("api/v6/shop/pick/refund/reason/get", h::refuseReasons);
        server.route("api/v6/shop/micro_mall/refuse_refund/post", h::refuseRefund);
        server.route("api/v6/shop/micro_mall/refund_address/post", h::refundAddress);
    }

    // ---- reading the state

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && !text(o, key).isEmpty() ? o.get(key).getAsDouble() : 0;
    }

    private JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : array(server.state, list)) {
            if (value.equals(text(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(boolean success) {
        JsonObject out = new JsonObject();
        out.addProperty("result", success ? "success" : "fail");
        return ShopServer.ok(out);
    }

    /** The seed's "mall_grants": user id -> keys that both of the user's permission lists get. */
    private void grant() {
        JsonObject grants = server.state.has("mall_grants") ? server.state.getAsJsonObject("mall_grants") : new JsonObject();
        for (String userId : grants.keySet()) {
            JsonObject user = find("users", "id", userId);
            if (user == null || !user.has("permissions")) {
                continue;
            }
            for (String type : new String[]{"mobile", "pad"}) {
                JsonArray list = array(user.getAsJsonObject("permissions"), type);
                for (JsonElement key : grants.getAsJsonArray(userId)) {
                    if (!list.contains(key)) {
                        list.add(key);
                    }
                }
            }
        }
    }

    /** Rows offset_size pages in (pages count from 1), limit_size of them. */
    private static JsonArray page(JsonArray all, JsonObject body) {
        int limit = num(body, "limit_size") > 0 ? (int) num(body, "limit_size") : 20;
        int from = Math.max(0, ((int) num(body, "offset_size") - 1) * limit);
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static boolean matches(JsonObject o, JsonObject body, String key) {
        return text(body, key).isEmpty() || text(o, key).contains(text(body, key));
    }

    private static boolean hasProduct(JsonObject o, String code) {
        if (code.isEmpty()) {
            return true;
        }
        for (String list : new String[]{"line_list", "product_list"}) {
            if (o.has(list)) {
                for (JsonElement e : o.getAsJsonArray(list)) {
                    if (text(e.getAsJsonObject(), "product_code").contains(code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private JsonObject order(JsonObject body) {
        return find("mall_orders", "order_no", text(body, "order_no"));
    }

    // ---- online-mall orders

    private JsonElement orderList(ShopServer.Call call) {
        JsonObject b = call.body;
        String state = text(b, "state");
        JsonArray found = new JsonArray();
        for (JsonElement e : array(server.state, "mall_orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean point = o.has("is_point_order") && o.get("is_point_order").getAsBoolean();
            String member = text(b, "member_key");
            if (point == (b.has("is_point_mall") && b.get("is_point_mall").getAsBoolean())
                    && (state.isEmpty() || "all".equals(state) || state.equals(text(o, "state")))
                    && matches(o, b, "order_no") && matches(o, b, "delivery_type") && hasProduct(o, text(b, "product_code"))
                    && (member.isEmpty() || text(o, "member_name").contains(member) || text(o, "member_code").contains(member)
                        || text(o.getAsJsonObject("address_dic"), "mobile").contains(member))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"order_id", "order_no", "shop_id", "state", "delivery_type", "company_name",
                        "express_id", "logistics_no", "amount_after_discount", "amount_after_point", "line_list"}) {
                    if (o.has(key)) {
                        row.add(key, o.get(key));
                    }
                }
                row.add("order_date", o.get("order_time"));
                row.add("order_time", o.get("order_time"));
                row.addProperty("is_comment", o.has("comment"));
                row.addProperty("stocking", "stocking".equals(text(o, "state")));
                found.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("order_list", page(found, b));
        out.add("offset_size", b.get("offset_size"));
        out.add("limit_size", b.get("limit_size"));
        out.addProperty("total_qty", found.size());
        return ShopServer.ok(out);
    }

    /** The order as the detail screen reads it; the pick-up code and the comment stay on the server. */
    private JsonElement orderDetail(ShopServer.Call call) {
        JsonObject o = order(call.body);
        if (o == null) {
            return ShopServer.fail(900001, "订单不存在");
        }
        JsonObject out = o.deepCopy();
        out.remove("pick_up_code");
        out.remove("comment");
        out.remove("logistics");
        return ShopServer.ok(out);
    }

    private JsonElement stocking(ShopServer.Call call) {
        JsonObject o = order(call.body);
        if (o == null) {
            return ShopServer.fail(900001, "订单不存在");
        }
        JsonObject out = new JsonObject();
        out.add("is_point_order", o.get("is_point_order"));
        out.add("product_list", o.get("line_list"));
        return ShopServer.ok(out);
    }

    private JsonElement completeStocking(ShopServer.Call call) {
        JsonObject o = order(call.body);
        if (o == null || !"stocking".equals(text(o, "state"))) {
            return result(false);
        }
        o.addProperty("state", "pos-pick".equals(text(o, "delivery_type")) ? "pick_up" : "ship");
        o.addProperty("stocking_time", now());
        return result(true);
    }

    private JsonElement expressList(ShopServer.Call call) {
        JsonObject out = new JsonObject();
        out.add("express_list", array(server.state, "express_providers"));
        return ShopServer.ok(out);
    }

    private JsonElement ship(ShopServer.Call call) {
        JsonObject o = order(call.body);
        JsonObject express = find("express_providers", "express_id", text(call.body, "express_id"));
        if (o == null || express == null || text(call.body, "logistics_no").isEmpty() || !"ship".equals(text(o, "state"))) {
            return result(false);
        }
        o.addProperty("state", "receiving");
        o.addProperty("ship_time", now());
        o.add("express_id", express.get("express_id"));
        o.add("company_name", express.get("express_name"));
        o.add("logistics_no", call.body.get("logistics_no"));
        JsonObject step = new JsonObject();
        step.addProperty("time", now());
        step.addProperty("context", text(o, "shop_name") + " 已发货，" + text(express, "express_name") + " 已揽收");
        array(o, "logistics").add(step);
        return result(true);
    }

    private JsonElement pickUp(ShopServer.Call call) {
        JsonObject o = order(call.body);
        if (o == null || !"pick_up".equals(text(o, "state")) || !text(o, "pick_up_code").equals(text(call.body, "pick_up_code"))) {
            return result(false);
        }
        o.addProperty("state", "done");
        o.addProperty("pick_up_time", now());
        return result(true);
    }

    /**
     * The tracking of a parcel, told by its express company and number (a shipped order, or goods
     * sent back), or by the shipped order's number alone.
     */
    private JsonElement logistics(ShopServer.Call call) {
        String no = text(call.body, "logistics_no");
        String orderNo = text(call.body, "order_no");
        for (String list : new String[]{"mall_orders", "mall_refunds"}) {
            for (JsonElement e : array(server.state, list)) {
                JsonObject o = e.getAsJsonObject();
                boolean parcel = !no.isEmpty() && no.equals(text(o, "logistics_no")) && text(o, "express_id").equals(text(call.body, "express_id"));
                if (parcel || no.isEmpty() && !orderNo.isEmpty() && "mall_orders".equals(list) && orderNo.equals(text(o, "order_no")) && !text(o, "logistics_no").isEmpty()) {
                    JsonObject out = new JsonObject();
                    out.add("company_name", o.get("company_name"));
                    out.add("logistics_no", o.get("logistics_no"));
                    JsonArray steps = new JsonArray();
                    for (int i = array(o, "logistics").size() - 1; i >= 0; i--) {
                        steps.add(array(o, "logistics").get(i)); // the latest step first
                    }
                    out.add("info_list", steps);
                    return ShopServer.ok(out);
                }
            }
        }
        return ShopServer.fail(900002, "没有物流信息");
    }

    private JsonElement comment(ShopServer.Call call) {
        JsonObject o = order(call.body);
        if (o == null || !o.has("comment")) {
            return ShopServer.fail(900003, "该订单没有评价");
        }
        return ShopServer.ok(o.get("comment"));
    }

    // ---- after-sale requests

    /** The list filter's state of a request: progress, reject or done. */
    private static String listState(String outerCode) {
        if (outerCode.contains("refuse") || outerCode.contains("failed")) {
            return "reject";
        }
        return outerCode.endsWith("success") || "closed".equals(outerCode) ? "done" : "progress";
    }

    /** What the screens show for a request's outer_code. */
    private static String label(String outerCode) {
        switch (outerCode) {
            case "refund_processing": return "待处理退款";
            case "return_processing": return "待处理退货";
            case "return_waiting_buyer": return "待买家退货";
            case "return_confirm_delivery": return "待商家确认收货";
            case "refund_success": return "退款成功";
            case "return_refund_success": return "退货退款成功";
            case "refund_refuse": return "拒绝退款";
            case "return_refuse": return "拒绝退货";
            case "return_refuse_refund": return "拒绝退货退款";
            default: return outerCode;
        }
    }

    private JsonElement refundList(ShopServer.Call call) {
        JsonObject b = call.body;
        JsonArray found = new JsonArray();
        for (JsonElement e : array(server.state, "mall_refunds")) {
            JsonObject r = e.getAsJsonObject();
            String member = text(b, "member_key");
            if ((text(b, "state").isEmpty() || text(b, "state").equals(listState(text(r, "outer_code"))))
                    && (text(b, "rma_type").isEmpty() || text(b, "rma_type").equals(text(r, "after_sales_type")))
                    && matches(r, b, "shop_code") && matches(r, b, "order_no") && matches(r, b, "refund_no") && hasProduct(r, text(b, "product_code"))
                    && (member.isEmpty() || text(r, "member_name").contains(member) || text(r, "mobile").contains(member))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"record_id", "outer_code", "order_no", "refundable_amount", "shop_code", "shop_id",
                        "shop_name", "application_time"}) {
                    if (r.has(key)) {
                        row.add(key, r.get(key));
                    }
                }
                JsonObject order = find("mall_orders", "order_no", text(r, "order_no"));
                row.addProperty("state", text(order, "state"));
                row.addProperty("outer_state", label(text(r, "outer_code")));
                row.add("line_list", r.get("product_list"));
                found.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("refund_list", page(found, b));
        out.add("offset_size", b.get("offset_size"));
        out.add("limit_size", b.get("limit_size"));
        out.addProperty("total_qty", found.size());
        return ShopServer.ok(out);
    }

    private JsonElement refundDetail(ShopServer.Call call) {
        JsonObject r = find("mall_refunds", "record_id", text(call.body, "record_id"));
        if (r == null) {
            return ShopServer.fail(900004, "售后单不存在");
        }
        JsonObject out = r.deepCopy();
        out.addProperty("state", label(text(r, "outer_code")));
        out.remove("logistics");
        return ShopServer.ok(out);
    }

    /** The requests of the shop that wait for it to act. */
    private JsonElement refundQty(ShopServer.Call call) {
        int qty = 0;
        for (JsonElement e : array(server.state, "mall_refunds")) {
            JsonObject r = e.getAsJsonObject();
            String code = text(r, "outer_code");
            if (text(r, "shop_code").equals(text(call.body, "shop_code"))
                    && (code.equals("refund_processing") || code.equals("return_processing") || code.equals("return_confirm_delivery"))) {
                qty++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("refund_qty", qty);
        return ShopServer.ok(out);
    }

    /** The request of record_id, when it still stands at the outer_code that the app saw. */
    private JsonObject request(JsonObject body) {
        JsonObject r = find("mall_refunds", "record_id", text(body, "record_id"));
        return r != null && text(r, "outer_code").equals(text(body, "outer_code")) ? r : null;
    }

    private JsonElement agreeRefund(ShopServer.Call call) {
        JsonObject r = request(call.body);
        if (r == null) {
            return result(false);
        }
        String code = text(r, "outer_code");
        if ("return_processing".equals(code)) {
            r.addProperty("outer_code", "return_waiting_buyer");
            return result(true);
        }
        if (!"refund_processing".equals(code) && !"return_confirm_delivery".equals(code)) {
            return result(false);
        }
        r.addProperty("outer_code", "refund_processing".equals(code) ? "refund_success" : "return_refund_success");
        r.addProperty("refund_time", now());
        JsonObject record = new JsonObject();
        record.add("record_id", r.get("record_id"));
        record.add("refund_no", r.get("refund_no"));
        record.add("order_no", r.get("order_no"));
        record.add("amount", r.get("refundable_amount"));
        record.add("point", r.get("refundable_point"));
        record.add("cash_coupon", r.get("refundable_cash_coupon"));
        record.add("user_id", call.session.get("user_id"));
        record.addProperty("refund_time", text(r, "refund_time"));
        array(server.state, "mall_refund_records").add(record);
        return result(true);
    }

    private JsonElement refuseReasons(ShopServer.Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement e : array(server.state, "mall_refuse_reasons")) {
            if (text(e.getAsJsonObject(), "type").equals(text(call.body, "type"))) {
                found.add(e);
            }
        }
        JsonObject out = new JsonObject();
        out.add("reason_list", found);
        return ShopServer.ok(out);
    }

    private JsonElement refuseRefund(ShopServer.Call call) {
        JsonObject r = request(call.body);
        JsonObject reason = find("mall_refuse_reasons", "reason_id", text(call.body, "reason_id"));
        String code = r == null ? "" : text(r, "outer_code");
        String refused = "refund_processing".equals(code) ? "refund_refuse"
                : "return_processing".equals(code) ? "return_refuse"
                : "return_confirm_delivery".equals(code) ? "return_refuse_refund" : null;
        if (refused == null || reason == null) {
            return result(false);
        }
        r.addProperty("outer_code", refused);
        r.add("reason_id", reason.get("reason_id"));
        r.add("refuse_reason", reason.get("reason_name"));
        r.add("refuse_description", call.body.get("description"));
        r.addProperty("refuse_time", now());
        return result(true);
    }

    /**
     * Where buyers send goods back: the shop's region, street and phone change (the shop's address
     * as address/get answers it), and so does the address of the shop's returns still to agree.
     */
    private JsonElement refundAddress(ShopServer.Call call) {
        JsonObject b = call.body;
        JsonObject shop = find("shops", "id", text(b, "shop_id"));
        if (shop == null || text(b, "street").isEmpty() || text(b, "phone").isEmpty()) {
            return result(false);
        }
        JsonObject names = new JsonObject();
        String address = region(server.state.getAsJsonObject("addresses").getAsJsonArray("address_data"), b,
                new String[]{"provinces", "province", "cities", "city", "districts", "district"}, 0, names);
        for (String level : new String[]{"province", "city", "district"}) {
            shop.add(level + "_id", b.get(level + "_id"));
            shop.add(level + "_name", names.get(level));
        }
        shop.add("street", b.get("street"));
        shop.add("telephone", b.get("phone"));
        shop.addProperty("address", address + text(b, "street"));
        for (JsonElement e : array(server.state, "mall_refunds")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "shop_id").equals(text(b, "shop_id")) && "return_processing".equals(text(r, "outer_code"))) {
                r.add("address", shop.get("address"));
                r.add("mobile", b.get("phone"));
            }
        }
        return result(true);
    }

    /** The names along the region ids of the body (province, city, district), joined. */
    private static String region(JsonArray parents, JsonObject b, String[] levels, int level, JsonObject names) {
        for (JsonElement p : parents) {
            JsonObject parent = p.getAsJsonObject();
            if (level > 0 && !text(parent, levels[level - 1] + "_id").equals(text(b, levels[level - 1] + "_id"))) {
                continue;
            }
            String name = level > 0 ? text(parent, levels[level - 1] + "_name") : "";
            if (level > 0) {
                names.addProperty(levels[level - 1], name);
            }
            if (level == levels.length || !parent.has(levels[level])) {
                return name;
            }
            return name + region(parent.getAsJsonArray(levels[level]), b, levels, level + 2, names);
        }
        return "";
    }
}
