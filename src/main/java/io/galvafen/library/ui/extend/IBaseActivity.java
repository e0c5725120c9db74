/*
 * Base activity that fixes its startup order in one place: the content view is set before any
 * binding or init hook runs. The hooks can therefore look up views directly. bindView is an
 * optional no-op step placed before initView.
 */
package io.galvafen.library.ui.extend;

import android.content.Context;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity 基类：onCreate 中依次 setContentView(inflateView())、bindView()、initView()、initListener()、initData()
 */
public abstract class IBaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(inflateView());
        bindView();
        initView();
        initListener();
        initData();
    }

    /**
     * Returns a layout resource id, which is passed straight to setContentView.
     */
    protected abstract int inflateView();

    protected void bindView() {
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    public Context getAppContext() {
        return getApplicationContext();
    }
}
