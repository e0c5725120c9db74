package io.galvafen.library;

/**
 * 框架常量
 */
public final class Config {

    /** OkHttp 缓存目录名（位于 getCacheDir() 之下） */
    public static final String NETWORK_CACHE_PATH = "network_cache";

    /**
     * This class only holds constants and cannot be instantiated.
     */
    private Config() {
    }
}
