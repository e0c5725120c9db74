/*
 * Logs each request and its response through KLog, with sensitive values masked. Before the call
 * it loads the cookies that the client's cookie jar holds for the API base URL, then logs the URL,
 * connection, headers and cookie names. After the chain returns, it logs the elapsed time, status
 * code and response headers, then the body as JSON. The body is read from a copy of the buffered
 * source, so the response passed back still has its full body for later readers.
 */
package com.lanveren.prevention.interceptor;

import com.socks.library.KLog;
import com.lanveren.prevention.common.APIClient;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 日志拦截器，打印请求、Cookie及返回数据
 */

public final class LogInterceptor implements Interceptor {
    private static final String MASK = "***";

    private static String maskHeaders(Headers headers) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, n = headers.size(); i < n; i++) {
            String name = headers.name(i);
            // Headers named Cookie, Set-Cookie or token, in any letter case, print as MASK. All
            // other headers print their real value, one "name: value" per line.
            boolean hidden = "Cookie".equalsIgnoreCase(name) || "Set-Cookie".equalsIgnoreCase(name)
                    || "token".equalsIgnoreCase(name);
            sb.append(name).append(": ").append(hidden ? MASK : headers.value(i)).append('\n');
        }
        return sb.toString();
    }

    private static String maskCookies(List<Cookie> cookies) {
        List<String> names = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // Only the cookie name is kept, so a jar holding jwttoken logs "[jwttoken=***]". An
            // empty list logs "[]".
            names.add(cookie.name() + "=" + MASK);
        }
        return names.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        List<Cookie> cookies = new ArrayList<>();
        try {
            // Any failure here, such as a malformed base URL, is only printed. The log then shows
            // an empty cookie list, and the request still goes ahead.
            cookies.addAll(APIClient.getInstance().getOkHttpClient().cookieJar()
                    .loadForRequest(HttpUrl.get(URI.create(APIClient.getInstance().getBaseUrl()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        KLog.d(String.format("Sending request %s on %s%n%s%s", request.url(),
                chain.connection(), maskHeaders(request.headers()), maskCookies(cookies)));

        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());

        long t2 = System.nanoTime();
        // The nanosecond difference divided by 1e6 gives milliseconds, so 12,345,678 ns prints as
        // 12.3ms.
        KLog.d(String.format(Locale.getDefault(), "Received response for %s in %.1fms response code %s%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.code(), maskHeaders(response.headers())));
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // The Content-Type charset replaces UTF-8 only when the header names one.
            charset = contentType.charset(charset);
        }
        // Reading a clone leaves the buffered bytes in place for whoever consumes the response
        // next.
        String bodyString = buffer.clone().readString(charset);
        // 打印返回数据
        KLog.json(bodyString);
        return response;
    }
}
