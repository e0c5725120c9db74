// Stand-in for the app's server: a small in-memory HTTP backend that answers the app's Retrofit calls
// (common/ApiService) from the data seeded in backend-seed.json.
package stub.backend;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves HTTP/1.1 on a plain ServerSocket: the JDK's com.sun.net.httpserver refuses request targets
 * that start with "//", and the app sends every call as "//api/...".
 */
public class BackendServer {

    /** One endpoint: computes the reply for a parsed request. */
    public interface Handler {
        Reply handle(Req req) throws IOException;
    }

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-backend-connection");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> connections = Collections.synchronizedSet(new HashSet<>());
    private final String baseUrl;
    private final Path filesDir;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Set<String> failOnce = new HashSet<>();

    private BackendServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        baseUrl = "http://127.0.0.1:" + socket.getLocalPort();
        filesDir = Files.createTempDirectory("stand-in-backend-files");
        filesDir.toFile().deleteOnExit();
        store = Store.load(baseUrl, filesDir);
        AccountApi.register(this);
        TaskApi.register(this);
        StudyApi.register(this);
        ExamApi.register(this);
        ShopApi.register(this);
        MiscApi.register(this);
        Thread acceptor = new Thread(this::acceptLoop, "stand-in-backend");
        acceptor.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** Test hook: every token issued so far stops being accepted. */
    public void expireTokens() {
        store.expireTokens();
    }

    /** Test hook: the next request to path (e.g. "api/scyf/getTaskA/4") answers a server error, as a brief outage would. */
    public synchronized void failNext(String path) {
        failOnce.add(path);
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        synchronized (connections) {
            for (Socket c : connections) {
                try {
                    c.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
        pool.shutdownNow();
    }

    Path filesDir() {
        return filesDir;
    }

    /** Registers a path that needs a valid token. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers a path that is answered without a token. */
    void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        open.add(path);
    }

    /** Registers every path starting with prefix; the rest of the path is Req.tail. */
    void prefixRoute(String prefix, boolean needsToken, Handler handler) {
        prefixRoutes.put(prefix, handler);
        if (!needsToken) {
            open.add(prefix);
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                connections.add(c);
                pool.execute(() -> connection(c));
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Answers the requests of one keep-alive connection in turn. */
    private void connection(Socket c) {
        try (Socket s = c) {
            s.setSoTimeout(120_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null) {
                    return;
                }
                if (line.isEmpty()) {
                    continue;
                }
                String[] requestLine = line.split(" ");
                if (requestLine.length < 3) {
                    return;
                }
                Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        headers.computeIfAbsent(h.substring(0, colon).trim(), k -> new ArrayList<>()).add(h.substring(colon + 1).trim());
                    }
                }
                if ("100-continue".equalsIgnoreCase(first(headers, "Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                Reply reply;
                synchronized (this) {
                    reply = serve(requestLine[0], requestLine[1], headers, body);
                }
                boolean close = "close".equalsIgnoreCase(first(headers, "Connection"));
                write(out, reply, "HEAD".equals(requestLine[0]), close);
                if (close) {
                    return;
                }
            }
        } catch (SocketException e) {
            // peer went away or server stopped
        } catch (IOException e) {
            if (!socket.isClosed()) {
                e.printStackTrace();
            }
        } finally {
            connections.remove(c);
        }
    }

    private Reply serve(String method, String target, Map<String, List<String>> headers, byte[] body) {
        try {
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            String query = q < 0 ? "" : target.substring(q + 1);
            path = Req.decode(path.startsWith("/") ? path.substring(1) : path);
            String routeKey = path;
            String tail = "";
            Handler handler = routes.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey()) && path.length() > e.getKey().length()) {
                        routeKey = e.getKey();
                        handler = e.getValue();
                        tail = path.substring(routeKey.length());
                        break;
                    }
                }
            }
            if (failOnce.remove(path)) {
                throw new IllegalStateException("failNext");
            }
            if (handler == null) {
                return Reply.notFound("接口不存在: /" + path);
            }
            Req req = Req.parse(this, method, path, tail, query, headers, body);
            if (!open.contains(routeKey) && req.user == null) {
                return Reply.tokenInvalid();
            }
            return handler.handle(req);
        } catch (ApiError e) {
            return Reply.error(e.getMessage());
        } catch (RuntimeException | IOException e) {
            JsonObject o = new JsonObject();
            o.addProperty("statusCode", 500);
            o.addProperty("status", "error");
            o.addProperty("message", "服务器错误: " + e);
            return Reply.json(o).status(500);
        }
    }

    private static void write(OutputStream out, Reply reply, boolean head, boolean close) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(reply.status).append(reply.status == 200 ? " OK" : reply.status == 404 ? " Not Found" : " Error").append("\r\n");
        sb.append("Content-Type: ").append(reply.contentType).append("\r\n");
        sb.append("Content-Length: ").append(reply.body.length).append("\r\n");
        for (Map.Entry<String, List<String>> h : reply.headers.entrySet()) {
            for (String v : h.getValue()) {
                sb.append(h.getKey()).append(": ").append(v).append("\r\n");
            }
        }
        if (close) {
            sb.append("Connection: close\r\n");
        }
        sb.append("\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!head) {
            out.write(reply.body);
        }
        out.flush();
    }

    private static String first(Map<String, List<String>> headers, String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** One CRLF-terminated line, or null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                int n = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, n, StandardCharsets.UTF_8);
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString("UTF-8");
    }

    private static byte[] readBody(InputStream in, Map<String, List<String>> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(first(headers, "Transfer-Encoding"))) {
            while (true) {
                String size = readLine(in);
                int n = size == null ? 0 : Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                        // trailers are ignored
                    }
                    return body.toByteArray();
                }
                copy(in, body, n);
                readLine(in);
            }
        }
        String length = first(headers, "Content-Length");
        if (length != null) {
            copy(in, body, Integer.parseInt(length.trim()));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("request body cut short");
            }
            out.write(buf, 0, r);
            n -= r;
        }
    }

    public static void main(String[] a) throws IOException {
        BackendServer server = start(a.length > 0 ? Integer.parseInt(a[0]) : 8089);
        System.out.println("Stand-in backend on " + server.baseUrl());
    }
}
