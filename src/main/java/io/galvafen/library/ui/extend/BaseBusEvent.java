/*
 * Event payload for the bus; msg is a public, mutable field that is set once by the constructor.
 */
package io.galvafen.library.ui.extend;

/**
 * 事件总线的基础事件，msg 为事件标识
 */
public class BaseBusEvent {

    public String msg;

    public BaseBusEvent(String msg) {
        this.msg = msg;
    }
}
