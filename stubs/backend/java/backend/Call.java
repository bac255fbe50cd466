// Stand-in backend for the apps: one API call (JSON body or query parameters, token, caller) as the handlers see it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

final class Call {
    final Store store;
    final String path;
    /** Base URL of the business host as this request reached the stand-in, ending with "/". */
    final String base;
    final JsonObject in;
    final String token;
    final String remote;
    private final JsonObject user;

    Call(Store store, String path, String base, JsonObject body, Map<String, String> query, String token, String remote) {
        this.store = store;
        this.path = path;
        this.base = base;
        this.in = body == null ? new JsonObject() : body;
        for (Map.Entry<String, String> q : query.entrySet()) if (!in.has(q.getKey())) in.addProperty(q.getKey(), q.getValue());
        this.token = token == null ? "" : token;
        this.remote = remote;
        this.user = store.session(this.token);
    }

    /** The logged-in account, or null for a guest. */
    JsonObject userOrNull() { return user; }

    /** The logged-in account; a guest gets the token error. */
    JsonObject user() {
        if (user == null) throw Fail.token();
        return user;
    }

    String s(String k) { return J.s(in, k); }

    String s(String k, String def) { return J.s(in, k, def); }

    Integer i(String k) { return J.i(in, k); }

    BigDecimal d(String k) { return J.d(in, k); }

    boolean b(String k) { return J.b(in, k); }

    JsonObject o(String k) { return J.o(in, k); }

    JsonArray a(String k) { return in.has(k) && in.get(k).isJsonArray() ? in.getAsJsonArray(k) : new JsonArray(); }

    List<String> strs(String k) { return J.strs(in.get(k)); }

    /** A required text field. */
    String need(String k, String desc) {
        String v = s(k);
        if (J.empty(v)) throw new Fail(desc);
        return v.trim();
    }

    /** The page the request asks for, as PageData. */
    JsonObject page(List<JsonObject> items) { return Store.page(items, i("pageNum"), in.has("pageSize") ? i("pageSize") : Integer.valueOf(10)); }

    /** The dealerInfoList entries (shops) of the caller. */
    List<JsonObject> shops() { return user == null ? List.of() : J.objs(user.get("dealerInfoList")); }
}
