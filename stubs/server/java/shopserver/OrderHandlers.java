package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The shop server stand-in's order endpoints: the order list and its search, an
 * order's details, returns, money-only refunds and exchanges (RMA orders), their refund payment
 * states, retries and cancels, the sale log that a reprint of a returned or exchanged order reads,
 * and the return reasons ("return_reasons" in the seed).
 *
 * Orders are the ones kept under "orders" in the state: those the app uploads (DatabaseHandlers,
 * in the upload's shape: items with unit_price and sale_qty, payment.details), and the RMA orders
 * made here, which name their origin_order_no and hold negative lines for what came back and
 * positive ones for what went out. A refund is a record under the order's "refunds", pointing at
 * the origin's payment it pays back. Everything that can still be returned or refunded is computed
 * from these records at each call.
 */
public class OrderHandlers {
    public static final int RETURN_TOO_MUCH = 800001;
    public static final int ORDER_NOT_FOUND = 800002;
    public static final int ORDER_DONE = 800003;

    private final ShopServer server;

    private OrderHandlers(ShopServer server) {
        this.server = server;
    }

    public static void register(ShopServer server) {
        OrderHandlers h = new OrderHandlers(server);
        server.route("api/v6/shop/order/list/get", h::list);
        server.route("api/v6/shop/order/detail/get", h::detail);
        server.route("api/v6/shop/order/refund/exchange/product/list/get", h::returnableLines);
        server.route("api/v6/shop/order/refund/payment/list/get", h::refundablePayments);
        server.route("api/2.0/shop/get_sale_quality_question", call -> ShopServer.ok(server.state.get("return_reasons")));
        server.route("api/v6/shop/order/rma/update/post", h::rma);
        server.route("api/v6/shop/order/refund/post", h::refund);
        server.route("api/v6/shop/order/rma/payments/state/post", h::paymentStates);
        server.route("api/v6/shop/order/rma/payment/retry/only/post", h::retry);
        server.route("api/v6/shop/order/cancel/post", h::cancel);
        server.route("api/v6/shop/order/exchange/compare/get", h::compare);
        server.route("api/v6/shop/order/sale_log/get", h::saleLog);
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

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private List<JsonObject> orders() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(server.state, "orders")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The order with this id (when above 0) or this order number, or null. */
    private JsonObject order(int id, String no) {
        for (JsonObject o : orders()) {
            if (id > 0 ? (int) num(o, "order_id") == id : !no.isEmpty() && (no.equals(text(o, "order_no")) || no.equals(text(o, "ext_order_no")))) {
                return o;
            }
        }
        return null;
    }

    private JsonObject orderOf(JsonObject body) {
        return order((int) num(body, "order_id"), text(body, "order_no"));
    }

    private boolean isRma(JsonObject o) {
        return !text(o, "origin_order_no").isEmpty();
    }

    private String type(JsonObject o) {
        return text(o, "type").isEmpty() ? "normal" : text(o, "type");
    }

    /** The RMA orders made from this order, cancelled ones left out. */
    private List<JsonObject> rmaOrders(JsonObject origin) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders()) {
            if (text(o, "origin_order_no").equals(text(origin, "order_no")) && !"cancel".equals(text(o, "state"))) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject origin(JsonObject o) {
        return isRma(o) ? order(0, text(o, "origin_order_no")) : o;
    }

    /** The products and their variants (a sale's line names the variant it sold). */
    private List<JsonObject> productsAndVariants() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(server.state, "products")) {
            out.add(e.getAsJsonObject());
            for (JsonElement v : e.getAsJsonObject().has("variant_products") ? array(e.getAsJsonObject(), "variant_products") : new JsonArray()) {
                out.add(v.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject product(int id) {
        for (JsonObject p : productsAndVariants()) {
            if ((int) num(p, "id") == id) {
                return p;
            }
        }
        return new JsonObject();
    }

    private JsonObject productBySku(String sku) {
        for (JsonObject p : productsAndVariants()) {
            if (!sku.isEmpty() && (sku.equals(text(p, "sku")) || sku.equals(text(p, "ean13")))) {
                return p;
            }
        }
        return null;
    }

    /** The payment method of the order's shop with this code (its name and whether it is paid online). */
    private JsonObject paymentMethod(JsonObject order, String code) {
        JsonObject shop = CoreHandlers.find(server, "shops", "id", order.get("shop_id"));
        if (shop != null && shop.has("settings")) {
            for (JsonElement e : array(shop.getAsJsonObject("settings"), "payments")) {
                if (code.equals(text(e.getAsJsonObject(), "code"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    /**
     * The order's lines: each item with its line id (its place in the order, from 1, unless it
     * names one) and its amount after discount; the order's own discounts are shared out over the
     * lines in proportion, so the lines add up to the order's amount.
     */
    private List<JsonObject> lines(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        double net = 0;
        JsonArray items = array(order, "items");
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject().deepCopy();
            if (num(item, "line_id") == 0) {
                item.addProperty("line_id", i + 1);
            }
            if (!item.has("amount_after_discount")) {
                item.addProperty("amount_after_discount", num(item, "unit_price") * num(item, "sale_qty") - num(item, "line_discount"));
            }
            net += num(item, "amount_after_discount");
            out.add(item);
        }
        double total = order.has("amount_after_discount") ? num(order, "amount_after_discount") : net;
        for (JsonObject item : out) {
            item.addProperty("amount_after_discount", round(net == 0 ? num(item, "amount_after_discount") : num(item, "amount_after_discount") * total / net));
        }
        return out;
    }

    /** The quantity, amount and points of the origin's line that returns and exchanges took back. */
    private double[] returned(JsonObject origin, int lineId) {
        double[] back = new double[3];
        for (JsonObject rma : rmaOrders(origin)) {
            for (JsonElement e : array(rma, "items")) {
                JsonObject item = e.getAsJsonObject();
                if ((int) num(item, "origin_line_id") == lineId && num(item, "sale_qty") < 0) {
                    back[0] -= num(item, "sale_qty");
                    back[1] -= num(item, "amount_after_discount");
                    back[2] -= num(item, "point");
                }
            }
        }
        return back;
    }

    /**
     * The order's payments as the app reads them: what was paid, in the upload's shape (uploaded
     * with the order under payment.details, an id of order id × 100 + place unless it names one; or
     * booked later under server_payments, each with its id), then the refunds paid back from it.
     */
    private List<JsonObject> payments(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject payment = order.has("payment") && order.get("payment").isJsonObject() ? order.getAsJsonObject("payment") : new JsonObject();
        JsonArray details = array(payment, "details").deepCopy();
        details.addAll(array(order, "server_payments"));
        for (int i = 0; i < details.size(); i++) {
            JsonObject d = details.get(i).getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("payment_id", num(d, "id") > 0 ? (int) num(d, "id") : (int) num(order, "order_id") * 100 + i + 1);
            p.addProperty("payment_type_code", text(d, "payment_type_code"));
            String name = text(paymentMethod(order, text(d, "payment_type_code")), "name");
            p.addProperty("payment_type_name", name.isEmpty() ? text(d, "payment_type_code") : name);
            p.addProperty("real_amount", d.has("real_amount") ? num(d, "real_amount") : num(d, "amount"));
            p.addProperty("point", num(d, "point"));
            p.addProperty("is_offline", num(d, "is_offline") == 1 || "true".equals(text(d, "is_offline")));
            p.addProperty("reference", text(d, "reference"));
            p.addProperty("voucher", text(d, "voucher"));
            p.addProperty("ext_payment_no", text(d, "ext_payment_no"));
            p.addProperty("state", text(d, "state").isEmpty() || "done".equals(text(d, "state")) ? "paid" : text(d, "state"));
            p.addProperty("paid_time", text(d, "paid_time").isEmpty() ? text(order, "order_time") : text(d, "paid_time"));
            out.add(p);
        }
        for (JsonElement e : array(order, "refunds")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private double paid(JsonObject order) {
        double sum = 0;
        for (JsonObject p : payments(order)) {
            if ("paid".equals(text(p, "state"))) {
                sum += num(p, "real_amount");
            }
        }
        return round(sum);
    }

    /** What of the origin's payment refunds have paid back, over the origin and all orders made from it. */
    private double refunded(JsonObject origin, int paymentId) {
        double sum = 0;
        for (JsonObject o : orders()) {
            if (o != origin && !text(o, "origin_order_no").equals(text(origin, "order_no"))) {
                continue;
            }
            for (JsonElement e : array(o, "refunds")) {
                JsonObject r = e.getAsJsonObject();
                if ((int) num(r, "origin_payment_id") == paymentId && "paid".equals(text(r, "state"))) {
                    sum -= num(r, "real_amount");
                }
            }
        }
        return round(sum);
    }

    private JsonObject originPayment(JsonObject origin, int paymentId) {
        for (JsonObject p : payments(origin)) {
            if ((int) num(p, "payment_id") == paymentId) {
                return p;
            }
        }
        return null;
    }

    /**
     * The payment state: an RMA order waits until what it owes or is owed is settled; a sale's is
     * as its last payment booking left it, else as uploaded, else from what is paid against the amount.
     */
    private String paymentState(JsonObject o) {
        if (isRma(o)) {
            return Math.abs(num(o, "amount_after_discount") - paid(o)) < 0.005 ? "paid" : "waiting";
        }
        JsonObject payment = o.has("payment") && o.get("payment").isJsonObject() ? o.getAsJsonObject("payment") : new JsonObject();
        if (!text(o, "pay_state").isEmpty() || !text(payment, "state").isEmpty()) {
            return text(o, "pay_state").isEmpty() ? text(payment, "state") : text(o, "pay_state");
        }
        double paid = paid(o);
        return paid >= num(o, "amount_after_discount") - 0.005 ? "paid" : paid > 0 ? "part" : "no";
    }

    private String state(JsonObject o) {
        if (!text(o, "state").isEmpty()) {
            return text(o, "state");
        }
        String pay = paymentState(o);
        return "paid".equals(pay) ? "done" : "part".equals(pay) || isRma(o) ? "process" : "draft";
    }

    private JsonObject member(JsonObject order) {
        JsonObject m = CoreHandlers.find(server, "members", "member_code", order.get("member_code"));
        return m != null ? m : CoreHandlers.find(server, "members", "member_id", order.get("member_id"));
    }

    /** The order's header as the list shows it. */
    private JsonObject header(JsonObject o) {
        JsonObject out = new JsonObject();
        out.add("order_id", o.get("order_id"));
        out.addProperty("order_no", text(o, "order_no"));
        out.addProperty("ext_order_no", text(o, "ext_order_no"));
        out.addProperty("order_time", text(o, "order_time"));
        out.addProperty("order_date", text(o, "order_time"));
        out.addProperty("state", state(o));
        out.addProperty("payment_state", paymentState(o));
        out.addProperty("type", type(o));
        out.addProperty("is_rma", isRma(o));
        out.addProperty("rma_id", (int) num(o, "rma_id"));
        out.addProperty("origin_order_no", text(o, "origin_order_no"));
        out.addProperty("amount_after_discount", num(o, "amount_after_discount"));
        out.addProperty("wipe_zero_amount", num(o, "wipe_zero_amount"));
        boolean returned = false, exchanged = false, promotion = false;
        for (JsonObject rma : isRma(o) ? new ArrayList<JsonObject>() : rmaOrders(o)) {
            returned |= "return".equals(type(rma));
            exchanged |= "exchange".equals(type(rma));
        }
        for (JsonElement e : array(o, "items")) {
            promotion |= !text(e.getAsJsonObject(), "promotion_rule_code").isEmpty();
        }
        out.addProperty("has_returned", returned);
        out.addProperty("has_exchanged", exchanged);
        out.addProperty("has_promotion", promotion);
        return out;
    }

    // ---- endpoints

    /** The orders of the session's shop (all shops with scope "brand"), newest first, filtered and paged as asked. */
    private JsonElement list(ShopServer.Call call) {
        JsonObject b = call.body;
        List<String> payTypes = new ArrayList<>();
        for (JsonElement e : array(b, "pay_type")) {
            payTypes.add(e.getAsString());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : orders()) {
            String day = text(o, "order_time").length() >= 10 ? text(o, "order_time").substring(0, 10) : "";
            JsonObject m = member(o);
            boolean ok = "brand".equals(text(b, "scope")) || num(o, "shop_id") == num(call.session, "shop_id");
            ok &= text(b, "type").isEmpty() || text(b, "type").equals(type(o));
            ok &= text(b, "state").isEmpty() || "default".equals(text(b, "state")) || text(b, "state").equals(state(o));
            ok &= text(b, "order_no").isEmpty() || text(o, "order_no").contains(text(b, "order_no")) || text(o, "ext_order_no").contains(text(b, "order_no"));
            ok &= text(b, "start_date").isEmpty() || day.compareTo(text(b, "start_date").substring(0, Math.min(10, text(b, "start_date").length()))) >= 0;
            ok &= text(b, "end_date").isEmpty() || day.compareTo(text(b, "end_date").substring(0, Math.min(10, text(b, "end_date").length()))) <= 0;
            ok &= num(b, "saleman_id") == 0 || num(b, "saleman_id") == num(o, "saleman_id");
            String key = text(b, "member_key");
            ok &= key.isEmpty() || key.equals(text(o, "member_code")) || m != null && (key.equals(text(m, "mobile")) || key.equals(text(m, "member_name")) || key.equals(text(m, "card_code")));
            if (ok && !text(b, "product_code").isEmpty()) {
                boolean has = false;
                for (JsonElement e : array(o, "items")) {
                    JsonObject p = product((int) num(e.getAsJsonObject(), "product_id"));
                    has |= text(b, "product_code").equals(text(p, "sku")) || text(b, "product_code").equals(text(p, "ean13"));
                }
                ok = has;
            }
            if (ok && !payTypes.isEmpty()) {
                boolean has = false;
                for (JsonObject p : payments(o)) {
                    has |= payTypes.contains(text(p, "payment_type_code"));
                }
                ok = has;
            }
            if (ok) {
                found.add(o);
            }
        }
        found.sort((x, y) -> text(y, "order_time").compareTo(text(x, "order_time")) != 0
                ? text(y, "order_time").compareTo(text(x, "order_time")) : Double.compare(num(y, "order_id"), num(x, "order_id")));
        int offset = (int) num(b, "offset");
        int limit = b.has("limit") ? (int) num(b, "limit") : 20;
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(header(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("orders", page);
        data.addProperty("total", found.size());
        return ShopServer.ok(data);
    }

    /** One order with its lines (and what was returned of each), payments, member, salesman and what is still open. */
    private JsonElement detail(ShopServer.Call call) {
        JsonObject o = orderOf(call.body);
        if (o == null) {
            return ShopServer.fail(ORDER_NOT_FOUND, "订单不存在");
        }
        JsonObject out = header(o);
        JsonArray items = new JsonArray();
        for (JsonObject line : lines(o)) {
            JsonObject p = product((int) num(line, "product_id"));
            double[] back = isRma(o) ? new double[3] : returned(o, (int) num(line, "line_id"));
            JsonObject item = new JsonObject();
            item.add("line_id", line.get("line_id"));
            item.add("product_id", line.get("product_id"));
            item.addProperty("product_code", text(p, "sku").isEmpty() ? text(line, "sku") : text(p, "sku"));
            item.addProperty("product_name", text(p, "name"));
            item.addProperty("uom_id", (int) num(line, "uom_id"));
            item.addProperty("sale_qty", (int) num(line, "sale_qty"));
            item.addProperty("unit_price", num(line, "unit_price"));
            item.addProperty("sale_price", num(p, "sale_price"));
            item.addProperty("amount_after_discount", num(line, "amount_after_discount"));
            item.addProperty("rma_qty", (int) back[0]);
            item.addProperty("return_amount", round(back[1]));
            item.addProperty("isGift", "true".equals(text(line, "is_gift")));
            for (String k : new String[]{"promotion_rule_code", "promotion_rule_desc", "promotion_rule_reason", "rule_ids"}) {
                item.addProperty(k, text(line, k));
            }
            items.add(item);
        }
        out.add("item", items);
        JsonArray payments = new JsonArray();
        for (JsonObject p : payments(o)) {
            payments.add(p);
        }
        out.add("payments", payments);
        double paid = paid(o);
        out.addProperty("paid_amount", paid);
        out.addProperty("unclear_amount", round(num(o, "amount_after_discount") - paid));
        out.addProperty("notes", text(o, "notes"));
        out.addProperty("coupon_code", text(o, "coupon_code"));
        out.addProperty("order_discount", num(o, "order_discount"));
        out.addProperty("rebate_point", num(o, "rebate_point"));
        out.addProperty("version_time", text(o, "version_time"));
        out.add("shop_id", o.get("shop_id"));
        out.addProperty("shop_name", text(CoreHandlers.find(server, "shops", "id", o.get("shop_id")), "name"));
        JsonObject m = member(o);
        out.addProperty("member_id", m == null ? 0 : (int) num(m, "member_id"));
        out.addProperty("member_code", m == null ? text(o, "member_code") : text(m, "member_code"));
        out.addProperty("member_name", text(m, "member_name"));
        out.addProperty("member_mobile", text(m, "mobile"));
        out.addProperty("user_id", (int) num(o, "saleman_id"));
        JsonObject shop = CoreHandlers.find(server, "shops", "id", o.get("shop_id"));
        for (JsonElement e : shop == null || !shop.has("settings") ? new JsonArray() : array(shop.getAsJsonObject("settings"), "salemen")) {
            if (num(e.getAsJsonObject(), "id") == num(o, "saleman_id")) {
                out.addProperty("user_name", text(e.getAsJsonObject(), "name"));
            }
        }
        out.addProperty("modified_user_name", text(CoreHandlers.find(server, "users", "id", o.get("user_id")), "name"));
        return ShopServer.ok(out);
    }

    /** The lines of a sale that can still be returned or exchanged, with what is left of each. */
    private JsonElement returnableLines(ShopServer.Call call) {
        JsonObject o = orderOf(call.body);
        if (o == null) {
            return ShopServer.fail(ORDER_NOT_FOUND, "订单不存在");
        }
        JsonArray products = new JsonArray();
        for (JsonObject line : isRma(o) || "cancel".equals(state(o)) ? new ArrayList<JsonObject>() : lines(o)) {
            double[] back = returned(o, (int) num(line, "line_id"));
            double qty = num(line, "sale_qty") - back[0];
            if (qty < 1) {
                continue;
            }
            JsonObject p = product((int) num(line, "product_id"));
            double perUnit = num(line, "sale_qty") == 0 ? 0 : num(line, "amount_after_discount") / num(line, "sale_qty");
            JsonObject out = new JsonObject();
            out.add("line_id", line.get("line_id"));
            out.add("product_id", line.get("product_id"));
            out.addProperty("product_code", text(p, "sku"));
            out.addProperty("product_name", text(p, "name"));
            out.addProperty("uom_id", (int) num(line, "uom_id"));
            out.addProperty("uom_name", text(p, "uomName"));
            out.addProperty("is_gift", "true".equals(text(line, "is_gift")));
            out.addProperty("origin_qty", num(line, "sale_qty"));
            out.addProperty("refundable_qty", (int) qty);
            out.addProperty("unit_price", num(line, "unit_price"));
            out.addProperty("unit_price_after_discount", round(perUnit));
            out.addProperty("discount_ratio", num(line, "unit_price") == 0 ? 1 : round(perUnit / num(line, "unit_price")));
            out.addProperty("refundable_amount", round(num(line, "amount_after_discount") - back[1]));
            out.addProperty("point", num(line, "rebate_point"));
            out.addProperty("refundable_point", round(num(line, "rebate_point") - back[2]));
            out.addProperty("gift_price", num(line, "gift_price"));
            for (String k : new String[]{"promotion_rule_code", "promotion_rule_desc", "promotion_rule_reason"}) {
                out.addProperty(k, text(line, k));
            }
            products.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        return ShopServer.ok(data);
    }

    /** The sale's payments with what of each can still be refunded (an RMA order refunds from its origin's). */
    private JsonElement refundablePayments(ShopServer.Call call) {
        JsonObject o = orderOf(call.body);
        JsonObject origin = o == null ? null : origin(o);
        if (origin == null) {
            return ShopServer.fail(ORDER_NOT_FOUND, "订单不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : payments(origin)) {
            if (num(p, "real_amount") > 0 && "paid".equals(text(p, "state"))) {
                JsonObject r = p.deepCopy();
                double refunded = refunded(origin, (int) num(p, "payment_id"));
                r.addProperty("is_offline", p.get("is_offline").getAsBoolean() ? 1 : 0);
                r.addProperty("refunded_amount", refunded);
                r.addProperty("refundable_amount", round(num(p, "real_amount") - refunded));
                out.add(r);
            }
        }
        JsonObject data = new JsonObject();
        data.add("payments", out);
        return ShopServer.ok(data);
    }

    /**
     * A refund of the origin's payment, carried by an order: paid when the payment still holds
     * that much, else waiting with the reason.
     */
    private JsonObject refundRecord(JsonObject carrier, JsonObject origin, JsonObject detail, double amount) {
        int paymentId = (int) num(detail, "payment_id");
        JsonObject paidWith = originPayment(origin, paymentId);
        JsonObject r = new JsonObject();
        int next = 1;
        for (JsonObject o : orders()) {
            next += array(o, "refunds").size();
        }
        r.addProperty("payment_id", 900000 + next);
        r.addProperty("origin_payment_id", paymentId);
        r.addProperty("payment_type_code", text(detail, "payment_type_code"));
        r.addProperty("payment_type_name", text(detail, "payment_type_name").isEmpty()
                ? text(paymentMethod(origin, text(detail, "payment_type_code")), "name") : text(detail, "payment_type_name"));
        r.addProperty("real_amount", -round(Math.abs(amount)));
        r.addProperty("point", -Math.abs(num(detail, "refund_point")));
        r.addProperty("is_offline", num(detail, "is_offline") == 1);
        r.addProperty("reference", text(detail, "reference"));
        r.addProperty("voucher", text(detail, "voucher"));
        r.addProperty("ext_payment_no", text(detail, "ext_payment_no"));
        r.addProperty("paid_time", now());
        array(carrier, "refunds").add(r);
        apply(r, origin, paidWith);
        return r;
    }

    private void apply(JsonObject r, JsonObject origin, JsonObject paidWith) {
        double left = paidWith == null ? 0 : round(num(paidWith, "real_amount") - refunded(origin, (int) num(r, "origin_payment_id")));
        boolean fits = paidWith != null && -num(r, "real_amount") <= left + 0.005;
        r.addProperty("state", fits ? "paid" : "waiting");
        r.addProperty("error_info", fits ? "" : paidWith == null ? "原支付不存在" : "超出可退金额 " + left);
    }

    private JsonObject paymentState(JsonObject order, JsonObject r) {
        JsonObject s = new JsonObject();
        s.add("payment_id", r.get("payment_id"));
        s.addProperty("state", text(r, "state"));
        s.addProperty("is_online", "true".equals(text(paymentMethod(order, text(r, "payment_type_code")), "is_online")));
        s.addProperty("real_amount", Math.abs(num(r, "real_amount")));
        s.addProperty("payment_type_name", text(r, "payment_type_name"));
        s.addProperty("payment_type_code", text(r, "payment_type_code"));
        s.addProperty("error_info", text(r, "error_info"));
        s.addProperty("point", num(r, "point"));
        return s;
    }

    /**
     * Returns and exchanges: each request becomes a new RMA order of its origin, with the lines as
     * sent (negative for what comes back, at most what is left of the origin's line) and the
     * refunds of its payment details.
     */
    private JsonElement rma(ShopServer.Call call) {
        JsonArray info = new JsonArray();
        for (JsonElement e : array(call.body, "rma_requests")) {
            JsonObject req = e.getAsJsonObject();
            JsonObject origin = order(0, text(req, "origin_order_no"));
            if (origin == null || isRma(origin)) {
                return ShopServer.fail(ORDER_NOT_FOUND, "原订单不存在：" + text(req, "origin_order_no"));
            }
            JsonArray items = new JsonArray();
            double amount = 0;
            for (JsonElement l : array(req, "rma_lines")) {
                JsonObject line = l.getAsJsonObject();
                double qty = num(line, "rma_qty");
                if (qty < 0) {
                    int lineId = (int) num(line, "line_id");
                    JsonObject sold = null;
                    for (JsonObject s : lines(origin)) {
                        sold = (int) num(s, "line_id") == lineId ? s : sold;
                    }
                    if (sold == null || -qty > num(sold, "sale_qty") - returned(origin, lineId)[0]) {
                        return ShopServer.fail(RETURN_TOO_MUCH, "退货数量超出可退数量：" + text(line, "sku"));
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("line_id", items.size() + 1);
                item.addProperty("origin_line_id", (int) num(line, "line_id"));
                item.add("product_id", line.get("product_id"));
                item.addProperty("uom_id", (int) num(line, "uom_id"));
                item.addProperty("sku", text(line, "sku"));
                item.addProperty("sale_qty", qty);
                item.addProperty("unit_price", num(line, "unit_price"));
                item.addProperty("amount_after_discount", num(line, "refund_amount"));
                item.addProperty("point", num(line, "point"));
                for (String k : new String[]{"promotion_rule_code", "promotion_rule_desc", "promotion_rule_reason"}) {
                    item.addProperty(k, text(line, k));
                }
                items.add(item);
                amount += num(line, "refund_amount");
            }
            int id = 1;
            for (JsonObject o : orders()) {
                id = Math.max(id, (int) num(o, "order_id") + 1);
            }
            JsonObject rma = new JsonObject();
            rma.addProperty("order_id", id);
            rma.addProperty("rma_id", id);
            rma.addProperty("order_no", String.format("RMA%08d", id));
            rma.addProperty("ext_order_no", String.format("RMA%08d", id));
            rma.addProperty("origin_order_no", text(origin, "order_no"));
            rma.addProperty("type", text(req, "rma_type").isEmpty() ? "return" : text(req, "rma_type"));
            rma.addProperty("order_time", now());
            rma.addProperty("notes", text(req, "reason"));
            rma.addProperty("saleman_id", (int) num(req, "saleman_id"));
            rma.add("shop_id", call.session.get("shop_id"));
            rma.add("user_id", call.session.get("user_id"));
            rma.addProperty("member_code", text(origin, "member_code"));
            rma.addProperty("member_id", (long) num(origin, "member_id"));
            rma.addProperty("amount_after_discount", round(amount));
            rma.add("items", items);
            array(server.state, "orders").add(rma);
            for (JsonElement d : array(req, "rma_payment_details")) {
                JsonObject detail = d.getAsJsonObject();
                if (Math.abs(num(detail, "refund_amount")) > 0.005 || num(detail, "refund_point") != 0) {
                    refundRecord(rma, origin, detail, num(detail, "refund_amount"));
                }
            }
            rma.addProperty("version_time", now());
            origin.addProperty("version_time", now());
            JsonObject r = new JsonObject();
            r.addProperty("new_order_id", id);
            r.addProperty("new_order_no", text(rma, "order_no"));
            r.addProperty("rma_id", id);
            r.addProperty("origin_order_no", text(origin, "order_no"));
            r.addProperty("amount_after_discount", round(amount));
            info.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("rma_info", info);
        return ShopServer.ok(data);
    }

    /**
     * Money-only refunds: of an RMA order that is owed money (rma_id), or of a sale that is given
     * back whole, which is cancelled once all that was paid is refunded.
     */
    private JsonElement refund(ShopServer.Call call) {
        JsonArray info = new JsonArray();
        for (JsonElement e : array(call.body, "rma_requests")) {
            JsonObject req = e.getAsJsonObject();
            JsonObject carrier = num(req, "rma_id") > 0 ? order((int) num(req, "rma_id"), "") : order(0, text(req, "origin_order_no"));
            JsonObject origin = carrier == null ? null : origin(carrier);
            if (origin == null) {
                return ShopServer.fail(ORDER_NOT_FOUND, "订单不存在：" + text(req, "origin_order_no"));
            }
            JsonArray states = new JsonArray();
            for (JsonElement d : array(req, "rma_payment_details")) {
                JsonObject detail = d.getAsJsonObject();
                if (Math.abs(num(detail, "refund_amount")) > 0.005) {
                    states.add(paymentState(carrier, refundRecord(carrier, origin, detail, num(detail, "refund_amount"))));
                }
            }
            if (!isRma(carrier)) {
                double left = 0;
                for (JsonObject p : payments(carrier)) {
                    left += num(p, "real_amount") > 0 && "paid".equals(text(p, "state"))
                            ? num(p, "real_amount") - refunded(carrier, (int) num(p, "payment_id")) : 0;
                }
                if (left < 0.005) {
                    carrier.addProperty("state", "cancel");
                }
            }
            carrier.addProperty("version_time", now());
            JsonObject r = new JsonObject();
            r.addProperty("origin_order_no", text(req, "origin_order_no"));
            r.add("payment_states", states);
            info.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("order_info", info);
        return ShopServer.ok(data);
    }

    private JsonObject statesOf(JsonObject o) {
        JsonArray states = new JsonArray();
        for (JsonElement e : array(o, "refunds")) {
            states.add(paymentState(o, e.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("payment_states", states);
        data.addProperty("version_time", text(o, "version_time"));
        return data;
    }

    /** The refund payments of an order and their states. */
    private JsonElement paymentStates(ShopServer.Call call) {
        JsonObject o = orderOf(call.body);
        return o == null ? ShopServer.fail(ORDER_NOT_FOUND, "订单不存在") : ShopServer.ok(statesOf(o));
    }

    /** Tries a refund that is still waiting again, against what its payment holds now. */
    private JsonElement retry(ShopServer.Call call) {
        for (JsonObject o : orders()) {
            for (JsonElement e : array(o, "refunds")) {
                JsonObject r = e.getAsJsonObject();
                if ((int) num(r, "payment_id") == (int) num(call.body, "payment_id")) {
                    if ("waiting".equals(text(r, "state"))) {
                        r.addProperty("state", "retrying");
                        JsonObject origin = origin(o);
                        apply(r, origin, originPayment(origin, (int) num(r, "origin_payment_id")));
                        o.addProperty("version_time", now());
                    }
                    return ShopServer.ok(statesOf(o));
                }
            }
        }
        return ShopServer.fail(ORDER_NOT_FOUND, "退款支付不存在");
    }

    /** Cancels an order; its refunds that are still waiting are dropped with it. */
    private JsonElement cancel(ShopServer.Call call) {
        JsonObject o = orderOf(call.body);
        if (o == null) {
            return ShopServer.fail(ORDER_NOT_FOUND, "订单不存在");
        }
        if ("done".equals(state(o))) {
            return ShopServer.fail(ORDER_DONE, "已完成的订单不能取消");
        }
        o.addProperty("state", "cancel");
        for (JsonElement e : array(o, "refunds")) {
            if (!"paid".equals(text(e.getAsJsonObject(), "state"))) {
                e.getAsJsonObject().addProperty("state", "cancel");
            }
        }
        o.addProperty("version_time", now());
        JsonObject data = new JsonObject();
        data.add("order_id", o.get("order_id"));
        data.addProperty("version_time", text(o, "version_time"));
        return ShopServer.ok(data);
    }

    /** A same-price exchange: the new code must be a product on sale at the old product's price. */
    private JsonElement compare(ShopServer.Call call) {
        JsonObject old = product((int) num(call.body, "product_id"));
        JsonObject replacement = productBySku(text(call.body, "exchange_product_code"));
        JsonObject data = new JsonObject();
        data.addProperty("result", replacement != null && !"false".equals(text(replacement, "sale_ok"))
                && Math.abs(num(replacement, "sale_price") - num(old, "sale_price")) < 0.005);
        return ShopServer.ok(data);
    }

    /** A sale and the returns and exchanges made from it, oldest first, up to the given new order. */
    private JsonElement saleLog(ShopServer.Call call) {
        JsonObject origin = order(0, text(call.body, "order_no"));
        if (origin == null) {
            return ShopServer.fail(ORDER_NOT_FOUND, "订单不存在");
        }
        List<JsonObject> chain = rmaOrders(origin);
        chain.sort((x, y) -> Double.compare(num(x, "order_id"), num(y, "order_id")));
        chain.add(0, origin);
        JsonArray logs = new JsonArray();
        for (JsonObject o : chain) {
            JsonArray lines = new JsonArray();
            int qty = 0;
            for (JsonObject line : lines(o)) {
                JsonObject l = new JsonObject();
                l.add("product_id", line.get("product_id"));
                l.addProperty("product_code", text(product((int) num(line, "product_id")), "sku"));
                l.addProperty("unit_price", num(line, "unit_price"));
                l.addProperty("sale_qty", (int) num(line, "sale_qty"));
                l.addProperty("amount_after_discount", num(line, "amount_after_discount"));
                l.addProperty("discount_ratio", num(line, "unit_price") * num(line, "sale_qty") == 0 ? 1
                        : round(num(line, "amount_after_discount") / (num(line, "unit_price") * num(line, "sale_qty"))));
                lines.add(l);
                qty += (int) num(line, "sale_qty");
            }
            JsonObject log = new JsonObject();
            log.addProperty("order_no", text(o, "order_no"));
            log.addProperty("order_time", text(o, "order_time"));
            log.addProperty("type_name", "return".equals(type(o)) ? "退货" : "exchange".equals(type(o)) ? "换货" : "销售");
            log.addProperty("sale_qty", qty);
            log.add("lines", lines);
            logs.add(log);
            if (text(o, "order_no").equals(text(call.body, "new_order_no"))) {
                break;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", logs.size());
        data.add("order_list", logs);
        return ShopServer.ok(data);
    }
}
