/*
 * Decides, for each error from a request, whether to log in again and repeat the request. A login
 * happens only for an ExceptionHandle.ResponseThrowable with code 401 while AppContext holds a
 * login user. It uses that user's saved account name and password, and any other error is
 * re-emitted and ends the stream. The login reply is parsed into BaseResult<User> and its jwttoken
 * is stored through AppContext.setToken. An item is then emitted, which makes retryWhen subscribe
 * to the original request again.
 */
package com.lanveren.prevention.common.net;

import android.util.Log;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.bean.BaseResult;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.common.APIClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class RetryWhenTokenInvalidFunc implements Function<Observable<? extends Throwable>, Observable<?>> {
    private static final String TAG = "RetryTokenInvalidFunc";

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) throws Exception {
        // Within retryWhen, an error returned from this function ends the request with that error,
        // while an emitted item resubscribes upstream; each incoming error is mapped on its own.
        return errors.flatMap(new Function<Throwable, Observable<?>>() {
                                    @Override
                                    public Observable<?> apply(Throwable throwable) throws Exception {
                                        if (throwable instanceof ExceptionHandle.ResponseThrowable) {
                                            ExceptionHandle.ResponseThrowable responseThrowable = (ExceptionHandle.ResponseThrowable) throwable;
                                            Log.e(TAG, "apply: " + responseThrowable.message + responseThrowable.code);

                                            /**401未授权 需要重新登录颁布新的token*/
                                            if (responseThrowable.code == 401) {
                                                // Only the stored login user supplies credentials;
                                                // without one nothing can log in, so the 401 is
                                                // passed on.
                                                User user = AppContext.getInstance().getLoginUser();
                                                if (user != null) {
                                                    // The request is retried only after the login has
                                                    // stored the new token. A login that gives no user
                                                    // ends the request with the 401, and a login that
                                                    // fails on the network ends it with that error.
                                                    return APIClient.getInstance().getApiService().login(user.accountName, user.pwd)
                                                            .subscribeOn(Schedulers.io())
                                                            .flatMap(new Function<Response<ResponseBody>, Observable<?>>() {
                                                                @Override
                                                                public Observable<?> apply(Response<ResponseBody> response) throws Exception {
                                                                    // The raw body is read once as a string and parsed
                                                                    // by Gson with a TypeToken that keeps the User type
                                                                    // argument; a null body gives a null result.
                                                                    BaseResult<User> result = response.body() == null ? null
                                                                            : new Gson().<BaseResult<User>>fromJson(response.body().string(),
                                                                            new TypeToken<BaseResult<User>>() {}.getType());
                                                                    if (result == null || result.getResult() == null) {
                                                                        return Observable.error(throwable);
                                                                    }
                                                                    AppContext.getInstance().setToken(result.getResult().jwttoken);
                                                                    //结束整个请求流程，重新开启新的请求流程
                                                                    return Observable.just(true);
                                                                }
                                                            });
                                                } else {
                                                    return Observable.error(throwable);
                                                }
                                            } else {
                                                return Observable.error(throwable);
                                            }
                                        } else {
                                            return Observable.error(throwable);
                                        }
                                    }
                                }


        );

    }
}
