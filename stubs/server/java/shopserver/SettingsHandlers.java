package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import objectstore.ObjectStore;

/**
 * The shop server stand-in's settings and devices endpoints: the scanner gun models, changing the
 * login password, cloud printing (a print request is queued for its shop; the shop's terminal
 * pulls and so takes it off the queue), and the settings of the object storage that the app uploads
 * its logs to (objectstore.ObjectStore, started at the first ask), encrypted for the app's key.
 * State: seed.json's "scanners", "print_tasks", "users" and "oss_config".
 */
public class SettingsHandlers {

    /** The object storage that the storage settings point at, once asked for. */
    public static ObjectStore storage;

    public static void register(ShopServer server) {
        server.route("api/v6/shop/scanner/get", call -> scanners(server));
        server.route("api/v6/shop/user/edit/pwd/post", call -> modifyPassword(server, call));
        server.route("api/v6/shop/printrequest/post", call -> printRequest(server, call));
        server.route("api/v6/shop/printtask/get", call -> printTasks(server, call));
        server.route("api/v6/shop/oss/config_info/get", call -> ossConfig(server));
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

    /**
     * The log storage's settings, {"oss_configs"}: the JSON of the access key, bucket and endpoint,
     * RSA-encrypted (PKCS#1, in blocks) under the app's public key and in Base64.
     */
    static JsonObject ossConfig(ShopServer server) throws Exception {
        JsonObject config = server.state.getAsJsonObject("oss_config");
        synchronized (SettingsHandlers.class) {
            if (storage == null) {
                storage = ObjectStore.start(str(config, "bucket"), str(config, "access_id"), str(config, "access_secret"));
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("aliyun_access_id", str(config, "access_id"));
        info.addProperty("aliyun_access_secret", str(config, "access_secret"));
        info.addProperty("aliyun_bucket", storage.bucket);
        info.addProperty("aliyun_endpoint", storage.endpoint());
        info.addProperty("provider_code", "oss");
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(str(config, "app_public_key"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] plain = info.toString().getBytes(StandardCharsets.UTF_8);
        int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream sealed = new ByteArrayOutputStream();
        for (int off = 0; off < plain.length; off += block) {
            sealed.write(cipher.doFinal(plain, off, Math.min(block, plain.length - off)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("oss_configs", Base64.getEncoder().encodeToString(sealed.toByteArray()));
        return ShopServer.ok(data);
    }
}
