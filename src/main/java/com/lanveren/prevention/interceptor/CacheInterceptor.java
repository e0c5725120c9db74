/*
 * OkHttp interceptor that, when the device reports no connected network, forces GET requests to be
 * answered from the HTTP cache. Otherwise it sends the request and rewrites the response headers
 * so the response is marked no-cache.
 */
package com.lanveren.prevention.interceptor;

import com.lanveren.prevention.AppContext;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存：无网络时 GET 请求读缓存；有网络时响应不缓存（接口数据随时变化）
 */
public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Offline requests that are not GET take the normal path below.
        if (!isNetworkConnected() && "GET".equals(request.method())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            return chain.proceed(request);
        }
        Response response = chain.proceed(request);
        return response.newBuilder()
                .header("Cache-Control", "no-cache")
                .removeHeader("Pragma")
                .build();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
