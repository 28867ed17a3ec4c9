// Stand-in for the cloud object storage that the app uploads its log files to (network diagnosis,
// an OSS-style bucket store; not rebuilt): HTTPS on 127.0.0.1 at a free port with its own
// certificate (objectstore/store.p12, for 127.0.0.1), which start() makes the trust store of this
// machine, as the app's plain client expects a trusted server. A PUT of /bucket/object signed
// "OSS id:signature" (HMAC-SHA1 of the method, Content-MD5, Content-Type, Date and /bucket/object
// under the access secret) keeps the bytes; a GET gives them back. Nothing else of the service.
package objectstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ObjectStore {
    private static final char[] PASSWORD = "objectstore".toCharArray();

    public final String bucket;
    private final String accessId;
    private final String accessSecret;
    /** What was uploaded: "bucket/object" -> bytes. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpsServer https;

    private ObjectStore(String bucket, String accessId, String accessSecret) throws Exception {
        this.bucket = bucket;
        this.accessId = accessId;
        this.accessSecret = accessSecret;
        File keys = File.createTempFile("objectstore", ".p12");
        keys.deleteOnExit();
        try (InputStream in = ObjectStore.class.getResourceAsStream("store.p12")) {
            Files.copy(in, keys.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys.toPath())) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(store, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::serve);
        // the machine trusts the store's certificate
        System.setProperty("javax.net.ssl.trustStore", keys.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** A store with one bucket that the access key may write to. */
    public static ObjectStore start(String bucket, String accessId, String accessSecret) throws Exception {
        ObjectStore store = new ObjectStore(bucket, accessId, accessSecret);
        store.https.start();
        return store;
    }

    /** The host and port, without a scheme, as the storage's settings name it. */
    public String endpoint() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String resource = exchange.getRequestURI().getPath();
        String key = resource.substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status;
        byte[] answer = new byte[0];
        if (!key.startsWith(bucket + "/")) {
            status = 404;
        } else if ("PUT".equals(exchange.getRequestMethod())) {
            if (signed(exchange, resource)) {
                objects.put(key, body);
                status = 200;
            } else {
                status = 403;
            }
        } else if ("GET".equals(exchange.getRequestMethod()) && objects.containsKey(key)) {
            answer = objects.get(key);
            status = 200;
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    private boolean signed(HttpExchange exchange, String resource) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("OSS " + accessId + ":")) {
            return false;
        }
        String toSign = exchange.getRequestMethod() + "\n" + header(exchange, "Content-MD5") + "\n"
                + header(exchange, "Content-Type") + "\n" + header(exchange, "Date") + "\n" + resource;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
            return authorization.equals("OSS " + accessId + ":" + signature);
        } catch (Exception e) {
            return false;
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }
}
