/*
 * Both fields are public and mutable; type is a plain int, with no constants defined alongside it.
 */
package io.galvafen.library.ui.extend;

import java.io.InputStream;

/**
 * 携带输入流的事件，type 用于区分请求来源；订阅者负责关闭流
 */
public class InputStreamEvent {

    public InputStream inputStream;
    public int type;

    public InputStreamEvent(InputStream inputStream, int type) {
        this.inputStream = inputStream;
        this.type = type;
    }
}
