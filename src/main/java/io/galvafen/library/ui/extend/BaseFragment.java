/*
 * Base for fragments that inflate a layout chosen by the subclass, bind ButterKnife views to it,
 * and receive bus events only while that view exists. Registration happens before the init hooks
 * run, so the hooks can post events that the fragment receives itself. Unregistration happens
 * before the super call in onDestroyView, and unbinding happens after it.
 */
package io.galvafen.library.ui.extend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.galvafen.library.event.BusProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类：onCreateView 加载布局并绑定视图；onViewCreated 中注册事件总线，
 * 再依次 initView()、initListener()、initData()。视图销毁时解绑并注销，
 * 因此事件只会送达视图存在的 Fragment（ViewPager 中的页面会随视图重建而重新注册）。
 */
public abstract class BaseFragment extends RxFragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus bus = BusProvider.getInstance();
        // EventBus throws if the same subscriber registers twice, so this check guards against a
        // repeated onViewCreated.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        initView();
        initListener();
        initData();
    }

    @Override
    public void onDestroyView() {
        EventBus bus = BusProvider.getInstance();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
        super.onDestroyView();
        // The null check covers an onCreateView that did not bind. Clearing the field keeps a
        // second onDestroyView from unbinding again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getLayoutResourceId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseBusEvent event) {
    }
}
