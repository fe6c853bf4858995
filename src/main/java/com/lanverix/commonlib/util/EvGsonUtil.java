/*
 * Converts between JSON text and objects through one shared Gson instance created in the static
 * block. Both toType overloads trim the input and return null for null or blank text. They also
 * log and swallow parse exceptions, returning null in that case too, so callers cannot tell bad
 * JSON from empty input.
 */
package com.lanverix.commonlib.util;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 谷歌工具類
 */
public class EvGsonUtil {

    private static Gson gson = null;
    private static String TAG = EvGsonUtil.class.getName();

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static <T> T toType(String json, Class<T> type) {
        T result = null;
        try {
            if (null == json || "".equals(json.trim())) {
                return result;
            }

            result = gson.fromJson(json.trim(), type);
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return result;
    }

    /**
     * Takes a reflective Type so generic targets, such as a Gson TypeToken's getType(), can be
     * parsed; the result is cast unchecked to T.
     */
    public static <T> T toType(String json, Type type) {
        T result = null;

        try {
            if (null == json || "".equals(json.trim())) {
                return result;
            }

            result = gson.fromJson(json.trim(), type);
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return result;
    }

    /**
     * No exception handling here; Gson serialises a null src as the text null.
     */
    public static <T> String toJson(T src) {
        return gson.toJson(src);
    }
}
