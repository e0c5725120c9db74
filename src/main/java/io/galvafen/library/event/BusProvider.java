/*
 * Static access point for posting and subscribing; the private constructor keeps the class from
 * being instantiated.
 */
package io.galvafen.library.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局事件总线，与 EventBus.getDefault() 为同一实例
 */
public final class BusProvider {

    private BusProvider() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
