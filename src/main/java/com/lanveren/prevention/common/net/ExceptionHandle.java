/*
 * Converts any Throwable from a request into a ResponseThrowable with a numeric code and a Chinese
 * message for the user. Server errors keep the server's code and message. HTTP errors keep the
 * HTTP status with a general network text. Parse, timeout and connection failures get the fixed
 * codes 1001 to 1003, and anything else gets 1000.
 */
package com.lanveren.prevention.common.net;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把请求中的各种异常统一成带 code 与 message 的 ResponseThrowable
 */
public class ExceptionHandle {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    public static ResponseThrowable handleException(Throwable e) {
        // An error that is already converted is returned as is, so a second pass does not wrap it
        // again.
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        }
        ResponseThrowable ex;
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            ex = new ResponseThrowable(e, serverException.code);
            ex.message = serverException.message;
        } else if (e instanceof HttpException) {
            // The code is the HTTP status, so a 404 response gives code 404.
            ex = new ResponseThrowable(e, ((HttpException) e).code());
            ex.message = "网络错误";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            ex = new ResponseThrowable(e, PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponseThrowable(e, TIMEOUT_ERROR);
            ex.message = "网络连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponseThrowable(e, NETWORK_ERROR);
            ex.message = "连接失败，请检查网络";
        } else {
            ex = new ResponseThrowable(e, UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        /**
         * This field shadows Throwable's message. getMessage() still returns the cause's
         * toString(), so readers must use this field to get the text set by handleException.
         */
        public String message;

        public ResponseThrowable(Throwable cause, int code) {
            super(cause);
            this.code = code;
        }
    }
}
