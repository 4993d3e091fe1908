/*
 * Helpers that turn null or missing values into fallbacks when reading JSON or model fields: check
 * reads one key of a JSONObject, and the two checkNull overloads return a caller-given fallback
 * object or an empty string.
 */
package com.obnotec.tuv300.structure;

import org.json.JSONObject;

public class Format {
    /**
     * Missing key, lookup failure and JSON null (text "null") all yield defaultValue; so does a
     * real string "null".
     */
    public String check(JSONObject object, String key, String defaultValue) {
        String value;
        try {
            if (object.get(key).toString() == null) {
                value = defaultValue;
            } else {
                value = object.get(key).toString();

                if (value.equals("null")) {
                    value = defaultValue;
                }
            }

        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Returns data unless it is null; the caller builds the fallback before the call, so each call
     * creates that object even when data is not null.
     */
    public static <T> T checkNull(T data, T object) {
        if (data != null) {
            return data;
        } else
            return object;
    }

    /**
     * Only null and the literal text "null" become ""; any other string, including "" or " null",
     * is returned unchanged.
     */
    public static String checkNull(String data) {
        try {
            if (data == null) {
                data = "";
            } else {
                if (data.equals("null")) {
                    data = "";
                }
            }
        } catch (Exception e) {
            data = "";
        }
        return data;
    }
}
