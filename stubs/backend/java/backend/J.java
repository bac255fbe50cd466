// Stand-in backend for the apps: small JSON helpers (Gson tree model) shared by the handlers.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class J {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private J() {}

    /** An object from key/value pairs; values may be JsonElements, primitives, collections or null. */
    static JsonObject of(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return GSON.toJsonTree(v);
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(el(o));
        return a;
    }

    static JsonArray arr(Object... items) { return arr(List.of(items)); }

    static List<JsonObject> objs(JsonElement a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static List<String> strs(JsonElement a) {
        List<String> out = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) if (!e.isJsonNull()) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return out;
    }

    /** The value as a string; null when missing or JSON null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        // Gson's getAsString throws for a JSON object, and for an array that does not hold exactly
        // one element; here any non-primitive value comes back as its JSON text instead.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String k, String def) { String v = s(o, k); return v == null ? def : v; }

    static Integer i(JsonObject o, String k) {
        String v = s(o, k);
        if (v == null || v.isEmpty()) return null;
        // Gson's getAsInt parses a string primitive with Integer.parseInt. Here a string such as
        // "3.7" is truncated to 3, and text that is not a number gives null instead of a
        // NumberFormatException.
        try { return new BigDecimal(v).intValue(); } catch (NumberFormatException e) { return null; }
    }

    static int i(JsonObject o, String k, int def) { Integer v = i(o, k); return v == null ? def : v; }

    static BigDecimal d(JsonObject o, String k) {
        String v = s(o, k);
        if (v == null || v.isEmpty()) return BigDecimal.ZERO;
        // Where Gson's getAsBigDecimal would throw, a missing, empty or non-numeric value reads as
        // BigDecimal.ZERO here.
        try { return new BigDecimal(v); } catch (NumberFormatException e) { return BigDecimal.ZERO; }
    }

    static boolean b(JsonObject o, String k) { return "true".equals(s(o, k)) || "1".equals(s(o, k)); }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The nested object, created when missing. */
    static JsonObject sub(JsonObject o, String k) {
        JsonObject v = o(o, k);
        if (v == null) { v = new JsonObject(); o.add(k, v); }
        return v;
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray v = new JsonArray();
        if (o != null) o.add(k, v);
        return v;
    }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    /** True when the filter is empty or the text contains it (case-insensitive). */
    static boolean like(String text, String filter) {
        return empty(filter) || (text != null && text.toLowerCase().contains(filter.trim().toLowerCase()));
    }

    /** True when the filter value is null or empty, or the field has the same string form. */
    static boolean eq(JsonObject o, String k, Object filter) {
        if (filter == null || filter.toString().isEmpty()) return true;
        String v = s(o, k);
        if (v == null) return false;
        if (filter instanceof Number) {
            try { return new BigDecimal(v).compareTo(new BigDecimal(filter.toString())) == 0; } catch (NumberFormatException e) { return false; }
        }
        return v.equals(filter.toString());
    }

    /** Copies selected fields from one object to another ("to=from" renames). */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            String[] p = k.split("=");
            JsonElement v = from.get(p.length > 1 ? p[1] : p[0]);
            o.add(p[0], v == null ? JsonNull.INSTANCE : v.deepCopy());
        }
        return o;
    }

    /** Merges the non-null members of src into dst. */
    static void merge(JsonObject dst, JsonObject src) {
        if (src == null) return;
        for (Map.Entry<String, JsonElement> e : src.entrySet()) if (!e.getValue().isJsonNull()) dst.add(e.getKey(), e.getValue().deepCopy());
    }

    /** A deep copy without the private members (names starting with "_"). */
    static JsonElement pub(JsonElement e) {
        if (e == null) return JsonNull.INSTANCE;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(pub(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
                if (!m.getKey().startsWith("_")) o.add(m.getKey(), pub(m.getValue()));
            return o;
        }
        return e;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * 86_400_000L));
    }

    static boolean mobile(String s) { return s != null && s.matches("1[3-9]\\d{9}"); }
}
