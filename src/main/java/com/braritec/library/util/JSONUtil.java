/*
 * Parses with fastjson. Any exception becomes an error log line and a null result, so callers test
 * for null instead of catching. toJSONString is a plain pass-through with no catch.
 */
package com.braritec.library.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson, with null for null or unreadable text.
 */
public class JSONUtil {
    private static final String TAG = "JSONUtil";

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, "parseObject  " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, "parseArray  " + e.getMessage());
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
