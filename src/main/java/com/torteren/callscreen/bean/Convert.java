/*
 * Static helper that turns objects into JSON text and back by passing every call to one shared
 * JsonEngine. It is created lazily in a nested holder class. The overloads accept a String, a
 * Reader or a JsonSource, with a Class or a Type as the target.
 */
package com.torteren.callscreen.bean;

import java.io.Reader;
import java.lang.reflect.Type;

import n5.JsonEngine;

import t5.JsonSource;

public class Convert {

    private static JsonEngine create() {
        return GsonHolder.gson;
    }

    public static String toJson(Object object, Type type) {
        return create().write(object, type);
    }

    public static String toJson(Object object) {
        return create().write(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return create().parse(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return create().parse(json, type);
    }

    public static <T> T fromJson(Reader json, Class<T> type) {
        return create().readFrom(json, type);
    }

    public static <T> T fromJson(Reader json, Type type) {
        return create().readFrom(json, type);
    }


    public static <T> T fromJson(JsonSource jsonSource, Type type) {
        return create().parse(jsonSource, type);
    }

    /**
     * The JVM initializes this holder on first use of create(), so exactly one engine is built,
     * lazily and under class-initialization locking.
     */
    private static class GsonHolder {
        private static JsonEngine gson = new JsonEngine();
    }

}
