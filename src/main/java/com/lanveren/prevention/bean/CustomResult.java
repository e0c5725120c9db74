/*
 * Holds a status code, a request id, a VideoMeta object and a PlayAuth string behind plain getters
 * and setters. The SUCCESS constant, 200, gives a fixed value to test statusCode against.
 */
package com.lanveren.prevention.bean;

public class CustomResult {

    private int statusCode;
    private String RequestId;
    private VideoMetaBean VideoMeta;
    private String PlayAuth;

    /**
     * Compare getStatusCode() with this value to detect success.
     */
    public static final int SUCCESS = 200;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public VideoMetaBean getVideoMeta() {
        return VideoMeta;
    }

    public void setVideoMeta(VideoMetaBean VideoMeta) {
        this.VideoMeta = VideoMeta;
    }

    public String getPlayAuth() {
        return PlayAuth;
    }

    public void setPlayAuth(String PlayAuth) {
        this.PlayAuth = PlayAuth;
    }

    /**
     * Static accessor for the same constant; it reads no instance state.
     */
    public static int getSUCCESS() {
        return SUCCESS;
    }
}
