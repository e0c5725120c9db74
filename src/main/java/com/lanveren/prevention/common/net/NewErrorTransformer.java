/*
 * Turns a stream of BaseResult replies into values or errors. HandleFuc passes on each reply whose
 * status is not "error" and throws ServerException for the rest. Each error is then remapped
 * through ExceptionHandle.handleException, and retryWhen hands the remapped error to
 * RetryWhenTokenInvalidFunc.
 */
package com.lanveren.prevention.common.net;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * io.reactivex.ObservableTransformer 主要是针对对observable的变化
 */
public class NewErrorTransformer<T> implements ObservableTransformer {
    @Override
    public ObservableSource apply(Observable upstream) {
        // Order matters: map comes first so that a thrown ServerException is remapped too, and
        // retryWhen comes last so it sees the remapped error that it checks for code 401.
        return upstream
                .map(new HandleFuc<>())
                .onErrorResumeNext(new HttpResponseFunc())
                .retryWhen(new RetryWhenTokenInvalidFunc());
    }

    public static class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {
        @Override
        public Observable<T> apply(Throwable throwable) throws Exception {
            return Observable.error(ExceptionHandle.handleException(throwable));
        }
    }

    public static class HandleFuc<T> implements Function<BaseResult<T>, BaseResult> {
        @Override
        public BaseResult apply(BaseResult<T> httpResult) throws Exception {
            // A null status does not equal "error", so such a reply passes as a success, and its
            // message is stored in AppContext.messsage.
            if (!"error".equals(httpResult.getstatus())) {
                AppContext.messsage = httpResult.getMessage();
                return httpResult;
            } else {
                throw new ServerException(httpResult.getstatusCode(), httpResult.getMessage());
            }
        }
    }
}
