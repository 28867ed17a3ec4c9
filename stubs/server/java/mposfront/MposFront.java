package mposfront;

import com.chinaums.mpos.net.MposLib;
import com.dorsaza.upos.uapi.device.pinpad.c;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.RSAPrivateKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;

import shopserver.PaymentHandlers;

/**
 * Stand-in for the card-payment plugin's front server (not the real one): TCP on 127.0.0.1 at a
 * free port, speaking the plugin's framing (MessagePacker / ResponseDecoder) with the session key
 * RSA-wrapped under this stand-in's own key (mposfront/front-key.properties) and the body
 * encrypted and MAC'd with the keys derived from it (the MposLib stand-in's algorithms). State in
 * memory, seeded from the "mposFront" key of shopserver/seed.json: merchants with their terminals
 * and settings, the cards with their PIN and balance, and the base key under which the U-POS
 * readers encipher track and PIN (the PIN pad stand-in's). Every answer is computed from the state
 * and the request: a booked order is paid, then voided or refunded, and queried; a caller's sign is
 * verified with the shop server stand-in's public key; the card read is found by its track, its PIN
 * checked and its balance answered. Binding a reader is a key check that stays in force: no reader
 * is accepted.
 */
public class MposFront {
    public final JsonObject state;
    private final ServerSocket server;
    private final PrivateKey key;
    private long sequence = 0;

