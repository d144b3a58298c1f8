/*
 * Static JSON helpers sharing one Gson built once by getGsonWithPretty, so toJson and formatJson
 * output is pretty-printed. Numbers read into Object or untyped slots come back as lazily parsed
 * numbers instead of doubles.
 */
package com.vivo.ai.gpt.kit.core.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson gson = getGsonWithPretty();

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        // A null or empty string returns null without calling Gson; malformed text still throws
        // JsonSyntaxException.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type cls) throws JsonSyntaxException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * Re-serializes the parsed tree through the pretty-printing Gson, so {"a":1} comes back
     * indented over several lines; malformed input throws JsonSyntaxException from parseString.
     */
    public static String formatJson(String json) {
        JsonElement je = JsonParser.parseString(json);
        return gson.toJson(je);
    }

    /**
     * Builds a new Gson on every call; unlike the shared instance it does not pretty-print.
     */
    public static Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER);
        return gsonBuilder.create();
    }

    public static Gson getGsonWithPretty() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        gsonBuilder.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER);
        return gsonBuilder.create();
    }

    /**
     * Only objects and arrays count as valid: a bare literal such as 42 parses but returns false.
     */
    public static boolean isJsonValid(String json) {
        try {
            JsonElement jsonElement= JsonParser.parseString(json);
            return jsonElement.isJsonObject() || jsonElement.isJsonArray();
        } catch (JsonSyntaxException e) {
            return false;
        }
    }
}
