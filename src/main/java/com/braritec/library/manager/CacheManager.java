package com.braritec.library.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.braritec.library.base.BaseApplication;
import com.braritec.library.util.JSONUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps the rows of each class and group as one JSON list in SharedPreferences.
 */
public class CacheManager {

    private static final String KEY_LIST = "list";
    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences(Class<?> clazz, String group) {
        return BaseApplication.getInstance().getSharedPreferences(
                "cache_" + clazz.getName() + "_" + group, Context.MODE_PRIVATE);
    }

    private <T> List<T> readAll(Class<T> clazz, String group) {
        List<T> list = JSONUtil.parseArray(getPreferences(clazz, group).getString(KEY_LIST, null), clazz);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * @return at most count rows, from the row at start on
     */
    public <T> List<T> getList(Class<T> clazz, String group, int start, int count) {
        List<T> list = readAll(clazz, group);
        if (start < 0 || start >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(start, Math.min(list.size(), start + count)));
    }

    /**
     * Writes the map's rows from start on, replacing those from there, and keeps at most count.
     */
    public <T> void saveList(Class<T> clazz, String group, LinkedHashMap<String, T> map, int start, int count) {
        List<T> list = readAll(clazz, group);
        List<T> saved = new ArrayList<>(list.subList(0, Math.min(start, list.size())));
        saved.addAll(map.values());
        if (saved.size() > count) {
            saved = saved.subList(0, count);
        }
        getPreferences(clazz, group).edit().putString(KEY_LIST, JSONUtil.toJSONString(saved)).commit();
    }
}
