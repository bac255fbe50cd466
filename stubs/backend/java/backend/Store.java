// Stand-in backend for the apps: the in-memory store (JSON collections seeded from seed.json), sessions and SMS codes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All data lives in one JSON object: named arrays ("products", "orders", ...) and named objects
 * ("company", "wallet", ...). Members whose names start with "_" are private (passwords, links)
 * and never leave the server. "{day-N}" in the seed stands for the date N days ago and "{base}"
 * in any answer for the business base URL of the request. Handlers run one at a time under the
 * store's lock.
 */
public final class Store {
    /** Message and desc of the token error the apps turn into a forced re-login. */
    public static final String TOKEN_ERROR = "100102009";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private JsonObject root;
    private int seq;

    Store() { reset(); }

    /** Reloads the seed data and forgets every session, code, upload and recorded request. */
    public synchronized void reset() {
        String text = readSeed();
        Matcher m = Pattern.compile("\\{day-(\\d+)}").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, J.day(-Long.parseLong(m.group(1))));
        m.appendTail(sb);
        root = JsonParser.parseString(sb.toString()).getAsJsonObject();
        sessions.clear();
        uploads.clear();
        seq = 1000;
    }

    static String readSeed() {
        List<Path> tries = new ArrayList<>();
        String prop = System.getProperty("backend.seed");
        if (prop != null) tries.add(Paths.get(prop));
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) tries.add(d.resolve("stubs/backend/seed.json"));
        for (Path p : tries) {
            try {
                if (Files.isRegularFile(p)) return Files.readString(p, StandardCharsets.UTF_8);
            } catch (IOException e) { throw new IllegalStateException("cannot read " + p, e); }
        }
        throw new IllegalStateException("seed not found: set -Dbackend.seed or run from the project root (" + tries.get(0) + ")");
    }

    // ---- generic collections ----

    /** The whole data tree (live). */
    public synchronized JsonObject root() { return root; }

    /** A named collection (live), created when missing. */
    public synchronized JsonArray list(String name) { return J.a(root, name); }

    /** A named object (live), created when missing. */
    public synchronized JsonObject obj(String name) { return J.sub(root, name); }

    public synchronized List<JsonObject> all(String name) { return J.objs(list(name)); }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(name)) if (p.test(o)) out.add(o);
        return out;
    }

    /** The first element of a collection whose field equals the value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : all(name)) if (value.equals(J.s(o, field))) return o;
        return null;
    }

    public synchronized void add(String name, JsonObject item) { list(name).add(item); }

    public synchronized boolean remove(String name, JsonObject item) { return list(name).remove(item); }

    /** A new unique id with the given prefix. */
    public synchronized String id(String prefix) { return prefix + System.currentTimeMillis() % 100000 + (++seq); }

    // ---- accounts and sessions ----

    /** The account whose login name or mobile is the given text. */
    public synchronized JsonObject account(String nameOrMobile) {
        for (JsonObject a : all("accounts"))
            if (nameOrMobile != null && (nameOrMobile.equals(J.s(a, "loginUserName")) || nameOrMobile.equals(J.s(a, "loginUserMobile")))) return a;
        return null;
    }

    /** Issues a session token for the account (what a login does). */
    public synchronized String issueToken(JsonObject account) {
        String t = UUID.randomUUID().toString().replace("-", "");
        sessions.put(t, account);
        return t;
    }

    /** The account a token was issued to, or null. */
    public synchronized JsonObject session(String token) { return token == null ? null : sessions.get(token); }

    /** Ends every session of the account. */
    public synchronized void revoke(JsonObject account) { sessions.values().removeIf(a -> a == account); }

    // ---- SMS codes ----

    /** "Sends" a six-digit code to the mobile and returns its identifyingCodeId. */
    public synchronized String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        String id = id("IC");
        add("smsCodes", J.of("id", id, "mobile", mobile, "code", code, "time", System.currentTimeMillis(), "used", false));
        System.out.println("[backend] SMS code " + code + " sent to " + mobile + " (identifyingCodeId " + id + ")");
        return id;
    }

    /** The last code sent to the mobile, or null (for tests and the start scripts). */
    public synchronized String lastCode(String mobile) {
        String code = null;
        for (JsonObject c : all("smsCodes")) if (c.get("mobile").getAsString().equals(mobile)) code = J.s(c, "code");
        return code;
    }

    /** Checks and uses up a code; throws the failure the app toasts. */
    synchronized void useCode(String id, String mobile, String code) {
        if (J.empty(code)) throw new Fail("请输入验证码");
        JsonObject c = find("smsCodes", "id", id);
        if (c == null || J.b(c, "used")) throw new Fail("验证码已失效，请重新获取");
        if (mobile != null && !mobile.equals(J.s(c, "mobile"))) throw new Fail("验证码与手机号不匹配");
        if (System.currentTimeMillis() - c.get("time").getAsLong() > 10 * 60_000) throw new Fail("验证码已过期，请重新获取");
        if (!code.trim().equals(J.s(c, "code"))) throw new Fail("验证码错误");
        c.addProperty("used", true);
    }

    // ---- other hosts ----

    /** The reports the log-collection host received (ELK, HTTP errors, crashes). */
    public synchronized List<JsonObject> logs() { return all("elkLogs"); }

    public synchronized void putUpload(String key, byte[] bytes) { uploads.put(key, bytes); }

    /** The bytes PUT to the given path (e.g. "/ufile/x.png"), or null. */
    public synchronized byte[] upload(String key) { return uploads.get(key); }

    public synchronized Map<String, byte[]> uploads() { return new LinkedHashMap<>(uploads); }

    /** The method and path of every API call received, oldest first. */
    public synchronized List<String> requests() { return J.strs(list("requests")); }

    synchronized void record(String line) {
        JsonArray r = list("requests");
        if (r.size() >= 1000) r.remove(0);
        r.add(line);
    }

    // ---- paging ----

    /** PageData{dataList, pager} for the page the request asks for (pageSize null = everything). */
    static JsonObject page(List<JsonObject> items, Integer pageNum, Integer pageSize) {
        int n = items.size();
        int size = pageSize == null || pageSize <= 0 ? Math.max(n, 1) : pageSize;
        int num = pageNum == null || pageNum < 1 ? 1 : pageNum;
        int from = Math.min((num - 1) * size, n), to = Math.min(from + size, n);
        JsonArray list = new JsonArray();
        for (JsonObject o : items.subList(from, to)) list.add(o);
        int pages = (n + size - 1) / size;
        return J.of("dataList", list, "pager", J.of("currentPage", num, "pageSize", size, "recordCount", n,
                "totalPage", pages, "offset", from, "limitnum", size, "previousPage", Math.max(num - 1, 1)));
    }

    /** Sorts by createTime, newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> items) {
        items.sort((a, b) -> J.s(b, "createTime", "").compareTo(J.s(a, "createTime", "")));
        return items;
    }

    static BigDecimal sum(List<JsonObject> items, String field) {
        BigDecimal s = BigDecimal.ZERO;
        for (JsonObject o : items) s = s.add(J.d(o, field));
        return s;
    }

    static JsonElement copy(JsonElement e) { return e == null ? null : e.deepCopy(); }
}
