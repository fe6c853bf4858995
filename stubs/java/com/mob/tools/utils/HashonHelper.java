// Stand-in for MobSDK's HashonHelper (com.mob.tools.utils): a JSON object read with Gson into a HashMap,
// nested objects as HashMaps and arrays as ArrayLists.
package com.mob.tools.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashonHelper {

    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> fromJson(String json) {
        return (HashMap<String, Object>) toHashMaps(new Gson().fromJson(json, Map.class));
    }

    // Gson 读出的是 LinkedTreeMap，调用方按 HashMap 取用
    private static Object toHashMaps(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toHashMaps(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (Object item : (List<?>) value) {
                list.add(toHashMaps(item));
            }
            return list;
        }
        return value;
    }
}
