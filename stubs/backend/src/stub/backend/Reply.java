// Stand-in for the app's server: one HTTP answer, with the envelope builders the endpoints use.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    int status = 200;
    String contentType = "application/json;charset=UTF-8";
    byte[] body;
    final Map<String, List<String>> headers = new LinkedHashMap<>();

    private Reply(byte[] body) {
        this.body = body;
    }

    Reply status(int status) {
        this.status = status;
        return this;
    }

    Reply header(String name, String value) {
        headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        return this;
    }

    static Reply json(JsonElement e) {
        return new Reply(GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(byte[] body, String contentType) {
        Reply r = new Reply(body);
        r.contentType = contentType;
        return r;
    }

    static Reply text(String s) {
        return bytes(s.getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
    }

    /** {statusCode:200, status:"success", message, result, map}. */
    static JsonObject envelope(String message, JsonElement result, JsonObject map) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 200);
        o.addProperty("status", "success");
        o.addProperty("message", message);
        o.add("result", result);
        o.add("map", map == null ? new JsonObject() : map);
        return o;
    }

    static Reply ok(String message, JsonElement result) {
        return json(envelope(message, result, null));
    }

    static Reply ok(JsonElement result) {
        return ok("操作成功", result);
    }

    static Reply ok(String s) {
        return ok(GSON.toJsonTree(s));
    }

    /** Success without payload (EmptyBean). */
    static Reply done(String message) {
        return ok(message, new JsonObject());
    }

    static Reply error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 400);
        o.addProperty("status", "error");
        o.addProperty("message", message);
        o.add("map", new JsonObject());
        return json(o);
    }

    static Reply tokenInvalid() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "401");
        o.addProperty("statusCode", 401);
        o.addProperty("status", "error");
        o.addProperty("message", "登录已失效，请重新登录");
        return json(o);
    }

    static Reply notFound(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 404);
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return json(o).status(404);
    }
}
