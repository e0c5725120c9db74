/*
 * Holds one shared Gson instance that getGson returns to every caller.
 */
package com.lanveren.prevention.utils;

import com.google.gson.Gson;

/**
 * Shared app-wide objects.
 */
public class ZZCom {

    private static final Gson GSON = new Gson();

    private ZZCom() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
