package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The shop server stand-in's core endpoints: tenant lookup, terminal check-in (a
 * licence check that always refuses), login, permissions, heartbeat, the receipt template and the
 * till session (open, close, cash transfer).
 * Everything is read from and written to the server's state (seed.json: tenants, shops, users,
 * terminals, devices).
 */
public class CoreHandlers {

    public static final int PASSWORD_INVALIDATE = 100003;
    public static final int NOT_FOUND_MERCHANT = 100006;
    public static final int VERSION_UPGRADE_ERROR_CODE = 100008;
    public static final int PARAMS_ERROR = 500004;

    public static void register(ShopServer server) {
        server.routePublic("api/v6/tenant/get", call -> tenant(server, call));
        server.routePublic("api/v6/shop/terminal/checkin/post", call -> checkin(server, call));
        server.routePublic("api/v6/shop/terminal/login/post", call -> login(server, call));
        server.route("api/v6/shop/terminal/pos/groups/get", call -> permissions(server, call));
        server.route("api/v6/shop/heartbeat", call -> heartbeat(server, call));
        server.route("api/v6/shop/receipt/get", call -> receipt(server, call));
        server.route("api/2.0/pos/session/start", call -> sessionStart(server, call));
        server.route("api/2.0/pos/session/close", call -> sessionClose(server, call));
        server.route("api/2.0/pos/session/transfer", call -> cashTransfer(server, call));
    }

    /** The first element of state[list] whose key equals value, or null. */
    public static JsonObject find(ShopServer server, String list, String key, JsonElement value) {
        if (value == null || !server.state.has(list)) {
            return null;
        }
        for (JsonElement e : server.state.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(o.get(key))) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Compares dotted versions by number: "6.5.10" is above "6.5.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The tenant named by tenant_code; its pos_api_url is this server. */
    static JsonObject tenant(ShopServer server, ShopServer.Call call) {
        JsonObject tenant = find(server, "tenants", "code", call.body.get("tenant_code"));
        if (tenant == null) {
            return ShopServer.fail(NOT_FOUND_MERCHANT, "此商户不存在");
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"name", "type", "database", "admin_url", "logserver_url", "logserver_user",
                "logserver_password", "piwik_url", "piwik_site", "description", "date", "version", "force"}) {
            if (tenant.has(key)) {
                info.add(key, tenant.get(key));
            }
        }
        // the POS API's own address, as a tenant record gives it (no trailing "/"), so it is never the
        // lookup address that the app's base-URL guard (BaseActivity.onResume) refuses
        info.addProperty("pos_api_url", server.baseUrl().replaceAll("/$", ""));
        return ShopServer.ok(info);
    }

    /**
     * The terminal check-in is a licence check and always refuses: an unknown device is recorded as
     * "sent", a known one answers "waiting", and every activation code is refused.
     */
    static JsonObject checkin(ShopServer server, ShopServer.Call call) {
        JsonObject data = call.body.has("data") ? call.body.getAsJsonObject("data") : new JsonObject();
        if (!str(data, "cdkey").isEmpty()) {
            return ShopServer.fail(PARAMS_ERROR, "激活码无效");
        }
        JsonElement uuid = data.get("device_uuid");
        if (uuid == null || str(data, "device_uuid").isEmpty()) {
            return ShopServer.fail(PARAMS_ERROR, "设备号不能为空");
        }
        JsonObject device = find(server, "devices", "device_uuid", uuid);
        JsonObject result = new JsonObject();
        if (device == null) {
            device = new JsonObject();
            device.add("device_uuid", uuid);
            device.addProperty("device_type", str(data, "device_type"));
            device.addProperty("database", str(call.body, "database"));
            device.addProperty("state", "waiting");
            if (!server.state.has("devices")) {
                server.state.add("devices", new JsonArray());
            }
            server.state.getAsJsonArray("devices").add(device);
            result.addProperty("result", "sent");
        } else {
            result.addProperty("result", "waiting");
        }
        return ShopServer.ok(result);
    }

