/*
 * Turns each BaseResult into its result. A status of "error" becomes a ServerException. Otherwise
 * the message, and any paging counts, are written to AppContext's static fields before result is
 * emitted. Errors then go through NewErrorTransformer.HttpResponseFunc, and
 * RetryWhenTokenInvalidFunc decides when to resubscribe.
 */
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
                        // Shared static state: each successful response overwrites the message, so
                        // readers see the last request to succeed.
                        AppContext.messsage = httpResult.getMessage();
                        // 分页列表在 map 中带 pageCount（页数）与 totalCount（条数）
                        if (httpResult.getMap() != null && httpResult.getMap().get("pageCount") instanceof Number) {
                            AppContext.pageCount = ((Number) httpResult.getMap().get("pageCount")).intValue();
                            // Requires totalCount to be a Number whenever pageCount is one.
                            // Otherwise the cast fails and the response becomes an error.
                            AppContext.pageTotal = ((Number) httpResult.getMap().get("totalCount")).intValue();
                        }
                        // A null result here makes RxJava 2's map signal a NullPointerException
                        // instead of emitting an item.
                        return httpResult.getResult();
                    }
                })
                .onErrorResumeNext(new NewErrorTransformer.HttpResponseFunc<T>())
                .retryWhen(new RetryWhenTokenInvalidFunc());
    }
}
