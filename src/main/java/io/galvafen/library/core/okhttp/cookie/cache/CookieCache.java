/*
 * The jar merges cookies into it with addAll and removes expired cookies through its iterator.
 */
package io.galvafen.library.core.okhttp.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * 内存中的 Cookie 集合；同名同域同路径的 Cookie 只保留最新的一个
 */
public interface CookieCache extends Iterable<Cookie> {

    void addAll(Collection<Cookie> cookies);

    void clear();
}