    private MposFront() throws Exception {
        try (InputStream in = MposFront.class.getResourceAsStream("/shopserver/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            state = seed.getAsJsonObject("mposFront").deepCopy();
        }
        state.add("orders", new JsonObject());
        if (!state.has("devices")) {
            state.add("devices", new JsonObject());
        }
        Properties p = new Properties();
        try (InputStream in = MposFront.class.getResourceAsStream("front-key.properties")) {
            p.load(in);
        }
        key = KeyFactory.getInstance("RSA").generatePrivate(
                new RSAPrivateKeySpec(new BigInteger(p.getProperty("n"), 16), new BigInteger(p.getProperty("d"), 16)));
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts the stand-in; the plugin finds it through the setting mpos.front.port (DebugConfig). */
    public static MposFront start() throws Exception {
        final MposFront front = new MposFront();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!front.server.isClosed()) {
                    try (Socket s = front.server.accept()) {
                        front.serve(s);
                    } catch (Exception e) {
                        // next connection
                    }
                }
            }
        }, "mpos-front");
        t.setDaemon(true);
        t.start();
        return front;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws Exception {
        server.close();
    }

    private void serve(Socket s) throws Exception {
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte[] packet = new byte[in.readInt()];
        in.readFully(packet);
        ByteBuffer b = ByteBuffer.wrap(packet);
        byte[] header = new byte[44];
        b.get(header);
        String code = new String(header, 4, 8, StandardCharsets.UTF_8).trim();
        byte[] enc = new byte[b.getInt()];
        b.get(enc);
        byte[] mac = new byte[enc.length > 0 ? 8 : 0];
        b.get(mac);
        byte[] rsa = new byte[b.getInt()];
        b.get(rsa);
        byte[] out;
        if (rsa.length == 0) {
            out = frame(code, "11000001", "会话已失效", null, null);
        } else {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            String random = new String(cipher.doFinal(rsa), StandardCharsets.UTF_8);
            byte[] wKey = MposLib.genWKey(random);
            byte[] mKey = MposLib.genMKey(random);
            if (enc.length > 0 && !Arrays.equals(mac, MposLib.mac(Arrays.copyOf(enc, Math.min(enc.length, 1024)), mKey))) {
                out = frame(code, "99000001", "MAC错误", null, null);
            } else {
                JsonObject request = enc.length == 0 ? new JsonObject()
                        : JsonParser.parseString(new String(MposLib.decrypt(enc, wKey), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject answer;
                synchronized (this) {
                    answer = handle(code, request);
                }
                out = frame(code, "00000000", "", MposLib.encrypt(answer.toString().getBytes(StandardCharsets.UTF_8), wKey), mKey);
            }
        }
        DataOutputStream o = new DataOutputStream(s.getOutputStream());
        o.writeInt(out.length);
        o.write(out);
        o.flush();
    }

    /** sequence(8) lastInput(32) responseCode(8) length+message, length+body, mac(8) */
    private byte[] frame(String code, String respCode, String message, byte[] body, byte[] mKey) {
        byte[] msg = message.getBytes(StandardCharsets.UTF_8);
        byte[] data = body == null ? new byte[0] : body;
        byte[] mac = data.length == 0 ? new byte[8] : MposLib.mac(Arrays.copyOf(data, Math.min(data.length, 1024)), mKey);
        ByteBuffer b = ByteBuffer.allocate(8 + 32 + 8 + 4 + msg.length + 4 + data.length + 8);
        b.put(pad(code, 8)).put(pad("", 32)).put(pad(respCode, 8)).putInt(msg.length).put(msg);
        b.putInt(data.length).put(data).put(mac);
        return b.array();
    }

    private static byte[] pad(String s, int n) {
        return String.format("%-" + n + "s", s).substring(0, n).getBytes(StandardCharsets.UTF_8);
    }

    // ---- the business: each answer from the state and the request ----

    JsonObject handle(String code, JsonObject r) {
        JsonObject merchant = merchant(r);
        if (merchant == null && !"81010014".equals(code) && !"81010013".equals(code) && !"81010010".equals(code)) {
            return error("1001", "商户终端未开通");
        }
        switch (code) {
            case "81010004": return merchantInfo(merchant, r);
            case "81010003": return bookOrder(merchant, r);
            case "81010002": return queryOrder(r);
            case "81010001": return pay(merchant, r);
            case "81010005": return sign(r, true);
            case "81010007": return sign(r, false);
            case "81010006": return orderInquiry(r);
            case "81010008": return reverse(r);
            case "81010009": return icUpload(r);
            case "81010010": return serverTime();
            case "81010011": return bindDevice();
            case "81010012": return keysLoaded(r);
            case "81010013": return version(r);
            case "81010014": return ok();
            default: return error("1002", "不支持的请求 " + code);
        }
    }

    private JsonObject merchant(JsonObject r) {
        String mid = str(r, "billsMID"), tid = str(r, "billsTID");
        for (JsonElement e : state.getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("billsMID").getAsString().equals(mid) && m.get("billsTID").getAsString().equals(tid)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject merchantInfo(JsonObject m, JsonObject r) {
        if (r.has("sign") && !signed(r)) {
            return error("1003", "验签失败");
        }
        JsonObject a = ok();
        for (String k : new String[]{"isSupportSignatureLess", "supportSignatureLessAmount", "paperSign", "secuityCode", "isAllowLocNull"}) {
            a.add(k, m.get(k));
        }
        a.add("verifyElementsList", new JsonArray());
        a.add("qPassPayParams", m.get("qPassPayParams"));
        return a;
    }

    /** The caller's sign of its request (signValue), checked with the shop server stand-in's public key. */
    private static boolean signed(JsonObject r) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(PaymentHandlers.UMS_SIGN_KEY.getPublic());
            String text = PaymentHandlers.umsSignText(JsonParser.parseString(str(r, "signValue")).getAsJsonObject());
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(str(r, "sign")));
        } catch (Exception e) {
            return false; // no JSON to verify, or a sign that is no Base64
        }
    }

    private JsonObject bookOrder(JsonObject m, JsonObject r) {
        String msgType = str(r, "msgType");
        String amount = str(r, "amount");
        JsonObject order = new JsonObject();
        String orderId = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%010d", ++sequence);
        order.addProperty("orderId", orderId);
        order.addProperty("msgType", msgType);
        order.addProperty("merOrderId", str(r, "merOrderId"));
        order.addProperty("billsMID", m.get("billsMID").getAsString());
        order.addProperty("billsTID", m.get("billsTID").getAsString());
        order.addProperty("originOrderId", str(r, "originOrderId"));
        order.addProperty("authNo", str(r, "authNo"));
        if (!str(r, "originOrderId").isEmpty()) {
            JsonObject origin = order(str(r, "originOrderId"));
            if (origin == null) {
                return error("2001", "原订单不存在");
            }
            if (amount.isEmpty()) {
                amount = origin.get("amount").getAsString();
            }
        }
        order.addProperty("amount", amount.isEmpty() ? "0" : amount);
        order.addProperty("state", "0");
        order.addProperty("refunded", 0L);
        order.addProperty("orderTime", now("yyyyMMddHHmmss"));
        state.getAsJsonObject("orders").add(orderId, order);
        JsonObject a = ok();
        a.addProperty("orderId", orderId);
        a.addProperty("orderTime", order.get("orderTime").getAsString());
        a.addProperty("memo", str(r, "remark"));
        return a;
    }

    private JsonObject order(String orderId) {
        JsonElement e = state.getAsJsonObject("orders").get(orderId);
        return e == null ? null : e.getAsJsonObject();
    }

    private JsonObject findOrder(JsonObject r) {
        JsonObject o = order(str(r, "orderId"));
        if (o == null && !str(r, "merOrderId").isEmpty()) {
            for (java.util.Map.Entry<String, JsonElement> e : state.getAsJsonObject("orders").entrySet()) {
                if (str(e.getValue().getAsJsonObject(), "merOrderId").equals(str(r, "merOrderId"))) {
                    o = e.getValue().getAsJsonObject();
                }
            }
        }
        return o;
    }

    private JsonObject queryOrder(JsonObject r) {
        JsonObject o = findOrder(r);
        if (o == null) {
            return error("2001", "订单不存在");
        }
        JsonObject a = payAnswer(o);
        a.addProperty("orderState", o.get("state").getAsString());
        a.addProperty("payState", o.get("state").getAsString());
        a.addProperty("orderAmt", o.get("amount").getAsString());
        a.addProperty("totalAmount", o.get("amount").getAsString());
        a.addProperty("serverTime", now("yyyyMMddHHmmss"));
        JsonArray rows = new JsonArray();
        for (String k : new String[]{"amount", "orderId", "merOrderId", "voucherNo", "refId", "authNo", "batchNo"}) {
            if (o.has(k)) {
                JsonObject row = new JsonObject();
                row.addProperty("key", k);
                row.add("value", o.get(k));
                rows.add(row);
            }
        }
        a.add("resultSet", rows);
        return a;
    }

    /** One card transaction; msgType says which: sale, void, refund, pre-authorisation family, balance. */
    private JsonObject pay(JsonObject m, JsonObject r) {
        String msgType = str(r, "msgType");
        JsonObject o = order(str(r, "orderId"));
        boolean read = !str(r, "track2DataKsn").isEmpty();
        JsonObject card = read ? card(str(r, "trackKsn"), str(r, "track2DataKsn")) : null;
        if (card == null && (read || msgType.equals("21000507"))) {
            return declined("14", "无效卡号");
        }
        if (card != null && !str(r, "personIdDataKsn").isEmpty() && !str(card, "pin").equals(pin(str(r, "pinKsn"), str(r, "personIdDataKsn")))) {
            return declined("55", "密码错误");
        }
        if (msgType.equals("21000507")) {
            JsonObject a = ok();
            a.addProperty("respCode", "00");
            a.addProperty("balance", str(card, "balance"));
            return a;
        }
        if (o == null) {
            return error("2001", "订单不存在");
        }
        long amount = Long.parseLong(o.get("amount").getAsString());
        switch (msgType) {
            case "21000540": case "20021365": case "21000541": case "29901543":
                if (!"0".equals(o.get("state").getAsString())) {
                    return declined("94", "订单已支付");
                }
                if (amount > m.get("singleLimit").getAsLong()) {
                    return declined("61", "超出金额限制");
                }
                o.addProperty("state", "1");
                break;
            case "29902543": {
                JsonObject auth = order(str(o, "originOrderId"));
                if (auth == null || !"1".equals(auth.get("state").getAsString()) || amount > Long.parseLong(auth.get("amount").getAsString())) {
                    return declined("25", "原预授权不可完成");
                }
                auth.addProperty("state", "3");
                o.addProperty("state", "1");
                break;
            }
            case "51000540": case "50021365": case "51000541": case "21000525":
            case "29905543": case "29906543":
                if (!"1".equals(o.get("state").getAsString()) || o.get("refunded").getAsLong() > 0) {
                    return declined("12", "原交易不可撤销");
                }
                o.addProperty("state", "2");
                return payAnswer(o);
            case "29901540": {
                JsonObject origin = order(str(o, "originOrderId"));
                if (!"0".equals(o.get("state").getAsString()) || origin == null || !"1".equals(origin.get("state").getAsString())) {
                    return declined("12", "原交易不可退货");
                }
                long left = Long.parseLong(origin.get("amount").getAsString()) - origin.get("refunded").getAsLong();
                if (amount > left) {
                    return declined("13", "退货金额超过可退金额");
                }
                origin.addProperty("refunded", origin.get("refunded").getAsLong() + amount);
                o.addProperty("state", "1");
                break;
            }
            default:
                return error("1002", "不支持的消息类型 " + msgType);
        }
        o.addProperty("msgType", msgType);
        o.addProperty("voucherNo", String.format("%06d", ++sequence));
        o.addProperty("refId", String.format("%012d", sequence));
        o.addProperty("batchNo", "000001");
        if (o.get("authNo").getAsString().isEmpty()) {
            o.addProperty("authNo", String.format("%06d", sequence));
        }
        o.addProperty("voucherDate", now("MMdd"));
        o.addProperty("voucherTime", now("HHmmss"));
        o.addProperty("boxId", str(r, "boxId"));
        return payAnswer(o);
    }

    /** The seed's card whose track 2 the reader enciphered under the track KSN; null for a card not known here. */
    private JsonObject card(String ksn, String encrypted) {
        String data = new String(c.hex(c.crypt(str(state, "readerBaseKey"), false, ksn, encrypted)), StandardCharsets.ISO_8859_1);
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("cards").entrySet()) {
            if (data.contains(e.getKey() + "=") || data.contains(e.getKey() + "D")) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    /** The PIN of the block (0, length, digits, F...) that ends the reader's PIN data, enciphered under the PIN KSN. */
    private String pin(String ksn, String encrypted) {
        String block = c.crypt(str(state, "readerBaseKey"), false, ksn, encrypted.substring(encrypted.length() - 16));
        return block.substring(2, 2 + Integer.parseInt(block.substring(1, 2), 16));
    }

    private JsonObject payAnswer(JsonObject o) {
        JsonObject a = ok();
        a.addProperty("respCode", "00");
        a.addProperty("respInfo", "交易成功");
        for (String k : new String[]{"orderId", "amount", "merOrderId", "voucherNo", "refId", "batchNo", "authNo",
                "voucherDate", "voucherTime", "billsMID", "billsTID"}) {
            if (o.has(k)) {
                a.add(k, o.get(k));
            }
        }
        a.add("merchantId", o.get("billsMID"));
        a.add("termId", o.get("billsTID"));
        a.addProperty("txnType", str(o, "msgType"));
        a.addProperty("isNeedSign", "1");
        JsonObject m = merchant(o);
        a.addProperty("billsMercName", m == null ? "" : m.get("name").getAsString());
        JsonArray remarks = new JsonArray();
        String[][] rows = {{"商户名称", a.get("billsMercName").getAsString()}, {"终端号", str(o, "billsTID")},
                {"订单号", str(o, "orderId")}, {"凭证号", str(o, "voucherNo")}, {"金额(分)", str(o, "amount")}};
        for (String[] row : rows) {
            JsonObject remark = new JsonObject();
            remark.addProperty("name", row[0]);
            remark.addProperty("value", row[1]);
            remarks.add(remark);
        }
        a.add("salesSlipDetails", remarks);
        return a;
    }

    private JsonObject declined(String respCode, String info) {
        JsonObject a = ok();
        a.addProperty("respCode", respCode);
        a.addProperty("respInfo", info);
        return a;
    }

    private JsonObject sign(JsonObject r, boolean withPicture) {
        JsonObject o = order(str(r, "orderId"));
        if (o == null) {
            return error("2001", "订单不存在");
        }
        if (withPicture) {
            o.addProperty("signData", str(r, "signData"));
            o.addProperty("phoneNumber", str(r, "phoneNumber"));
        } else {
            o.addProperty("signState", str(r, "signState"));
        }
        return ok();
    }

    private JsonObject orderInquiry(JsonObject r) {
        JsonObject o = order(str(r, "orderId"));
        if (o == null) {
            return error("2001", "订单不存在");
        }
        JsonObject a = payAnswer(o);
        a.addProperty("state", o.get("state").getAsString());
        a.addProperty("totalAmount", o.get("amount").getAsString());
        a.addProperty("hasSignPic", o.has("signData") ? "1" : "0");
        a.addProperty("phoneNumber", str(o, "phoneNumber"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("salesSlipDetails")) {
            lines.add(str(e.getAsJsonObject(), "name") + ": " + str(e.getAsJsonObject(), "value"));
        }
        a.add("paperSalesSlipDetails", lines);
        return a;
    }

    private JsonObject reverse(JsonObject r) {
        JsonObject o = order(str(r, "orderId"));
        if (o == null) {
            return error("2001", "订单不存在");
        }
        if ("1".equals(o.get("state").getAsString())) {
            o.addProperty("state", "4");
        }
        return payAnswer(o);
    }

    private JsonObject serverTime() {
        JsonObject a = ok();
        a.addProperty("ServerTime", now("yyMMddHHmmss"));
        return a;
    }

    /** Binding a reader checks its auth number under the reader's key: a key check, which stays in force, so no reader is bound. */
    private JsonObject bindDevice() {
        return error("3002", "设备认证失败");
    }

    /** IC data after an EMV transaction: kept on the order. */
    private JsonObject icUpload(JsonObject r) {
        JsonObject o = order(str(r, "orderId"));
        if (o == null) {
            return error("2001", "订单不存在");
        }
        o.addProperty("tcIcData", str(r, "tcIcData"));
        o.addProperty("scrRstIcData", str(r, "scrRstIcData"));
        return ok();
    }

    /** A bound reader reports the CAPK/AID entries it has loaded. */
    private JsonObject keysLoaded(JsonObject r) {
        if (!state.getAsJsonObject("devices").has(str(r, "boxId"))) {
            return error("3003", "设备未绑定");
        }
        if (!state.has("keysLoaded")) {
            state.add("keysLoaded", new JsonObject());
        }
        state.getAsJsonObject("keysLoaded").add(str(r, "boxId"), r.get("keyList"));
        return ok();
    }

    private JsonObject version(JsonObject r) {
        JsonObject a = ok();
        String[] v = state.get("pluginVersion").getAsString().split("\\.");
        a.addProperty("status", state.get("pluginVersion").getAsString().equals(str(r, "version")) ? "0" : "1");
        a.addProperty("majorVersion", v[0]);
        a.addProperty("subVersion", v[1]);
        a.addProperty("minVersion", v[2]);
        a.addProperty("versionInfo", "");
        a.addProperty("downloadPath", "");
        return a;
    }

    private static JsonObject ok() {
        JsonObject a = new JsonObject();
        a.addProperty("errCode", "0000");
        a.addProperty("errInfo", "");
        return a;
    }

    private static JsonObject error(String code, String info) {
        JsonObject a = new JsonObject();
        a.addProperty("errCode", code);
        a.addProperty("errInfo", info);
        return a;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
