package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Random;

/**
 * The shop server stand-in's payment endpoints: a payment cancelled, the pay-code
 * (barcode) payments by WeChat Pay, Alipay and Shouqianba with their state, the pay code told apart by
 * its wallet, the stored-value and company cards and the cash coupons checked before they pay, points
 * checked before they pay as cash, the member's SMS verification code, the member told of a new order
 * and the sign that the card terminal's requests carry. Payments live on the uploaded orders
 * ("orders", their "server_payments", as SalesHandlers books them); a payment changes the order's
 * pay state and version. The seed's keys "wallets" (the customers' pay codes with their balances),
 * "deposit_cards" and "cash_coupons" are this file's; "wallet_trades", "verify_messages" and
 * "order_messages" record what was paid by pay code and what was sent.
 */
public class PaymentHandlers {
    static final int NOT_FOUND = 300001;
    static final int NOT_ENOUGH = 300003;
    /** PayState.status: paid, failed (not enough balance), closed (a code the wallet doesn't know). */
    static final int PAID = 1, FAILED = 2, CLOSED = 3;

    /** The key of the card terminal's request sign, one per process: the card front stand-in verifies with its public half. */
    public static final KeyPair UMS_SIGN_KEY = umsSignKey();

    private final ShopServer server;
    private final Random random = new Random();

    private PaymentHandlers(ShopServer server) {
        this.server = server;
    }

