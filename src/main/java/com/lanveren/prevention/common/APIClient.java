/*
 * Builds one shared Retrofit service for the app's network calls, created lazily on the first
 * getInstance call. The constructor takes the base URL from a stored custom API preference or a
 * fixed default, then wires scalar and Gson converters and an RxJava2 call adapter over one
 * OkHttpClient. That client is built once into a static field with persistent cookies, a disk
 * cache, 36-second timeouts, redirects turned off and a chain of interceptors. generateRequestBody
 * turns any object into a JSON body for the service's calls.
 */
package com.lanveren.prevention.common;

import android.text.TextUtils;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.AppPreference;
import com.lanveren.prevention.interceptor.CacheInterceptor;
import com.lanveren.prevention.interceptor.LogInterceptor;
import com.lanveren.prevention.interceptor.RequestInterceptor;
import com.lanveren.prevention.interceptor.TokenInterceptor;

import io.galvafen.library.Config;
import io.galvafen.library.core.okhttp.cookie.PersistentCookieJar;
import io.galvafen.library.core.okhttp.cookie.cache.SetCookieCache;
import io.galvafen.library.core.okhttp.cookie.persistence.SharedPrefsCookiePersistor;
import io.galvafen.library.util.gson.GsonUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 项目全局的网络请求
 */
public final class APIClient {

    private static APIClient instance;
    private ApiService apiService;
    /**
     * Static, so once initHttp has built it, getOkHttpClient returns this same client without
     * rebuilding.
     */
    private static OkHttpClient okHttpClient;

    private APIClient() {
        // A slash is appended to whatever getBaseUrl returns, so a custom value without one still
        // ends in a slash; the scalars converter is added before Gson, so Retrofit tries it first
        // for each type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl() + "/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        }
        // initHttp fills the static field as a side effect; it is not returned.
        initHttp();
        return okHttpClient;
    }

    private void initHttp() {
        // Application interceptors run in the order added: cache, request, token, log, then Chuck;
        // CacheInterceptor is also added as a network interceptor, so it runs a second time, on
        // the network side.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                // cookie持久化
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.getInstance())))
                // 设置OKHttp的缓存
                .cache(createOkhttpCache())
                .connectTimeout(36000, TimeUnit.MILLISECONDS)
                .readTimeout(36000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(false)
                .followSslRedirects(false)
                .addInterceptor(new CacheInterceptor())
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new TokenInterceptor())
                .addNetworkInterceptor(new CacheInterceptor());
        // Log信息拦截器
        builder.addInterceptor(new LogInterceptor());
        ChuckInterceptor chuckInterceptor = new ChuckInterceptor(AppContext.getInstance());
        chuckInterceptor.showNotification(true);
        builder.addInterceptor(chuckInterceptor);
        okHttpClient = builder.build();
    }

    private Cache createOkhttpCache() {
        // The cache folder sits inside the app's cache directory, named by the library's
        // configured path.
        File file = new File(AppContext.getInstance().getCacheDir(), Config.NETWORK_CACHE_PATH);
        // 指定缓存大小10Mb
        int cacheSize = 10 * 1024 * 1024;
        // The size is given in bytes: 10 * 1024 * 1024 = 10,485,760.
        return new Cache(file, cacheSize);
    }

    public static APIClient getInstance() {
        if (instance == null) {
            instance = new APIClient();
        }
        return instance;
    }

    public String getBaseUrl() {
        // A null or empty stored value falls back to the fixed default address.
        if (TextUtils.isEmpty(AppPreference.getCustomizeApi())) {
            return "https://backend.example/";
        } else {
            return AppPreference.getCustomizeApi();
        }
    }

    public ApiService getApiService() {
        return apiService;
    }

    public static RequestBody generateRequestBody(Object data) {
        // The object is serialized with GsonUtils and sent as UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(data));
    }

}
