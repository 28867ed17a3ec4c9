package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The shop server stand-in's settings and devices endpoints: the scanner gun models, changing the
 * login password, and cloud printing (a print request is queued for its shop; the shop's terminal
 * pulls and so takes it off the queue). State: seed.json's "scanners" and "print_tasks", and "users".
 */
public class SettingsHandlers {

    public static void register(ShopServer server) {
        server.route("api/v6/shop/scanner/get", call -> scanners(server));
        server.route("api/v6/shop/user/edit/pwd/post", call -> modifyPassword(server, call));
        server.route("api/v6/shop/printrequest/post", call -> printRequest(server, call));
        server.route("api/v6/shop/printtask/get", call -> printTasks(server, call));
    }

    private static JsonArray list(ShopServer server, String key) {
        if (!server.state.has(key)) {
            server.state.add(key, new JsonArray());
        }
        return server.state.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The scanner models the shop allows: {"scanners": [{"name"}]} */
    static JsonObject scanners(ShopServer server) {
        JsonObject data = new JsonObject();
        data.add("scanners", list(server, "scanners").deepCopy());
        return ShopServer.ok(data);
    }

    /** {old_pwd, new_pwd}: the logged-in user's password changes only when old_pwd is right. */
    static JsonObject modifyPassword(ShopServer server, ShopServer.Call call) {
        JsonObject user = CoreHandlers.find(server, "users", "id", call.session.get("user_id"));
        String newPwd = str(call.body, "new_pwd");
        if (user == null || newPwd.isEmpty()) {
            return ShopServer.fail(CoreHandlers.PARAMS_ERROR, "参数错误");
        }
        if (!str(user, "password").equals(str(call.body, "old_pwd"))) {
            return ShopServer.fail(CoreHandlers.PASSWORD_INVALIDATE, "原密码错误");
        }
        user.addProperty("password", newPwd);
        return ShopServer.ok(new JsonObject());
    }

    /** {doc_no, shop_id, doc_type}: queued for the shop's terminal. */
    static JsonObject printRequest(ShopServer server, ShopServer.Call call) {
        if (str(call.body, "doc_no").isEmpty() || str(call.body, "doc_type").isEmpty()) {
            return ShopServer.fail(CoreHandlers.PARAMS_ERROR, "参数错误");
        }
        JsonObject task = new JsonObject();
        task.addProperty("doc_no", str(call.body, "doc_no"));
        task.addProperty("doc_type", str(call.body, "doc_type"));
        task.add("shop_id", call.body.has("shop_id") ? call.body.get("shop_id") : call.session.get("shop_id"));
        list(server, "print_tasks").add(task);
        return ShopServer.ok(new JsonObject());
    }

    /** {shop_id}: the shop's queued tasks, which leave the queue. */
    static JsonObject printTasks(ShopServer server, ShopServer.Call call) {
        JsonElement shopId = call.body.has("shop_id") ? call.body.get("shop_id") : call.session.get("shop_id");
        JsonArray queue = list(server, "print_tasks");
        JsonArray taken = new JsonArray();
        for (int i = queue.size() - 1; i >= 0; i--) {
            JsonObject task = queue.get(i).getAsJsonObject();
            if (str(task, "shop_id").equals(shopId == null ? "" : shopId.getAsString())) {
                taken.add(task);
                queue.remove(i);
            }
        }
        JsonArray inOrder = new JsonArray();
        for (int i = taken.size() - 1; i >= 0; i--) {
            inOrder.add(taken.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("print_task", inOrder);
        return ShopServer.ok(data);
    }
}
