package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The shop server stand-in's member endpoints: member lookup, registration and edit,
 * the terminal's member QR code and who scanned it, the member's order history and spending portrait,
 * and member tags (the tenant's tag library, a member's tags, adding and removing them). The QR code is
 * a PNG image served by a small image host on 127.0.0.1, as the cloud serves it from its file store. State:
 * DatabaseHandlers' "members" (each also holds "tag_codes"), this file's "member_tags" (the library) and
 * "member_scans" (members who scanned a terminal's QR: opening the QR's URL on a phone, the
 * "crm/qrcode/scan" route with device_uuid and member_code or mobile, records a scan and registers an
 * unknown mobile); orders are the ones the app uploaded ("orders"). Coupons and points are
 * SalesHandlers'.
 */
public class MemberHandlers {
    static final int MEMBER_NOT_FOUND = 200001;
    static final int MOBILE_TAKEN = 200002;

    private final ShopServer server;
    private HttpServer imageHost;

    private MemberHandlers(ShopServer server) {
        this.server = server;
    }

    /** The address of a PNG image of a QR code holding the text. */
    private String qrImage(String text) throws IOException {
        if (imageHost == null) {
            imageHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            imageHost.createContext("/", exchange -> {
                String content = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(5), "UTF-8");
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                try {
                    BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
                    BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
                    for (int x = 0; x < 300; x++) {
                        for (int y = 0; y < 300; y++) {
                            image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                        }
                    }
                    javax.imageio.ImageIO.write(image, "png", png);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream os = exchange.getResponseBody()) {
                    png.writeTo(os);
                }
            });
            // Started from a daemon thread, so its dispatcher is a daemon too and never holds the JVM open.
            Thread starter = new Thread(imageHost::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return "http://127.0.0.1:" + imageHost.getAddress().getPort() + "/qrcode.png?text="
                + java.net.URLEncoder.encode(text, "UTF-8");
    }

    public static void register(ShopServer server) {
        MemberHandlers h = new MemberHandlers(server);
        server.route("api/v6/crm/member/check/get", h::check);
        server.route("api/v6/crm/member/create/post", h::create);
        server.route("api/v6/crm/member/update_info/post", h::update);
        server.route("api/v6/shop/terminal/qrcode/get", h::qrcode);
        server.routePublic("crm/qrcode/scan", h::scanned);
        server.route("api/v6/crm/member/qrcode_scaned/get", h::scans);
        server.route("api/v6/crm/member/search_enhance_info/get", h::orderHistory);
        server.route("api/v6/crm/report_member/search_info_portrait/get", h::portrait);
        server.route("api/v6/crm/member/search_tag_list/get", h::memberTags);
        server.route("api/v6/crm/member/add_tag/post", h::addTags);
        server.route("api/v6/crm/member/delete_tag/post", h::removeTags);
        server.route("api/v6/crm/member_tag/person_tag_list/get", h::personalTags);
        server.route("api/v6/crm/member_tag/brand_tag_list/get", h::brandTags);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double number(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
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

    /** The member whose mobile, member code or card code is the value. */
    private JsonObject member(String value) {
        JsonObject m = find("members", "mobile", value);
        m = m != null ? m : find("members", "member_code", value);
        return m != null ? m : find("members", "card_code", value);
    }

    private JsonArray tagCodes(JsonObject member) {
        if (!member.has("tag_codes")) {
            member.add("tag_codes", new JsonArray());
        }
        return member.getAsJsonArray("tag_codes");
    }

    private boolean hasTag(JsonObject member, String tagCode) {
        return member != null && tagCodes(member).contains(new com.google.gson.JsonPrimitive(tagCode));
    }

    /** A library tag as the app reads it; status 1 when the member carries it. */
    private JsonObject tagBean(JsonObject tag, JsonObject member) {
        JsonObject bean = new JsonObject();
        bean.add("tag_id", tag.get("tag_id"));
        bean.addProperty("tag_code", text(tag, "tag_code"));
        bean.addProperty("tag_name", text(tag, "tag_name"));
        bean.addProperty("tag_type", text(tag, "tag_type"));
        bean.addProperty("status", hasTag(member, text(tag, "tag_code")) ? 1 : 0);
        return bean;
    }

    private JsonArray memberTagBeans(JsonObject member) {
        JsonArray out = new JsonArray();
        for (JsonElement code : tagCodes(member)) {
            JsonObject tag = find("member_tags", "tag_code", code.getAsString());
            if (tag != null) {
                out.add(tagBean(tag, member));
            }
        }
        return out;
    }

    /** The library tag of that name, made as a personal tag when there is none. */
    private JsonObject tagNamed(String name) {
        JsonObject tag = find("member_tags", "tag_name", name);
        if (tag == null) {
            int id = 1;
            for (JsonElement e : list("member_tags")) {
                id = Math.max(id, e.getAsJsonObject().get("tag_id").getAsInt() + 1);
            }
            tag = new JsonObject();
            tag.addProperty("tag_id", id);
            tag.addProperty("tag_code", "T" + id);
            tag.addProperty("tag_name", name);
            tag.addProperty("tag_type", "person_tag");
            list("member_tags").add(tag);
        }
        return tag;
    }

    private JsonArray ordersOf(JsonObject member) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("orders")) {
            if (text(e.getAsJsonObject(), "member_code").equals(text(member, "member_code"))) {
                out.add(e);
            }
        }
        return out;
    }

    private String placeName(String level, int id) {
        JsonObject addresses = server.state.has("addresses") ? server.state.getAsJsonObject("addresses") : new JsonObject();
        JsonArray pending = addresses.has("address_data") ? addresses.getAsJsonArray("address_data").deepCopy() : new JsonArray();
        while (pending.size() > 0) {
            JsonObject place = pending.remove(0).getAsJsonObject();
            if (place.has(level + "_id") && place.get(level + "_id").getAsInt() == id) {
                return text(place, level + "_name");
            }
            for (String inner : new String[] {"provinces", "cities", "districts"}) {
                if (place.has(inner)) {
                    pending.addAll(place.getAsJsonArray(inner));
                }
            }
        }
        return "";
    }

    /** The member as the app's Person. */
    private JsonObject person(JsonObject m) {
        JsonObject p = new JsonObject();
        p.add("member_id", m.get("member_id"));
        p.addProperty("member_code", text(m, "member_code"));
        p.addProperty("member_name", text(m, "member_name"));
        p.addProperty("mobile", text(m, "mobile"));
        p.addProperty("card_code", text(m, "card_code"));
        p.addProperty("level_id", (int) number(m, "level_id"));
        p.addProperty("level_name", text(m, "level_name"));
        p.addProperty("point_amount", number(m, "point_amount"));
        String gender = text(m, "gender_code");
        p.addProperty("gender_code", gender);
        p.addProperty("gender_name", "male".equals(gender) ? "男" : "female".equals(gender) ? "女" : "未知");
        for (String key : new String[] {"birthday", "email", "recommend_mobile", "street", "register_shop_code", "avatar_url"}) {
            p.addProperty(key, text(m, key));
        }
        String birthday = text(m, "birthday");
        if (birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            java.time.LocalDate born = java.time.LocalDate.parse(birthday.substring(0, 10));
            p.addProperty("age", java.time.Period.between(born, java.time.LocalDate.now()).getYears());
            int day = born.getMonthValue() * 100 + born.getDayOfMonth();
            String[] stars = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
            int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
            int i = 0;
            while (i < starts.length && day >= starts[i]) {
                i++;
            }
            p.addProperty("star", stars[i]);
        }
        for (String level : new String[] {"province", "city", "district"}) {
            int id = (int) number(m, level + "_id");
            p.addProperty(level + "_id", id);
            p.addProperty(level + "_name", placeName(level, id));
        }
        JsonArray orders = ordersOf(m);
        double spent = 0;
        String last = "";
        for (JsonElement e : orders) {
            spent += number(e.getAsJsonObject(), "amount_after_discount");
            last = text(e.getAsJsonObject(), "order_time").compareTo(last) > 0 ? text(e.getAsJsonObject(), "order_time") : last;
        }
        p.addProperty("total_consume_amount", spent);
        p.addProperty("total_shopping_qty", orders.size());
        p.addProperty("last_shopping_date", last);
        p.add("tag_ids", memberTagBeans(m));
        p.add("channel_list", new JsonArray());
        return p;
    }

    /** Looks a member up by mobile, member code or card code. */
    private JsonElement check(ShopServer.Call call) {
        JsonObject m = member(text(call.body, "value"));
        return m == null ? ShopServer.fail(MEMBER_NOT_FOUND, "会员不存在") : ShopServer.ok(person(m));
    }

    /** Registers a member at the caller's shop; a mobile can belong to one member only. */
    private JsonObject register(JsonObject body, String shopCode) {
        JsonObject m = new JsonObject();
        int id = 1;
        for (JsonElement e : list("members")) {
            id = Math.max(id, e.getAsJsonObject().get("member_id").getAsInt() + 1);
        }
        m.addProperty("member_id", id);
        m.addProperty("member_code", String.format("M%07d", id));
        m.addProperty("member_name", text(body, "member_name"));
        m.addProperty("mobile", text(body, "mobile"));
        m.addProperty("card_code", text(body, "card_code"));
        JsonObject level = list("members").size() > 0 ? list("members").get(0).getAsJsonObject() : new JsonObject();
        m.addProperty("level_id", (int) number(level, "level_id"));
        m.addProperty("level_name", text(level, "level_name"));
        m.addProperty("level_discount_rate", text(level, "level_discount_rate"));
        m.addProperty("point_amount", 0.0);
        for (String key : new String[] {"gender", "birthday", "email", "recommend_mobile", "street"}) {
            m.addProperty(key.equals("gender") ? "gender_code" : key, text(body, key));
        }
        for (String level2 : new String[] {"province_id", "city_id", "district_id"}) {
            m.addProperty(level2, (int) number(body, level2));
        }
        m.addProperty("register_shop_code", shopCode);
        m.add("tag_codes", new JsonArray());
        m.addProperty("write_date", now());
        list("members").add(m);
        return m;
    }

    private JsonElement create(ShopServer.Call call) {
        if (text(call.body, "mobile").isEmpty() || find("members", "mobile", text(call.body, "mobile")) != null) {
            return ShopServer.fail(MOBILE_TAKEN, "该手机号已注册");
        }
        JsonObject m = register(call.body, text(call.body, "shop_code"));
        JsonObject data = new JsonObject();
        data.addProperty("member_code", text(m, "member_code"));
        return ShopServer.ok(data);
    }

    /** Changes the member's data; an empty mobile and a region id 0 (a region not picked) keep the member's. */
    private JsonElement update(ShopServer.Call call) {
        JsonObject m = find("members", "member_code", text(call.body, "member_code"));
        if (m == null) {
            return ShopServer.fail(MEMBER_NOT_FOUND, "会员不存在");
        }
        String mobile = text(call.body, "mobile");
        JsonObject owner = find("members", "mobile", mobile);
        if (owner != null && owner != m) {
            return ShopServer.fail(MOBILE_TAKEN, "该手机号已注册");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("member_name", "member_name");
        fields.put("card_code", "card_code");
        fields.put("gender", "gender_code");
        for (String key : new String[] {"mobile", "birthday", "email", "recommend_mobile", "street"}) {
            fields.put(key, key);
        }
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (call.body.has(f.getKey()) && !(f.getKey().equals("mobile") && mobile.isEmpty())) {
                m.addProperty(f.getValue(), text(call.body, f.getKey()));
            }
        }
        for (String level : new String[] {"province_id", "city_id", "district_id"}) {
            if (number(call.body, level) > 0) {
                m.addProperty(level, (int) number(call.body, level));
            }
        }
        m.addProperty("write_date", now());
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        return ShopServer.ok(data);
    }

    /** The terminal's member QR: an image of the address a customer's phone opens to identify itself to this terminal. */
    private JsonElement qrcode(ShopServer.Call call) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("url", qrImage(server.baseUrl() + "crm/qrcode/scan?device_uuid=" + text(call.body, "device_uuid")));
        return ShopServer.ok(data);
    }

