/*
 * Unchecked, so it can be thrown from inside an RxJava map function. code and message copy the
 * server's reply.
 */
package com.lanveren.prevention.common.net;

/**
 * 服务器返回 status 为 error 时抛出
 */
public class ServerException extends RuntimeException {
    public int code;
    public String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