    private static KeyPair umsSignKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void register(ShopServer server) {
        PaymentHandlers h = new PaymentHandlers(server);
        server.route("api/v6/shop/order/pay/cancel/post", h::cancelPay);
        server.route("api/v6/shop/wxpay/barcode/post", call -> h.walletPay(call, "WECHATPAY"));
        server.route("api/v6/shop/alipay/barcode/post", call -> h.walletPay(call, "ALIPAY"));
        server.route("api/v6/shop/shouqianba/barcode/post", call -> h.walletPay(call, "SHOUQIANBA"));
        server.route("api/v6/shop/pay/identify/by/barcode/post", call -> h.walletPay(call, null));
        server.route("api/v6/shop/wxpay/barcode/status/post", call -> h.walletState(call, "wxpay_id"));
        server.route("api/v6/shop/alipay/barcode/status/post", call -> h.walletState(call, "alipay_id"));
        server.route("api/v6/shop/shouqianba/barcode/status/post", call -> h.walletState(call, "shouqianba_id"));
        server.route("api/deposit/card/query", h::depositCard);
        server.route("api/2.0/coupon/validate", h::cashCoupon);
        server.route("api/v6/crm/member/search_point_exchange_money_info/get", h::checkPoints);
        server.route("api/v6/crm/member/send_message/post", h::sendVerifyCode);
        server.route("api/2.0/ChinaUMS/rsa_sign", h::umsSign);
        server.route("api/v6/crm/message/send_message/post", h::notifyNewOrder);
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
            if (!value.isEmpty() && text(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The app sends the external order number where the order has no number yet. */
    private JsonObject order(String orderNo) {
        JsonObject order = find("orders", "order_no", orderNo);
        return order != null ? order : find("orders", "ext_order_no", orderNo);
    }

    private static JsonArray payments(JsonObject order) {
        if (!order.has("server_payments")) {
            order.add("server_payments", new JsonArray());
        }
        return order.getAsJsonArray("server_payments");
    }

    /** Every payment not cancelled, on every order, for which the test says yes. */
    private double sumPayments(java.util.function.Predicate<JsonObject> test, String field) {
        double sum = 0;
        for (JsonElement o : list("orders")) {
            for (JsonElement e : payments(o.getAsJsonObject())) {
                JsonObject p = e.getAsJsonObject();
                if (!"cancel".equals(text(p, "state")) && test.test(p)) {
                    sum += number(p, field);
                }
            }
        }
        return sum;
    }

    private static double unpaid(JsonObject order) {
        double paid = 0;
        for (JsonElement e : payments(order)) {
            if (!"cancel".equals(text(e.getAsJsonObject(), "state"))) {
                paid += number(e.getAsJsonObject(), "amount");
            }
        }
        double total = order.has("amount_after_discount") ? number(order, "amount_after_discount") : number(order, "amount_total");
        return Math.max(money(total - paid), 0);
    }

    /** After a payment changed: the order's pay state and a new version. */
    private static String settle(JsonObject order) {
        String version = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        double unclear = unpaid(order);
        boolean anyPaid = false;
        for (JsonElement e : payments(order)) {
            anyPaid |= !"cancel".equals(text(e.getAsJsonObject(), "state"));
        }
        order.addProperty("version_time", version);
        order.addProperty("unclear_amount", unclear);
        order.addProperty("pay_state", unclear <= 0 ? "paid" : anyPaid ? "waiting" : "no");
        return version;
    }

    private int nextPaymentId() {
        int id = server.state.has("payment_seq") ? server.state.get("payment_seq").getAsInt() + 1 : 1;
        server.state.addProperty("payment_seq", id);
        return id;
    }

    private JsonElement cancelPay(ShopServer.Call call) {
        for (JsonElement o : list("orders")) {
            for (JsonElement e : payments(o.getAsJsonObject())) {
                JsonObject p = e.getAsJsonObject();
                if (text(p, "id").equals(text(call.body, "payment_id")) && !"cancel".equals(text(p, "state"))) {
                    p.addProperty("state", "cancel");
                    JsonObject data = new JsonObject();
                    data.addProperty("status", "1");
                    data.addProperty("version_time", settle(o.getAsJsonObject()));
                    data.addProperty("unclear_amount", unpaid(o.getAsJsonObject()));
                    return ShopServer.ok(data);
                }
            }
        }
        return ShopServer.fail(NOT_FOUND, "支付记录不存在");
    }

    /**
     * Charges the customer's pay code (its wallet in "wallets") for pay_amount on the order; type null
     * tells the wallet from the code. A wallet with the balance pays at once and the payment is booked
     * on the order; otherwise the trade fails (not enough) or is closed (a code of another wallet).
     */
    private JsonElement walletPay(ShopServer.Call call, String type) {
        JsonObject order = order(text(call.body, "order_no"));
        if (order == null) {
            return ShopServer.fail(NOT_FOUND, "订单不存在");
        }
        JsonObject wallet = find("wallets", "auth_code", text(call.body, "auth_code"));
        if (type == null && wallet == null) {
            return ShopServer.fail(NOT_FOUND, "无法识别的付款码");
        }
        String payType = type != null ? type : text(wallet, "type");
        // Shouqianba's own call asks for fen, the others for yuan
        double asked = number(call.body, "pay_amount") / ("SHOUQIANBA".equals(type) ? 100 : 1);
        double amount = money(Math.min(asked, unpaid(order)));
        JsonObject trade = new JsonObject();
        trade.addProperty("id", list("wallet_trades").size() + 1);
        trade.addProperty("type", payType);
        trade.addProperty("auth_code", text(call.body, "auth_code"));
        trade.addProperty("order_no", text(call.body, "order_no"));
        trade.addProperty("amount", amount);
        if (wallet == null || !payType.equals(text(wallet, "type"))) {
            trade.addProperty("status", CLOSED);
        } else if (amount <= 0 || number(wallet, "balance") < amount) {
            trade.addProperty("status", FAILED);
        } else {
            wallet.addProperty("balance", money(number(wallet, "balance") - amount));
            JsonObject payment = new JsonObject();
            payment.addProperty("id", nextPaymentId());
            payment.addProperty("payment_type_code", payType);
            payment.addProperty("amount", amount);
            payment.addProperty("real_amount", amount);
            payment.addProperty("ext_payment_no", payType + "-" + trade.get("id"));
            payment.addProperty("state", "done");
            payments(order).add(payment);
            trade.addProperty("status", PAID);
        }
        list("wallet_trades").add(trade);
        JsonObject data = new JsonObject();
        data.addProperty("version_time", settle(order));
        int id = trade.get("id").getAsInt();
        if (type == null) {
            data.addProperty("payment_id", id);
            data.addProperty("payment_no", payType + "-" + id);
            data.addProperty("payment_type_code", payType);
        } else if ("SHOUQIANBA".equals(type)) {
            data.addProperty("shouqianba_id", id);
            data.addProperty("shouqianba_no", type + "-" + id);
        } else {
            data.addProperty("WECHATPAY".equals(type) ? "wxpay_id" : "alipay_id", id);
        }
        return ShopServer.ok(data);
    }

    /** The state of a pay-code trade (its id under idKey) and what the order still owes. */
    private JsonElement walletState(ShopServer.Call call, String idKey) {
        JsonObject trade = find("wallet_trades", "id", text(call.body, idKey));
        JsonObject order = trade == null ? null : order(text(trade, "order_no"));
        if (order == null) {
            return ShopServer.fail(NOT_FOUND, "支付单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("status", trade.get("status"));
        data.addProperty("unclear_amount", unpaid(order));
        data.addProperty("version_time", text(order, "version_time"));
        return ShopServer.ok(data);
    }

    /**
     * A stored-value or company card: what it can still pay (its value less what it has paid). An
     * unknown card is refused with an error status, the failure that the app's card check reads.
     */
    private JsonElement depositCard(ShopServer.Call call) {
        String code = text(call.body, "code");
        JsonObject card = find("deposit_cards", "code", code);
        if (card == null) {
            throw new IllegalArgumentException("卡号不存在：" + code);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("brand", text(card, "brand"));
        answer.addProperty("start_date", text(card, "start_date"));
        answer.addProperty("value", money(number(card, "value") - sumPayments(p -> code.equals(text(p, "store_code")), "amount")));
        return answer;
    }

    /** A cash coupon pays once, within its dates, and only for its member when it has one. */
    private JsonElement cashCoupon(ShopServer.Call call) {
        String code = text(call.body, "coupon_code");
        JsonObject coupon = find("cash_coupons", "coupon_code", code);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject answer = new JsonObject();
        int result = coupon == null ? NOT_FOUND
                : !text(coupon, "member_code").isEmpty() && !text(coupon, "member_code").equals(text(call.body, "member_code")) ? NOT_FOUND
                : today.compareTo(text(coupon, "start_date")) < 0 || today.compareTo(text(coupon, "end_date")) > 0 ? NOT_ENOUGH
                : sumPayments(p -> code.equals(text(p, "store_code")), "amount") > 0 ? NOT_ENOUGH : 0;
        answer.addProperty("code", result);
        answer.addProperty("value", result == 0 ? number(coupon, "value") : 0);
        if (coupon != null) {
            answer.addProperty("brand", text(coupon, "brand"));
            answer.addProperty("start_date", text(coupon, "start_date"));
        }
        return answer;
    }

    private JsonObject member(String code) {
        JsonObject member = find("members", "member_code", code);
        return member != null ? member : find("members", "member_no", code);
    }

    /**
     * Points to pay as cash: the member must still have them (points less those paid with), in whole
     * multiples of the rule's step, and their money (points / deduction_ratio) must not pass the amount.
     */
    private JsonElement checkPoints(ShopServer.Call call) {
        JsonObject member = member(text(call.body, "member_code"));
        if (member == null) {
            return ShopServer.fail(NOT_FOUND, "会员不存在");
        }
        JsonObject rule = server.state.has("point_rule") ? server.state.getAsJsonObject("point_rule") : new JsonObject();
        double ratio = number(rule, "deduction_ratio") > 0 ? number(rule, "deduction_ratio") : 1;
        int step = Math.max((int) number(rule, "use_point_multiple"), 1);
        String code = text(member, "member_code");
        double left = number(member, "point_amount") - sumPayments(p -> code.equals(text(p, "member_code"))
                && ("POINT".equals(text(p, "payment_type_code")) || "POINT_PAY".equals(text(p, "payment_type_code"))), "point");
        double point = number(call.body, "member_point");
        if (point > left || point % step != 0) {
            return ShopServer.fail(NOT_ENOUGH, "会员积分不足");
        }
        if (money(point / ratio) > number(call.body, "order_amount")) {
            return ShopServer.fail(NOT_ENOUGH, "抵现金额超过未付金额");
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        return ShopServer.ok(data);
    }

    /** Sends a six-digit code to the member's own mobile; what was sent is kept in "verify_messages". */
    private JsonElement sendVerifyCode(ShopServer.Call call) {
        JsonObject member = member(text(call.body, "member_code"));
        if (member == null || !text(member, "mobile").equals(text(call.body, "mobile"))) {
            return ShopServer.fail(NOT_FOUND, "会员或手机号不存在");
        }
        JsonObject message = new JsonObject();
        message.addProperty("member_code", text(member, "member_code"));
        message.addProperty("mobile", text(member, "mobile"));
        message.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        list("verify_messages").add(message);
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        return ShopServer.ok(data);
    }

    /** Tells the member of the order (by WeChat message): kept in "order_messages". */
    private JsonElement notifyNewOrder(ShopServer.Call call) {
        JsonObject member = member(text(call.body, "member_code"));
        JsonObject order = find("orders", "ext_order_no", text(call.body, "ext_order_no"));
        if (member == null || order == null) {
            return ShopServer.fail(NOT_FOUND, "会员或订单不存在");
        }
        JsonObject message = new JsonObject();
        message.addProperty("member_code", text(member, "member_code"));
        message.addProperty("order_no", text(order, "order_no"));
        message.addProperty("pay_state", text(order, "pay_state"));
        list("order_messages").add(message);
        return ShopServer.ok(new com.google.gson.JsonPrimitive("sent"));
    }

    /**
     * The sign of a card-terminal request: SHA256withRSA over its parameters (all but the sign, see
     * {@link #umsSignText}), by {@link #UMS_SIGN_KEY}, for a merchant number of the user's shop; answered
     * as {code, res}, code 0 on success, 3 with "no key" for a merchant the shop doesn't have.
     */
    private JsonElement umsSign(ShopServer.Call call) throws Exception {
        JsonObject shop = find("shops", "id", text(call.session, "shop_id"));
        JsonObject settings = shop != null && shop.has("settings") ? shop.getAsJsonObject("settings") : new JsonObject();
        boolean known = false;
        for (JsonElement e : settings.has("umsEPosInfo") ? settings.getAsJsonArray("umsEPosInfo") : new JsonArray()) {
            known |= text(e.getAsJsonObject(), "merchantNo").equals(text(call.body, "billsMID"));
        }
        JsonObject answer = new JsonObject();
        if (!known) {
            answer.addProperty("code", 3);
            answer.addProperty("res", "no key");
            return answer;
        }
        answer.addProperty("code", 0);
        answer.addProperty("res", umsSign(call.body));
        return answer;
    }

    /** The sign of a card-terminal request's parameters. */
    public static String umsSign(JsonObject params) throws java.security.GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(UMS_SIGN_KEY.getPrivate());
        signature.update(umsSignText(params).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /**
     * What a sign covers: the parameters but the sign, by name, as JSON; the app sends them in its own
     * order, the card plugin hands them on to its front server in another.
     */
    public static String umsSignText(JsonObject params) {
        java.util.TreeMap<String, JsonElement> sorted = new java.util.TreeMap<>();
        for (java.util.Map.Entry<String, JsonElement> e : params.entrySet()) {
            sorted.put(e.getKey(), e.getValue());
        }
        sorted.remove("sign");
        return new com.google.gson.Gson().toJson(sorted);
    }
}
