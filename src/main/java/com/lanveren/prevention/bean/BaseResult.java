/*
 * The fields are public with no setters, so a parser fills them. ErrorTransformer reads them
 * through these getters to decide whether to throw or emit result.
 */
package com.lanveren.prevention.bean;

import java.util.Map;

/**
 * 接口统一返回：statusCode、status（success / error）、message、result 与附加的 map
 */
public class BaseResult<T> {
    public int statusCode;
    public String status;
    public String message;
    public T result;
    /**
     * Can be null, so ErrorTransformer checks it before reading the paging counts.
     */
    public Map<String, Object> map;

    public int getstatusCode() {
        return statusCode;
    }

    public String getstatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
