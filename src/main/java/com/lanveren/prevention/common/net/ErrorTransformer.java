package com.lanveren.prevention.common.net;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * 拆开 BaseResult：status 为 error 时转为 ServerException，否则交出 result
 */
public class ErrorTransformer<T> implements ObservableTransformer<BaseResult<T>, T> {
    @Override
    public ObservableSource<T> apply(Observable<BaseResult<T>> upstream) {
        return upstream
                .map(new Function<BaseResult<T>, T>() {
                    @Override
                    public T apply(BaseResult<T> httpResult) throws Exception {
                        if ("error".equals(httpResult.getstatus())) {
                            throw new ServerException(httpResult.getstatusCode(), httpResult.getMessage());
                        }
                        AppContext.messsage = httpResult.getMessage();
                        return httpResult.getResult();
                    }
                })
                .onErrorResumeNext(new NewErrorTransformer.HttpResponseFunc<T>())
                .retryWhen(new RetryWhenTokenInvalidFunc());
    }
}
