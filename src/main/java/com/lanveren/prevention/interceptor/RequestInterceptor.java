/*
 * Adds shared login and origin data to requests once a user is logged in. It reads the token and
 * login user id from AppContext, and if either is empty the request goes on unchanged. GET
 * requests get a fromSystem query parameter plus Cookie, referer and ftype headers. POST requests
 * get the same headers, and form bodies also get jwttoken and fromSystem fields. Requests with any
 * other method go on unchanged.
 */
package com.lanveren.prevention.interceptor;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.common.Constants;

import io.galvafen.library.util.StringUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求拦截器，POST、GET请求分别添加不同的公共参数
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = AppContext.getInstance().getToken();
        String userId = AppContext.getInstance().getLoginUserId() + "";
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(userId)) {
            return chain.proceed(request);
        } else {
            String method = request.method();
            if ("GET".equals(method)) {
                HttpUrl httpUrl;
                // URLs containing "aliyuncs" are rebuilt without fromSystem, and all others get it
                // appended as a query parameter.
                if (request.url().toString().contains("aliyuncs")) {
                    httpUrl = request.url().newBuilder()
                            .build();
                } else {
                    httpUrl = request.url().newBuilder()
                            .addQueryParameter("fromSystem", Constants.fromSystem)
                            .build();
                }
                // header() replaces any Cookie, referer or ftype value already on the request
                // instead of adding a second one.
                request = request.newBuilder()
                        .url(httpUrl)
                        .header("Cookie", "jwttoken=" + token)
                        .header("referer", "pay.example")
                        .header("ftype", "Android")
                        .build();
                return chain.proceed(request);
            } else if ("POST".equals(method)) {
                RequestBody requestBody = request.body();
                RequestBody body;
                // FormBody cannot be edited, so its fields are copied in their original order into
                // a new builder. The jwttoken and fromSystem fields are then appended after them.
                if (requestBody instanceof FormBody) {
                    FormBody.Builder builder = new FormBody.Builder();
                    FormBody formBody = (FormBody) requestBody;
                    for (int i = 0; i < formBody.size(); i++) {
                        builder.add(formBody.name(i), formBody.value(i));
                    }
                    builder.add("jwttoken", token);
                    builder.add("fromSystem", Constants.fromSystem);
                    body = builder.build();
                } else {
                    // Non-form bodies, such as JSON, are sent as they are, and only the headers
                    // change.
                    body = request.body();
                }
                request = request.newBuilder()
                        .header("Cookie", "jwttoken=" + token)
                        .header("referer", "pay.example")
                        .header("ftype", "Android")
                        .post(body)
                        .build();
                return chain.proceed(request);
            }
            // Methods other than GET and POST, such as PUT or DELETE, reach here and are sent
            // without the added headers.
            return chain.proceed(request);
        }
    }
}