    /** A phone opened the terminal's QR: the member (registered first when the mobile is new) is recorded as scanned. */
    private JsonElement scanned(ShopServer.Call call) {
        String code = call.query.getOrDefault("member_code", "");
        String mobile = call.query.getOrDefault("mobile", "");
        JsonObject m = member(code.isEmpty() ? mobile : code);
        if (m == null && !mobile.isEmpty() && code.isEmpty()) {
            JsonObject body = new JsonObject();
            body.addProperty("mobile", mobile);
            body.addProperty("member_name", call.query.getOrDefault("name", ""));
            m = register(body, "");
        }
        if (m == null) {
            return ShopServer.fail(MEMBER_NOT_FOUND, "会员不存在");
        }
        SimpleDateFormat beijing = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        beijing.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        JsonObject scan = new JsonObject();
        scan.addProperty("device_uuid", call.query.getOrDefault("device_uuid", ""));
        scan.addProperty("member_code", text(m, "member_code"));
        scan.addProperty("last_scan_at", beijing.format(new Date()));
        list("member_scans").add(scan);
        return ShopServer.ok(person(m));
    }

    /** The members who last scanned this terminal's QR, newest first, at most member_qty of them. */
    private JsonElement scans(ShopServer.Call call) {
        int limit = call.body.has("member_qty") ? call.body.get("member_qty").getAsInt() : 10;
        JsonArray members = new JsonArray();
        JsonArray scans = list("member_scans");
        for (int i = scans.size() - 1; i >= 0 && members.size() < limit; i--) {
            JsonObject scan = scans.get(i).getAsJsonObject();
            JsonObject m = find("members", "member_code", text(scan, "member_code"));
            if (m != null && text(scan, "device_uuid").equals(text(call.body, "device_uuid"))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("member_code", text(m, "member_code"));
                bean.addProperty("name", text(m, "member_name"));
                bean.addProperty("mobile", text(m, "mobile"));
                bean.addProperty("avatar_url", text(m, "avatar_url"));
                bean.addProperty("last_scan_at", text(scan, "last_scan_at"));
                members.add(bean);
            }
        }
        JsonObject data = new JsonObject();
        data.add("members", members);
        return ShopServer.ok(data);
    }

