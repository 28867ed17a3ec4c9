package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the shop's cloud server (not the real one): a small HTTP server on 127.0.0.1 at a free
 * port, JSON in and out, its state in memory, seeded from shopserver/seed.json. Each part registers the
 * endpoints that its jobs call from a handler file of its own (one line each in {@link #start()}).
 */
public class ShopServer {

    /** One endpoint: computes the whole JSON answer from the state and the call. */
    public interface Route {
        JsonElement handle(Call call) throws Exception;
    }

    /** What a request brought. */
    public static class Call {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public JsonObject body = new JsonObject();
    }

    public final JsonObject state;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private ShopServer() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server with the seed's state and every part's endpoints. */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer();
        DatabaseHandlers.register(server);
        server.http.start();
        return server;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The base URL the app is pointed at, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                call.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        byte[] in = exchange.getRequestBody().readAllBytes();
        if (in.length > 0) {
            JsonElement body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                call.body = body.getAsJsonObject();
            }
        }
        Route route = routes.get(call.path);
        int status = 200;
        String out;
        if (route == null) {
            status = 404;
            out = "{}";
        } else {
            try {
                out = new Gson().toJson(route.handle(call));
            } catch (Exception e) {
                status = 500;
                out = "{}";
                e.printStackTrace();
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
