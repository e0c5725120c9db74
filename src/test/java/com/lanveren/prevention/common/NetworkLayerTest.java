/*
 * Drives the app's network layer end to end against the test backend that TestSupport logs into.
 * Each test either composes an ErrorTransformer onto an Observable or a real API call and checks
 * what reaches the subscriber, or copies the shared OkHttpClient to capture outgoing requests.
 * Login state lives in AppContext and is shared across tests. For that reason, each test that
 * calls the API first logs in through TestSupport. The token tests change the logged-in user or
 * expire tokens on the backend before they send the request.
 */
package com.lanveren.prevention.common;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.bean.BaseResult;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.bean.UserInfo;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the network layer: ErrorTransformer unwraps the envelope or fails with the server's code and message,
 * RequestInterceptor carries the token and keeps a request's own headers, TokenInterceptor logs in again when the
 * server answers 401, and a refused re-login ends the request with that 401.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    @Test
    public void errorTransformerUnwrapsResultAndTurnsErrorStatusIntoResponseThrowable() {
        // A success envelope: ErrorTransformer must emit only the result field. The message
        // assertion below also shows that it copies the envelope's message into
        // AppContext.messsage.
        BaseResult<String> ok = new BaseResult<>();
        ok.status = "success";
        ok.message = "done";
        ok.result = "value";
        TestObserver<String> good = Observable.just(ok).compose(new ErrorTransformer<String>()).test();
        good.assertValue("value");
        assertEquals("done", AppContext.messsage);

        // An error envelope with statusCode 500 must not emit a value. The subscriber instead
        // receives a ResponseThrowable that carries exactly that code and the server's message
        // text.
        BaseResult<String> refused = new BaseResult<>();
        refused.status = "error";
        refused.statusCode = 500;
        refused.message = "手机号不存在";
        TestObserver<String> bad = Observable.just(refused).compose(new ErrorTransformer<String>()).test();
        bad.assertError(e -> e instanceof ExceptionHandle.ResponseThrowable
                && ((ExceptionHandle.ResponseThrowable) e).code == 500
                && "手机号不存在".equals(((ExceptionHandle.ResponseThrowable) e).message));
    }

    @Test
    public void requestsCarryTheLoggedInUsersToken() throws Exception {
        TestSupport.login("13800000001", "test1234");
        UserInfo first = APIClient.getInstance().getApiService().getUserInfo()
                .compose(new ErrorTransformer<UserInfo>()).blockingFirst();
        assertEquals("13800000001", first.mobile);

        // Logging in as a second account between two calls shows that the token is read for each
        // request rather than fixed once. The second profile must match the second login, not the
        // first.
        TestSupport.login("13800000003", "test1234");
        UserInfo second = APIClient.getInstance().getApiService().getUserInfo()
                .compose(new ErrorTransformer<UserInfo>()).blockingFirst();
        assertEquals("13800000003", second.mobile);
    }

    @Test
    public void expiredTokenIsRenewedByLoggingInAgain() throws Exception {
        User user = TestSupport.login("13800000001", "test1234");
        String oldToken = user.jwttoken;
        // expireTokens invalidates the token just issued, so the backend refuses the first
        // getUserInfo attempt. The call can only succeed if the client logs in again and retries.
        // The new, non-empty jwttoken in AppContext that differs from the old one confirms this.
        TestSupport.backend().expireTokens();

        UserInfo info = APIClient.getInstance().getApiService().getUserInfo()
                .compose(new ErrorTransformer<UserInfo>()).blockingFirst();

        assertEquals("13800000001", info.mobile);
        String newToken = AppContext.getInstance().getLoginUser().jwttoken;
        assertTrue(newToken != null && !newToken.isEmpty());
        assertNotEquals(oldToken, newToken);
    }

    @Test
    public void aReLoginThatIsRefusedEndsTheRequestWithThe401() throws Exception {
        TestSupport.login("13800000001", "test1234");
        // Changing the stored password makes the automatic re-login fail. The expired-token answer
        // therefore cannot be recovered and must surface as the error.
        AppContext.getInstance().getLoginUser().pwd = "changed-elsewhere";
        TestSupport.backend().expireTokens();

        // Subscribed on Schedulers.io and awaited with a ten-second bound, so a hang in the
        // re-login path fails the test instead of blocking it.
        TestObserver<UserInfo> request = APIClient.getInstance().getApiService().getUserInfo()
                .compose(new ErrorTransformer<UserInfo>()).subscribeOn(Schedulers.io()).test();

        request.awaitDone(10, TimeUnit.SECONDS);
        request.assertError(e -> e instanceof ExceptionHandle.ResponseThrowable
                && ((ExceptionHandle.ResponseThrowable) e).code == 401);
    }

    @Test
    public void getRequestsKeepTheirOwnHeaders() throws Exception {
        TestSupport.login("13800000001", "test1234");
        List<Request> sent = new ArrayList<>();
        // newBuilder keeps the shared client's interceptors, and OkHttp runs network interceptors
        // after application interceptors. The capturing interceptor therefore sees each request
        // after the app has changed it.
        OkHttpClient client = APIClient.getInstance().getOkHttpClient().newBuilder()
                .addNetworkInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                }).build();
        client.newCall(new Request.Builder().url(APIClient.getInstance().getBaseUrl() + "/js/banner.json")
                .header("X-Probe", "kept").build()).execute().close();
        // A header set by the caller must survive the app's interceptor. The interceptor must
        // still add fromSystem=4 as a query parameter.
        assertEquals("kept", sent.get(0).header("X-Probe"));
        assertEquals("4", sent.get(0).url().queryParameter("fromSystem"));
    }
}
