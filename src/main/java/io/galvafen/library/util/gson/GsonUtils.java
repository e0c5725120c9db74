package io.galvafen.library.util.gson;

import com.google.gson.Gson;

/**
 * Gson 单例封装
 */
public final class GsonUtils {

    /**
     * One shared Gson with default settings; Gson instances are thread-safe, so concurrent callers
     * can use this one.
     */
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
