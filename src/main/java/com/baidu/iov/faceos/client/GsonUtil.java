/*
 * Converts objects to and from JSON with one shared Gson instance; this is the format of every
 * payload passed between client and server.
 */
package com.baidu.iov.faceos.client;

import com.google.gson.Gson;

/**
 * 与 FaceOS 交换的 JSON 数据的转换
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
