package com.lanveren.prevention.bean;

/**
 * Aliyun VOD video meta; field names keep their capitals to match the response keys.
 */
public class VideoMetaBean {
    private String VideoId;
    /**
     * Duration is fractional. Round or truncate it explicitly wherever an int is needed.
     */
    private float Duration;

    public String getVideoId() {
        return VideoId;
    }

    public float getDuration() {
        return Duration;
    }
}