    private JsonObject product(JsonElement id) {
        for (JsonElement e : list("products")) {
            if (id != null && e.getAsJsonObject().get("id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** An uploaded order as the history shows it. */
    private JsonObject historyOrder(JsonObject order) {
        JsonObject o = new JsonObject();
        o.add("order_id", order.get("order_id"));
        o.addProperty("order_no", text(order, "order_no"));
        o.addProperty("order_time", text(order, "order_time"));
        o.addProperty("order_date", text(order, "order_time"));
        o.addProperty("state", order.has("state") ? text(order, "state") : "done");
        o.addProperty("amount_after_discount", number(order, "amount_after_discount"));
        o.addProperty("paid_amount", number(order, "amount_after_discount"));
        o.addProperty("member_code", text(order, "member_code"));
        JsonObject shop = find("shops", "id", text(order, "shop_id"));
        o.addProperty("shop_name", text(shop, "name"));
        o.addProperty("channel_name", "门店");
        JsonArray items = new JsonArray();
        for (JsonElement e : order.has("items") ? order.getAsJsonArray("items") : new JsonArray()) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = product(line.get("product_id"));
            JsonObject item = new JsonObject();
            item.add("product_id", line.get("product_id"));
            item.addProperty("product_name", text(product, "name"));
            item.addProperty("product_code", text(product, "sku"));
            item.addProperty("sale_qty", number(line, "sale_qty"));
            item.addProperty("sale_price", number(line, "unit_price"));
            item.addProperty("unit_price", number(line, "unit_price"));
            item.addProperty("amount_after_discount", number(line, "unit_price") * number(line, "sale_qty") - number(line, "line_discount"));
            items.add(item);
        }
        o.add("item", items);
        return o;
    }

    /** The member's orders, newest first: the channels with their counts, and a page of one channel's orders. */
    private JsonElement orderHistory(ShopServer.Call call) {
        JsonObject m = find("members", "member_code", text(call.body, "member_code"));
        if (m == null) {
            return ShopServer.fail(MEMBER_NOT_FOUND, "会员不存在");
        }
        JsonArray orders = ordersOf(m);
        JsonObject channel = new JsonObject();
        channel.addProperty("channel_code", "pos");
        channel.addProperty("channel_id", 1);
        channel.addProperty("channel_name", "门店");
        channel.addProperty("total", orders.size());
        JsonArray channels = new JsonArray();
        channels.add(channel);
        int offset = (int) number(call.body, "offset");
        int limit = call.body.has("limit") && !call.body.get("limit").isJsonNull() ? call.body.get("limit").getAsInt() : 20;
        JsonArray page = new JsonArray();
        String wanted = text(call.body, "channel_code");
        if (wanted.isEmpty() || wanted.equals("pos")) {
            for (int i = orders.size() - 1 - offset; i >= 0 && page.size() < limit; i--) {
                page.add(historyOrder(orders.get(i).getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("channel", channels);
        data.add("orders", page);
        return ShopServer.ok(data);
    }

    private static void count(Map<String, Integer> by, String name) {
        by.merge(name.isEmpty() ? "其他" : name, 1, Integer::sum);
    }

    private static JsonArray nameValues(Map<String, Integer> by) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : by.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getKey());
            o.addProperty("value", e.getValue());
            out.add(o);
        }
        return out;
    }

    /** The name of the shop's payment method with this code (the code itself where the shop has none). */
    private static String paymentName(JsonObject shop, String code) {
        JsonObject settings = shop != null && shop.has("settings") ? shop.getAsJsonObject("settings") : new JsonObject();
        for (JsonElement e : settings.has("payments") ? settings.getAsJsonArray("payments") : new JsonArray()) {
            if (code.equals(text(e.getAsJsonObject(), "code"))) {
                return text(e.getAsJsonObject(), "name");
            }
        }
        return code;
    }

    /** The member's spending: last purchase, count, total and mean, and purchases by category and by payment. */
    private JsonElement portrait(ShopServer.Call call) {
        JsonObject m = find("members", "member_code", text(call.body, "member_code"));
        if (m == null) {
            return ShopServer.fail(MEMBER_NOT_FOUND, "会员不存在");
        }
        JsonArray orders = ordersOf(m);
        double total = 0;
        String last = "";
        Map<String, Integer> byCategory = new LinkedHashMap<>();
        Map<String, Integer> byPayment = new LinkedHashMap<>();
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            total += number(order, "amount_after_discount");
            last = text(order, "order_time").compareTo(last) > 0 ? text(order, "order_time") : last;
            for (JsonElement line : order.has("items") ? order.getAsJsonArray("items") : new JsonArray()) {
                // a product names its category by id, the portrait by name
                String category = text(product(line.getAsJsonObject().get("product_id")), "categories");
                JsonObject named = find("categories", "id", category);
                count(byCategory, named == null ? category : text(named, "name"));
            }
            JsonObject payment = order.has("payment") ? order.getAsJsonObject("payment") : new JsonObject();
            JsonObject shop = CoreHandlers.find(server, "shops", "id", order.get("shop_id"));
            for (JsonElement p : payment.has("details") ? payment.getAsJsonArray("details") : new JsonArray()) {
                count(byPayment, paymentName(shop, text(p.getAsJsonObject(), "payment_type_code")));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("sale_latest_time", last);
        data.addProperty("sale_total_count", orders.size());
        data.addProperty("sale_total_amount", total);
        data.addProperty("sale_avg_amount", orders.size() == 0 ? 0 : Math.round(total / orders.size() * 100) / 100.0);
        data.add("by_category", nameValues(byCategory));
        data.add("by_payment", nameValues(byPayment));
        return ShopServer.ok(data);
    }

    /** The member's tags, and the library's tags to choose from. */
    private JsonElement memberTags(ShopServer.Call call) {
        JsonObject m = find("members", "member_code", text(call.body, "member_code"));
        if (m == null) {
            return ShopServer.fail(MEMBER_NOT_FOUND, "会员不存在");
        }
        JsonArray defaults = new JsonArray();
        for (JsonElement e : list("member_tags")) {
            defaults.add(tagBean(e.getAsJsonObject(), m));
        }
        JsonObject data = new JsonObject();
        data.add("member_tag_list", memberTagBeans(m));
        data.add("default_tag_list", defaults);
        return ShopServer.ok(data);
    }

    /**
     * Adds tags to the member: by name (a new name becomes a personal tag of the library) and by code;
     * the tag manager's form also takes codes off the member and deletes personal tags from the library.
     * Answers the tags that the member got.
     */
    private JsonElement addTags(ShopServer.Call call) {
        JsonObject m = find("members", "member_code", text(call.body, "member_code"));
        if (m == null) {
            return ShopServer.fail(MEMBER_NOT_FOUND, "会员不存在");
        }
        JsonArray added = new JsonArray();
        JsonArray codes = new JsonArray();
        for (JsonElement name : call.body.has("tag_name_list") ? call.body.getAsJsonArray("tag_name_list") : new JsonArray()) {
            codes.add(text(tagNamed(name.getAsString()), "tag_code"));
        }
        codes.addAll(call.body.has("add_member_codes") ? call.body.getAsJsonArray("add_member_codes") : new JsonArray());
        for (JsonElement code : codes) {
            JsonObject tag = find("member_tags", "tag_code", code.getAsString());
            if (tag != null && !hasTag(m, code.getAsString())) {
                tagCodes(m).add(code.getAsString());
                added.add(tagBean(tag, m));
            }
        }
        for (JsonElement code : call.body.has("del_member_codes") ? call.body.getAsJsonArray("del_member_codes") : new JsonArray()) {
            tagCodes(m).remove(code);
        }
        for (JsonElement code : call.body.has("del_tag_codes") ? call.body.getAsJsonArray("del_tag_codes") : new JsonArray()) {
            JsonObject tag = find("member_tags", "tag_code", code.getAsString());
            if (tag != null && "person_tag".equals(text(tag, "tag_type"))) {
                list("member_tags").remove(tag);
                for (JsonElement other : list("members")) {
                    tagCodes(other.getAsJsonObject()).remove(code);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("tag_list", added);
        return ShopServer.ok(data);
    }

    /** Takes the tags of the given ids off the member. */
    private JsonElement removeTags(ShopServer.Call call) {
        JsonObject m = find("members", "member_code", text(call.body, "member_code"));
        if (m == null) {
            return ShopServer.fail(MEMBER_NOT_FOUND, "会员不存在");
        }
        JsonArray removed = new JsonArray();
        for (JsonElement id : call.body.has("tag_id_list") ? call.body.getAsJsonArray("tag_id_list") : new JsonArray()) {
            JsonObject tag = find("member_tags", "tag_id", id.getAsString());
            if (tag != null && tagCodes(m).remove(tag.get("tag_code"))) {
                removed.add(id);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("member_code", text(m, "member_code"));
        data.add("tag_ids", removed);
        return ShopServer.ok(data);
    }

    /** The library's personal tags, marked where the member carries them. */
    private JsonElement personalTags(ShopServer.Call call) {
        JsonObject m = find("members", "member_code", text(call.body, "member_code"));
        JsonArray tags = new JsonArray();
        for (JsonElement e : list("member_tags")) {
            if ("person_tag".equals(text(e.getAsJsonObject(), "tag_type"))) {
                tags.add(tagBean(e.getAsJsonObject(), m));
            }
        }
        JsonObject data = new JsonObject();
        data.add("person_tag", tags);
        return ShopServer.ok(data);
    }

    /** A page (from 1) of the library's brand tag groups, their tags marked where the member carries them. */
    private JsonElement brandTags(ShopServer.Call call) {
        JsonObject m = find("members", "member_code", text(call.body, "member_code"));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : list("member_tags")) {
            JsonObject tag = e.getAsJsonObject();
            if ("brand_tag".equals(text(tag, "tag_type"))) {
                JsonObject group = groups.computeIfAbsent(text(tag, "tag_group_code"), code -> {
                    JsonObject g = new JsonObject();
                    g.addProperty("tag_group_code", code);
                    g.addProperty("tag_group_name", text(tag, "tag_group_name"));
                    g.add("tag_info_list", new JsonArray());
                    return g;
                });
                group.getAsJsonArray("tag_info_list").add(tagBean(tag, m));
            }
        }
        int size = Math.max(1, (int) number(call.body, "size"));
        int page = Math.max(1, (int) number(call.body, "page"));
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonObject group : groups.values()) {
            if (i >= (page - 1) * size && i < page * size) {
                out.add(group);
            }
            i++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (groups.size() + size - 1) / size);
        data.add("brand_tag", out);
        return ShopServer.ok(data);
    }
}
