package com.lanveren.prevention.common.net;

import android.util.Log;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.bean.BaseResult;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.common.APIClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class RetryWhenTokenInvalidFunc implements Function<Observable<? extends Throwable>, Observable<?>> {
    private static final String TAG = "RetryTokenInvalidFunc";

    /**
     * Resubscribes the whole request once per emitted item; any error other than a 401
     * ResponseThrowable ends the chain with that error.
     */
    @Override
    public Observable<?> apply(Observable<? extends Throwable> flowable) throws Exception {
        return flowable.flatMap(new Function<Throwable, Observable<?>>() {
                                    @Override
                                    public Observable<?> apply(Throwable throwable) throws Exception {
                                        if (throwable instanceof ExceptionHandle.ResponseThrowable) {
                                            ExceptionHandle.ResponseThrowable responseThrowable = (ExceptionHandle.ResponseThrowable) throwable;
                                            Log.e(TAG, "apply: " + responseThrowable.message + responseThrowable.code);

                                            /**401未授权 需要重新登录颁布新的token*/
                                            if (responseThrowable.code == 401) {
                                                // A 401 with no stored user cannot log in again, so
                                                // the error goes through to the caller.
                                                User user = AppContext.getInstance().getUser_2();
                                                if (user != null) {
                                                    // The login is asynchronous and its result is not
                                                    // awaited; the retry below may start before the new
                                                    // token is set and fail with 401 again. A failed
                                                    // login has no error handler.
                                                    APIClient.getInstance().getApiService().login(user.accountName, user.pwd)
                                                            .compose(new SchedulersTransformer())
                                                            .subscribe(new Consumer<Response<ResponseBody>>() {
                                                                @Override
                                                                public void accept(Response<ResponseBody> response) throws Exception {
                                                                    BaseResult<User> result = new Gson().fromJson(response.body().string(),
                                                                            new TypeToken<BaseResult<User>>() {}.getType());
                                                                    // getResult must not be null here, otherwise accept
                                                                    // throws.
                                                                    AppContext.getInstance().setToken(result.getResult().jwttoken);
                                                                }

                                                            });
                                                    //结束整个请求流程，重新开启新的请求流程
                                                    return Observable.just(true);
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
