/*
 * Contract for keeping OkHttp cookies across restarts: load all of them, save or remove a batch,
 * or wipe everything.
 */
package io.galvafen.library.core.okhttp.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * 持久化 Cookie 的存储
 */
public interface CookiePersistor {

    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
