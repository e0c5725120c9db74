// Stand-in for the app's server: one parsed request (query, form-urlencoded or multipart fields,
// uploaded parts, the caller's account when a carried token is valid).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** A multipart part that carried a file name. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    final BackendServer server;
    final Store store;
    final String method;
    final String path;
    /** The rest of the path after a prefix route. */
    final String tail;
    final Map<String, List<String>> headers;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Part> parts = new ArrayList<>();
    /** Every token the request carries: header "token", form field jwttoken, cookie jwttoken. */
    final List<String> tokens = new ArrayList<>();
    Account user;

    private Req(BackendServer server, String method, String path, String tail, Map<String, List<String>> headers) {
        this.server = server;
        this.store = server.store();
        this.method = method;
        this.path = path;
        this.tail = tail;
        this.headers = headers;
    }

    static Req parse(BackendServer server, String method, String path, String tail, String query,
                     Map<String, List<String>> headers, byte[] body) {
        Req r = new Req(server, method, path, tail, headers);
        r.parseUrlEncoded(query);
        String type = r.header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            r.parseMultipart(body, boundary(type));
        } else if (body.length > 0) {
            r.parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        String header = r.header("token");
        if (header != null && !header.isEmpty()) {
            r.tokens.add(header);
        }
        if (!r.str("jwttoken").isEmpty()) {
            r.tokens.add(r.str("jwttoken"));
        }
        for (String cookies : r.headers.getOrDefault("Cookie", new ArrayList<>())) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("jwttoken") && !kv[1].isEmpty()) {
                    r.tokens.add(kv[1]);
                }
            }
        }
        for (String t : r.tokens) {
            r.user = r.store.accountByToken(t);
            if (r.user != null) {
                break;
            }
        }
        return r;
    }

    /** The first value of a request header, or null. */
    String header(String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The field's value, "" when absent. */
    String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The field's value; refuses the request when it is empty. */
    String need(String name, String message) {
        String v = str(name).trim();
        if (v.isEmpty()) {
            throw new ApiError(message);
        }
        return v;
    }

    /** The slice of list selected by pageIndex (1-based) and pageSize (default 10); all of it without pageIndex. */
    JsonArray page(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        int from = 0;
        int size = list.size();
        if (!str("pageIndex").isEmpty()) {
            int index = Math.max(1, number(str("pageIndex"), 1));
            size = Math.max(1, number(str("pageSize"), 10));
            from = (index - 1) * size;
        }
        for (int i = from; i < list.size() && i < from + size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            String key = decode(kv[0]);
            if (!params.containsKey(key)) {
                params.put(key, kv.length > 1 ? decode(kv[1]) : "");
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new ApiError("multipart 请求缺少 boundary");
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                parts.add(new Part(name, fileName, data));
            } else if (name != null && !params.containsKey(name)) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String attr) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(attr + "=")) {
                    String v = p.substring(attr.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
