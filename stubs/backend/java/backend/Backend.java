// Stand-in backend for the apps: HTTP/HTTPS server (JDK httpserver), routing, the BaseResult envelope and the non-API hosts.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server for the native app's REST backend. Every host
 * the apps name is mapped to 127.0.0.1 by stubs/hosts; the request path (and for a few hosts the
 * Host header) selects the answer. API calls are answered as BaseResult
 * {success, message, desc, serverTime, data}; a business call with a token the store did not issue,
 * or without a token where a login is needed, gets the token error "100102009".
 * <p>
 * Standalone: {@code java -cp <classes>:gson-2.8.9.jar backend.Backend [httpPort [httpsPort]]}
 * (default 80 and 443), run from the project root so that stubs/backend/seed.json is found
 * (or -Dbackend.seed=FILE); the app JVM gets {@code -Djdk.net.hosts.file=stubs/hosts}.
 * In-process (tests): {@code Backend b = Backend.start(0, 0);} then point the UA environment at
 * {@code b.baseUrl() + "himalaya-ApiService-UA2/"} (app/apiUrl then answers b.baseUrl()) or set the
 * cached base_url to {@code b.baseUrl()}; read or change data through {@code b.store()}; {@code b.stop()}.
 */
public final class Backend {
    /** Access levels of a route: no token check; guests allowed (a foreign token is refused); login required. */
    static final int OPEN = 0, GUEST = 1, USER = 2;
    static final String BUSINESS_HOST = "es-saas-api.release.dealer-dev.example";
    static final String UA_PREFIX = "himalaya-ApiService-UA2/";

    interface Handler { Object handle(Call c) throws Exception; }

    private record Route(int access, Handler handler) {}

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store = new Store();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
    private HttpServer http;
    private HttpsServer https;
    private Path keyDir;
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastDone;

    private Backend() {
        AccountApi.register(this);
        HomeApi.register(this);
        MoneyApi.register(this);
        ProductApi.register(this);
        MpaasApi.register(this);
        MmsApi.register(this);
    }

    void on(String path, int access, Handler h) { routes.put(path, new Route(access, h)); }

