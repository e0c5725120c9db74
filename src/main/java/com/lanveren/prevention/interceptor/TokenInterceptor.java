/*
 * Repeats a request with a fresh token when the server reports the old one as invalid. After the
 * call it buffers the whole response body and parses it as JSON. A "code" of "401" triggers a
 * blocking reLogin call with the stored account name and password. The new token is saved on the
 * login user and sent as a token header on a repeat of the original request. Because intercept is
 * synchronized, calls through one instance run one at a time.
 */
package com.lanveren.prevention.interceptor;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.common.APIClient;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对非法Token进行拦截处理
 */
public class TokenInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        // Reading a clone keeps the buffered body intact for the caller.
        String bodyString = buffer.clone().readString(charset);
        if (bodyString == null || bodyString.isEmpty()) return response;

        JSONObject jsonObject = null;
        try {
            // A body that is not JSON only prints a stack trace. jsonObject then stays null, and
            // the response is returned as it is.
            jsonObject = new JSONObject(bodyString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString gives the code as text, so both a numeric 401 and the string "401" match.
        if (jsonObject != null && "401".equals(jsonObject.optString("code"))) {
            String token = APIClient.getInstance().getApiService()
                    .reLogin(AppContext.getInstance().getLoginUser().accountName,
                            AppContext.getInstance().getLoginUser().pwd).execute().body();
            try {
                // An empty reply or one without a result object gives no new token; the 401
                // answer then goes back to the caller as it came.
                JSONObject object = new JSONObject(token == null ? "" : token);
                JSONObject result = object.getJSONObject("result");
                token = result.optString("token");
                // If the result has no token key, optString yields an empty string, and that empty
                // value is what gets stored and sent.
                AppContext.getInstance().getLoginUser().jwttoken = token;
            } catch (JSONException e) {
                e.printStackTrace();
                return response;
            }
            //添加到来请求Header中去
            Request newRequest = request.newBuilder().header("token", token).build();
            //关闭旧响应
            response.body().close();
            //重新请求
            return chain.proceed(newRequest);
        } else {
            return response;
        }
    }
}
