// Stand-in for the app's server: the backend's in-memory data, seeded from backend-seed.json.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class Store {
    private static final String SEED_RESOURCE = "/backend-seed.json";
    private static final String SEED_FILE = "stubs/backend/data/backend-seed.json";

    private final String baseUrl;
    private final Path filesDir;
    private final JsonObject config;
    private final List<Account> accounts;
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    private Store(String baseUrl, Path filesDir, JsonObject seed) {
        this.baseUrl = baseUrl;
        this.filesDir = filesDir;
        this.config = seed.getAsJsonObject("config");
        this.accounts = Reply.GSON.fromJson(seed.get("accounts"), new TypeToken<List<Account>>() { }.getType());
        for (Map.Entry<String, JsonElement> kind : seed.getAsJsonObject("records").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : kind.getValue().getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
            records.put(kind.getKey(), list);
        }
    }

    static Store load(String baseUrl, Path filesDir) throws IOException {
        String text;
        try (InputStream in = Store.class.getResourceAsStream(SEED_RESOURCE)) {
            text = in != null ? readText(in) : new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8);
        }
        JsonObject seed = JsonParser.parseString(text.replace("${base}", baseUrl)).getAsJsonObject();
        Store store = new Store(baseUrl, filesDir, seed);
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            store.writeSeedFile(f.getKey(), f.getValue().getAsString());
        }
        return store;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Seed files: images are given as a colour ("#3a7bd5") and drawn as a plain picture, other files as text. */
    private void writeSeedFile(String name, String content) throws IOException {
        Path target = filesDir.resolve(name);
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            BufferedImage img = new BufferedImage(480, 240, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(content));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", target.toFile());
        } else {
            Files.write(target, content.getBytes(StandardCharsets.UTF_8));
        }
        target.toFile().deleteOnExit();
    }

    public String baseUrl() {
        return baseUrl;
    }

    Path filesDir() {
        return filesDir;
    }

    /** Settings from the seed's "config" (app version, banners, agreement text, ...). */
    public JsonObject config() {
        return config;
    }

    // ---- accounts and tokens ----

    public synchronized List<Account> accounts() {
        return accounts;
    }

    /** The account whose login name or phone is name, or null. */
    public synchronized Account account(String name) {
        for (Account a : accounts) {
            if (name.equals(a.account) || name.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountById(String id) {
        for (Account a : accounts) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account addAccount(Account a) {
        a.id = newId();
        a.createTime = now();
        accounts.add(a);
        return a;
    }

    /** A fresh token for the account; earlier ones stay valid until expireTokens. */
    public synchronized String issueToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.id);
        return token;
    }

    public synchronized Account accountByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : accountById(id);
    }

    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** The verification code most recently sent to phone by sendmsg, or null. */
    public synchronized String lastCode(String phone) {
        for (JsonObject c : list("smsCodes")) {
            if (phone.equals(str(c, "phone"))) {
                return str(c, "code");
            }
        }
        return null;
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    // ---- records ----

    /** The live list of stored records of a kind, newest first (seed order, then inserts on top). */
    public synchronized List<JsonObject> list(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The records of a kind that match. */
    public synchronized List<JsonObject> where(String kind, Predicate<JsonObject> test) {
        return list(kind).stream().filter(test).collect(Collectors.toList());
    }

    /** The record of a kind with this id, or null. */
    public synchronized JsonObject find(String kind, String id) {
        for (JsonObject o : list(kind)) {
            if (id.equals(str(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    /** The record with this id; refuses the request when there is none. */
    JsonObject need(String kind, String id, String what) {
        JsonObject o = find(kind, id);
        if (o == null) {
            throw new ApiError(what + "不存在");
        }
        return o;
    }

    /** Stores a record on top of its list, giving it a new id. */
    public synchronized JsonObject insert(String kind, JsonObject o) {
        o.addProperty("id", newId());
        list(kind).add(0, o);
        return o;
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The stored company of the account, or null. */
    JsonObject company(Account a) {
        return a.companyId.isEmpty() ? null : find("companies", a.companyId);
    }

    /** The post of the account inside its company, or null. */
    JsonObject post(Account a) {
        JsonObject cpn = company(a);
        if (cpn == null) {
            return null;
        }
        for (JsonElement p : cpn.getAsJsonArray("posts")) {
            if (a.postId.equals(str(p.getAsJsonObject(), "id"))) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    String url(String fileName) {
        return baseUrl + "/files/" + fileName;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String key) {
        return Req.number(str(o, key), 0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }
}
