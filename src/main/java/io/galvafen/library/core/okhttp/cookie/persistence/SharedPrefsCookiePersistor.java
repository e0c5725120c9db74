/*
 * Keeps OkHttp cookies in one SharedPreferences file, with one string entry per cookie whose value
 * is a JSON object of the cookie's fields. saveAll and removeAll gather their changes in a single
 * editor and commit it with apply, so the disk write is asynchronous. loadAll decodes every entry
 * and drops any that fail to parse or that the Cookie builder rejects. Keys depend only on scheme,
 * domain, path and name, so saving a cookie with the same four replaces its old entry.
 */
package io.galvafen.library.core.okhttp.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 以 JSON 形式把 Cookie 存入 SharedPreferences，键为 scheme://domain/path|name
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {

    private static final String PREFS_NAME = "CookiePersistence";

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        // Every instance built from a Context shares this one private preferences file.
        this(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public SharedPrefsCookiePersistor(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        // Every value in the file goes through decode; anything that does not parse as a full
        // cookie object yields null and is skipped.
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(createKey(cookie), encode(cookie));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting a write failure to the caller.
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(createKey(cookie));
        }
        editor.apply();
    }

    @Override
    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    private static String createKey(Cookie cookie) {
        // Value and expiry are not part of the key, so a refreshed cookie overwrites its entry. A
        // secure and a non-secure cookie that are otherwise alike get separate entries. Example: a
        // secure cookie named sid on domain shop.test with path /cart yields the string https,
        // then ://shop.test/cart, then |sid.
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    private static String encode(Cookie cookie) {
        try {
            return new JSONObject()
                    .put("name", cookie.name())
                    .put("value", cookie.value())
                    .put("expiresAt", cookie.expiresAt())
                    .put("domain", cookie.domain())
                    .put("path", cookie.path())
                    .put("secure", cookie.secure())
                    .put("httpOnly", cookie.httpOnly())
                    .put("hostOnly", cookie.hostOnly())
                    .toString();
        } catch (JSONException e) {
            // The keys are non-null literals and no value is a double, so put has no reason to
            // throw here; the checked exception is only rewrapped.
            throw new IllegalStateException(e);
        }
    }

    private static Cookie decode(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // Calling expiresAt marks the rebuilt cookie as persistent, even if it was a session
            // cookie when it was saved.
            Cookie.Builder builder = new Cookie.Builder()
                    .name(o.getString("name"))
                    .value(o.getString("value"))
                    .expiresAt(o.getLong("expiresAt"))
                    .path(o.getString("path"));
            // A missing field or a wrong type makes a getter throw JSONException, and the builder
            // throws IllegalArgumentException for an invalid name, domain or path; the catch below
            // turns either one into null.
            String domain = o.getString("domain");
            // hostOnly chooses the builder call, so a host-only cookie is not widened to
            // subdomains when it is reloaded.
            if (o.getBoolean("hostOnly")) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (o.getBoolean("secure")) {
                builder.secure();
            }
            if (o.getBoolean("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
