/*
 * A base Observer for requests. Subscribing calls the showDialog hook, and completion or an error
 * calls hideDialog. Any Throwable is converted by ExceptionHandle before it reaches the subclass's
 * onError. Subclasses still implement onNext.
 */
package com.lanveren.prevention.common.net;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求的统一订阅者：出错时交出 ResponseThrowable；需要加载框的页面重写 showDialog / hideDialog
 */
public abstract class BaseObserver<T> implements Observer<T> {
    protected Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    /**
     * Subclasses receive only the converted error, with its code and message, never the raw
     * Throwable.
     */
    public abstract void onError(ExceptionHandle.ResponseThrowable e);

    protected void showDialog() {
    }

    protected void hideDialog() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        showDialog();
    }

    @Override
    public void onError(Throwable e) {
        // The hook closes before the subclass handler runs, so it is closed even if that handler
        // throws.
        hideDialog();
        onError(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
        hideDialog();
    }
}