    /** Starts the stand-in on 127.0.0.1 (httpPort 0 = any free port; httpsPort 0 = no TLS). */
    public static Backend start(int httpPort, int httpsPort) throws Exception {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        Backend b = new Backend();
        InetAddress lo = InetAddress.getLoopbackAddress();
        b.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 64);
        b.http.createContext("/", b::serve);
        b.http.setExecutor(b.pool);
        b.http.start();
        if (httpsPort > 0) {
            b.https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 64);
            b.https.setHttpsConfigurator(new HttpsConfigurator(b.selfSigned()));
            b.https.createContext("/", b::serve);
            b.https.setExecutor(b.pool);
            b.https.start();
        }
        System.out.println("[backend] listening on " + b.baseUrl() + (b.https != null ? " and https://127.0.0.1:" + b.httpsPort() + "/" : ""));
        return b;
    }


    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
        if (keyDir != null) try (var s = Files.list(keyDir)) {
            for (Path p : (Iterable<Path>) s::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(keyDir);
        } catch (IOException ignored) {}
    }

    /** http://127.0.0.1:<port>/ — usable as the UA base (append "himalaya-ApiService-UA2/") and as the business base. */
    public String baseUrl() { return "http://127.0.0.1:" + httpPort() + "/"; }

    public int httpPort() { return http.getAddress().getPort(); }

    public int httpsPort() { return https == null ? 0 : https.getAddress().getPort(); }

    /** The data the server answers from; tests read and seed it (reset() reloads seed.json). */
    public Store store() { return store; }

    /** Starts on ports 80 and 443 (or the ports given as arguments) and blocks. */
    public static void main(String[] args) throws Exception {
        int hp = args.length > 0 ? Integer.parseInt(args[0]) : 80, sp = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        start(hp, sp);
        Thread.currentThread().join();
    }

    /** The key of the JVM's trust store when one is set (the build makes it for every host of stubs/hosts: pom.xml), else a new one. */
    private SSLContext selfSigned() throws Exception {
        String trusted = System.getProperty("javax.net.ssl.trustStore");
        Path ks = trusted != null ? Path.of(trusted) : (keyDir = Files.createTempDirectory("backend-tls")).resolve("backend.p12");
        if (trusted == null) {
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=stand-in backend", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", ks.toString(), "-storepass", "changeit", "-keypass", "changeit")
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        }
        KeyStore store = KeyStore.getInstance("PKCS12"); // reads the build's JKS file too
        try (InputStream in = new FileInputStream(ks.toFile())) { store.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- request handling ----

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            String host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "").toLowerCase();
            String base = businessBase(hostHeader, ex instanceof com.sun.net.httpserver.HttpsExchange);
            if (host.equals("ip-api.com") || path.equals("/json")) {
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                send(ex, 200, "application/json", J.GSON.toJson(J.of("status", "success", "country", "China", "countryCode", "CN",
                        "regionName", "Hubei", "city", "Wuhan", "lat", 30.58, "lon", 114.27, "timezone", "Asia/Shanghai", "isp", "stand-in", "query", ip)));
            } else if (method.equals("PUT")) {
                store.putUpload(path, body);
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                send(ex, 200, "text/plain", "");
            } else if (path.contains("/log/collect")) {
                JsonElement log = parse(body);
                store.add("elkLogs", J.of("path", path, "host", host, "time", J.now(), "body", log));
                send(ex, 200, "application/json", "{\"success\":true,\"message\":\"\"}");
            } else if (path.endsWith("/unix-time")) {
                send(ex, 200, "application/json", "{\"unixTime\":" + System.currentTimeMillis() / 1000 + "}");
            } else if (method.equals("GET") && store.upload(path) != null) {
                send(ex, 200, "application/octet-stream", store.upload(path));
            } else if (method.equals("GET") && path.matches(".*\\.(png|jpg|jpeg|gif|webp)$")) {
                send(ex, 200, "image/png", png(path));
            } else if (method.equals("GET") && path.endsWith(".pdf")) {
                send(ex, 200, "application/pdf", pdf(path));
            } else if (method.equals("GET") && (path.endsWith(".html") || path.endsWith("/") && !path.equals("/") || path.endsWith(".apk"))) {
                send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>stand-in</title></head><body><h3>"
                        + host + path + "</h3><p>示例页面（stand-in backend）</p></body></html>");
            } else if (MmsApi.signCheck(ex.getRequestHeaders(), method, path, body) != 0) {
                send(ex, MmsApi.signCheck(ex.getRequestHeaders(), method, path, body), "application/json", "{\"success\":false,\"desc\":\"签名校验失败\"}");
            } else {
                api(ex, method, path, body, base);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e)); } catch (Exception ignored) {}
        } finally {
            ex.close();
            lastDone = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    /** Whether no request is being answered and none was answered in the last {@code ms} milliseconds. */
    public boolean quiet(long ms) {
        return busy.get() == 0 && System.currentTimeMillis() - lastDone >= ms;
    }

    private void api(HttpExchange ex, String method, String rawPath, byte[] body, String base) throws IOException {
        String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        if (path.startsWith(UA_PREFIX)) path = path.substring(UA_PREFIX.length());
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String token = ex.getRequestHeaders().getFirst("token");
        store.record(method + " " + path);
        Route route = routes.get(path);
        JsonObject env;
        int status = 200;
        if (route == null) {
            status = 404;
            env = envelope(false, "", "接口不存在：" + path, null);
        } else {
            JsonElement in = parse(body);
            Call c = new Call(store, path, base, in != null && in.isJsonObject() ? in.getAsJsonObject() : null, query, token, ex.getRemoteAddress().toString());
            try {
                synchronized (store) {
                    if (route.access() != OPEN && !c.token.isEmpty() && c.userOrNull() == null) throw Fail.token();
                    if (route.access() == USER) c.user();
                    Object data = route.handler().handle(c);
                    env = envelope(true, "", "", data == null ? new JsonObject() : J.pub(J.el(data)));
                }
            } catch (Fail f) {
                env = f.tokenError ? envelope(false, Store.TOKEN_ERROR, Store.TOKEN_ERROR, null) : envelope(false, "", f.getMessage(), null);
                if (f.code != null) { env.addProperty("errorCode", f.errorCode); env.addProperty("code", f.code); }
            } catch (Exception e) {
                e.printStackTrace();
                env = envelope(false, "", "服务器内部错误：" + e, null);
            }
        }
        send(ex, status, "application/json; charset=utf-8", J.GSON.toJson(env).replace("{base}", base));
    }

    private static JsonObject envelope(boolean ok, String message, String desc, JsonElement data) {
        return J.of("success", ok, "message", message, "desc", desc, "serverTime", J.now(), "data", data);
    }

    /**
     * The business base URL for app/apiUrl and for the URLs in answers: the request's own host when
     * it was reached by IP address (tests on a free port), else the business host the code names
     * (port 80 unless the request came on an explicit port). -Dbackend.apiUrl overrides it.
     */
    static String businessBase(String hostHeader, boolean tls) {
        String fixed = System.getProperty("backend.apiUrl");
        if (fixed != null) return fixed.endsWith("/") ? fixed : fixed + "/";
        if (hostHeader == null || hostHeader.isEmpty()) return "http://" + BUSINESS_HOST + "/";
        String scheme = tls ? "https" : "http";
        String name = hostHeader.replaceAll(":\\d+$", "");
        String port = hostHeader.length() > name.length() ? hostHeader.substring(name.length()) : "";
        if (name.equals("localhost") || name.matches("[\\d.]+") || name.startsWith("[")) return scheme + "://" + hostHeader + "/";
        return port.isEmpty() ? "http://" + BUSINESS_HOST + "/" : scheme + "://" + BUSINESS_HOST + port + "/";
    }

    private static JsonElement parse(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return null;
        try { return JsonParser.parseString(s); } catch (RuntimeException e) { return J.el(s); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** A small solid PNG whose colour follows the path (tab icons, banners, product pictures). */
    private static byte[] png(String path) throws IOException {
        boolean banner = path.contains("banner");
        BufferedImage img = new BufferedImage(banner ? 320 : 48, banner ? 120 : 48, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x2F80FB ^ (path.hashCode() & 0x7F7F7F));
        var g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.WHITE);
        g.fillOval(img.getWidth() / 2 - 8, img.getHeight() / 2 - 8, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF (the contract sample). */
    private static byte[] pdf(String path) {
        String text = "Stand-in contract " + path.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 14 Tf 60 740 Td (" + text + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
