/*
 * OkHttp cookie store. The in-memory cache is filled from the persistor once, in the constructor.
 * Received cookies are merged into the cache, and their persistent subset is saved. loadForRequest
 * returns the unexpired cookies that match the URL and deletes expired ones from both stores. Both
 * methods are synchronized on the jar, so the shared cache is never used by two calls at once.
 */
package io.galvafen.library.core.okhttp.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.galvafen.library.core.okhttp.cookie.cache.CookieCache;
import io.galvafen.library.core.okhttp.cookie.persistence.CookiePersistor;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 持久化 CookieJar：所有 Cookie 放在内存缓存中，带过期时间的 Cookie 同时写入持久化存储
 */
public class PersistentCookieJar implements CookieJar {

    private final CookieCache cache;
    private final CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // The cache replaces cookies with the same identity, so a newer Set-Cookie overrides the
        // older one.
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                // Removed through the iterator so the cache is not changed behind the running
                // loop.
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        persistor.removeAll(expired);
        return valid;
    }
}