    /**
     * Checks the user's password in the tenant of "database" and the app's version, then answers the
     * user's shop, terminal and the shop's settings, and returns a new Token header.
     */
    static JsonObject login(ShopServer server, ShopServer.Call call) {
        JsonObject tenant = find(server, "tenants", "database", call.body.get("database"));
        if (tenant == null) {
            return ShopServer.fail(NOT_FOUND_MERCHANT, "此商户不存在");
        }
        JsonObject data = call.body.has("data") ? call.body.getAsJsonObject("data") : new JsonObject();
        if (tenant.has("min_version") && compareVersions(str(data, "last_app_version"), str(tenant, "min_version")) < 0) {
            return ShopServer.fail(VERSION_UPGRADE_ERROR_CODE, "版本过低，请升级到 " + str(tenant, "min_version") + " 以上");
        }
        JsonObject user = null;
        for (JsonElement e : server.state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "tenant").equals(str(tenant, "code")) && str(u, "username").equals(str(call.body, "username"))) {
                user = u;
            }
        }
        if (user == null || !str(user, "password").equals(str(call.body, "password"))) {
            return ShopServer.fail(PASSWORD_INVALIDATE, "用户名或密码错误");
        }
        JsonObject shop = find(server, "shops", "id", user.get("shop_id"));
        JsonObject terminal = find(server, "terminals", "shop_id", user.get("shop_id"));
        JsonObject login = shop.has("settings") ? shop.getAsJsonObject("settings").deepCopy() : new JsonObject();
        login.add("shop_id", shop.get("id"));
        login.add("shop_code", shop.get("code"));
        login.add("shop_name", shop.get("name"));
        login.add("org_id", shop.get("org_id"));
        login.add("brand_name", tenant.get("name"));
        login.add("user_id", user.get("id"));
        login.add("user_name", user.get("name"));
        if (terminal != null) {
            login.add("terminal_id", terminal.get("id"));
            login.add("terminal_name", terminal.get("name"));
            login.add("session", terminal.get("session"));
        }

        JsonObject session = new JsonObject();
        session.addProperty("tenant", str(tenant, "code"));
        session.add("user_id", user.get("id"));
        session.add("shop_id", shop.get("id"));
        session.addProperty("device_uuid", str(data, "device_uuid"));
        if (tenant.has("token_ttl_seconds")) {
            session.add("ttl_seconds", tenant.get("token_ttl_seconds"));
        }
        call.responseHeaders.put("Token", server.openSession(session));
        return ShopServer.ok(login);
    }

    /**
     * {"type": "mobile"|"pad"} gives the user's permission codes of that group; with an access_code
     * only that code, when the user has it.
     */
    static JsonObject permissions(ShopServer server, ShopServer.Call call) {
        JsonObject user = find(server, "users", "id", call.session.get("user_id"));
        JsonObject groups = user.has("permissions") ? user.getAsJsonObject("permissions") : new JsonObject();
        String type = str(call.body, "type");
        String code = str(call.body, "access_code");
        JsonArray granted = new JsonArray();
        if (groups.has(type)) {
            for (JsonElement p : groups.getAsJsonArray(type)) {
                if (code.isEmpty() || code.equals(p.getAsString())) {
                    granted.add(p);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("permissions", granted);
        return ShopServer.ok(out);
    }

    /** Records the device's last beat and answers the server time (seconds). */
    static JsonObject heartbeat(ShopServer server, ShopServer.Call call) {
        long now = System.currentTimeMillis();
        call.session.addProperty("last_heartbeat", now);
        JsonObject out = new JsonObject();
        out.add("timestamp", new JsonPrimitive(now / 1000.0));
        return ShopServer.ok(out);
    }

    /** The receipt template (header, footer, shop address) of the session's shop. */
    static JsonObject receipt(ShopServer server, ShopServer.Call call) {
        JsonObject shop = find(server, "shops", "id", call.session.get("shop_id"));
        JsonObject info = shop.has("receipt") ? shop.getAsJsonObject("receipt").deepCopy() : new JsonObject();
        info.add("id", shop.get("id"));
        info.add("name", shop.get("name"));
        info.add("address", shop.get("address"));
        info.add("telephone", shop.get("telephone"));
        JsonObject out = new JsonObject();
        out.add("print_info", info);
        return ShopServer.ok(out);
    }

    /** The till of the session's shop, whose "session" is the till session the log-in hands out. */
    private static JsonObject till(ShopServer server, ShopServer.Call call) {
        return find(server, "terminals", "shop_id", call.session.get("shop_id"));
    }

    /** Opens a new till session of the given type; the answer is the session itself, not an envelope. */
    static JsonElement sessionStart(ShopServer server, ShopServer.Call call) {
        JsonObject till = till(server, call);
        int id = till.getAsJsonObject("session").get("session_id").getAsInt() + 1;
        JsonObject session = new JsonObject();
        session.addProperty("session_id", id);
        session.addProperty("name", String.format("POS/%04d", id));
        session.addProperty("state", "open");
        session.add("session_type", call.body.get("session_type"));
        till.add("session", session);
        JsonObject out = new JsonObject();
        out.addProperty("pos_session_id", id);
        out.addProperty("pos_session_code", session.get("name").getAsString());
        out.addProperty("state", "open");
        return out;
    }

    /** Closes the till's open session (shift close): true, or false when it is not that open session. */
    static JsonElement sessionClose(ShopServer server, ShopServer.Call call) {
        JsonObject session = till(server, call).getAsJsonObject("session");
        boolean open = session.get("session_id").equals(call.body.get("pos_session_id")) && "open".equals(str(session, "state"));
        if (open) {
            session.addProperty("state", "close");
        }
        return new JsonPrimitive(open);
    }

    /** Books a cash transfer into or out of the drawer of the till's open session. */
    static JsonElement cashTransfer(ShopServer server, ShopServer.Call call) {
        JsonObject session = till(server, call).getAsJsonObject("session");
        if (!session.get("session_id").equals(call.body.get("pos_session_id")) || !"open".equals(str(session, "state"))) {
            return ShopServer.fail(PARAMS_ERROR, "收银班次未开启");
        }
        if (!session.has("cash_transfers")) {
            session.add("cash_transfers", new JsonArray());
        }
        JsonObject transfer = call.body.deepCopy();
        transfer.addProperty("cash_transfer_id", session.getAsJsonArray("cash_transfers").size() + 1);
        session.getAsJsonArray("cash_transfers").add(transfer);
        JsonObject out = new JsonObject();
        out.add("cash_transfer_id", transfer.get("cash_transfer_id"));
        return out;
    }
}
