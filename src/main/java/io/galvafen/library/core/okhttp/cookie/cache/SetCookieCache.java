/*
 * Wraps each Cookie in IdentifiableCookie, whose equals and hashCode look only at name, domain,
 * path, secure and hostOnly, so the HashSet holds one cookie per identity. The iterator unwraps
 * the cookies and passes remove through to the set's iterator. PersistentCookieJar uses that
 * remove to drop expired cookies.
 */
package io.galvafen.library.core.okhttp.cookie.cache;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Cookie;

/**
 * 以 (name, domain, path, secure, hostOnly) 为标识的 Cookie 集合
 */
public class SetCookieCache implements CookieCache {

    private final Set<IdentifiableCookie> cookies = new HashSet<>();

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            IdentifiableCookie identifiable = new IdentifiableCookie(cookie);
            // Removing first is required because HashSet.add keeps an existing equal element.
            // Without it, the old value and expiry would stay in place.
            cookies.remove(identifiable);
            cookies.add(identifiable);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        final Iterator<IdentifiableCookie> it = cookies.iterator();
        return new Iterator<Cookie>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Cookie next() {
                // Returns the wrapped cookie; remove below deletes that same entry from the set.
                return it.next().cookie;
            }

            @Override
            public void remove() {
                it.remove();
            }
        };
    }

    private static final class IdentifiableCookie {
        final Cookie cookie;

        IdentifiableCookie(Cookie cookie) {
            this.cookie = cookie;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof IdentifiableCookie)) {
                return false;
            }
            Cookie that = ((IdentifiableCookie) other).cookie;
            return that.name().equals(cookie.name())
                    && that.domain().equals(cookie.domain())
                    && that.path().equals(cookie.path())
                    && that.secure() == cookie.secure()
                    && that.hostOnly() == cookie.hostOnly();
        }

        @Override
        public int hashCode() {
            int hash = 17;
            hash = 31 * hash + cookie.name().hashCode();
            hash = 31 * hash + cookie.domain().hashCode();
            hash = 31 * hash + cookie.path().hashCode();
            // Each boolean adds 0 or 1, matching the five fields equals compares.
            hash = 31 * hash + (cookie.secure() ? 0 : 1);
            hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
            return hash;
        }
    }
}
