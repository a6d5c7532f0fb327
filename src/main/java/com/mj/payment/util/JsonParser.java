package com.mj.payment.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonParser {
    private static final Gson gson = new Gson();

    /**
     * Parses JSON text into the class; null for empty text or text that does not parse.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
