/*
 * Runs a JsonConverter over JSON data: one object, an array under a key with an optional Predicate
 * filter, or a list written back under a "list" key. Parse failures are swallowed rather than
 * thrown, so callers get null, a shorter list or an empty list instead of an exception.
 */
package cn.lordevia.offprint.json;

import java.util.ArrayList;
import java.util.List;

import cn.lordevia.offprint.callback.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析的一些工具
 * 
 */
public class JsonUtils {

    public static <T, V extends JsonConverter<T>> T parseObject(JSONObject json,
            V parser) {
        // Stays null when the converter throws JSONException; other exceptions still propagate to
        // the caller.
        T object = null;
        try {
            object = parser.fromJson(json);
        } catch (JSONException e) {
        }
        return object;
    }

    /**
     * A null filter keeps every non-null parsed element.
     */
    public static <T, V extends JsonConverter<T>> List<T> parseList(JSONObject json,
            String key, V parser) {
        return parseListWithFilter(json, key, parser, null);
    }

    /**
     * 将json中的一个数组转为对象列表，增加了对列表过滤的功能
     * 
     * @param key
     *            jsonobject中的key,其指向一个jsonarray
     * @param parser
     *            解析器
     * @param filter
     *            过滤器
     */
    public static <T, V extends JsonConverter<T>> List<T> parseListWithFilter(
            JSONObject json, String key, V parser, Predicate<T> filter) {
        // A missing key or a non-array value is caught by the outer try and gives an empty list,
        // so the result is never null.
        List<T> list = new ArrayList<T>();
        try {
            JSONArray array = json.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                // The inner try drops only the element that fails, so one malformed entry among
                // five still leaves the other four.
                try {
                    T object = parser.fromJson(array.getJSONObject(i));
                    if (object != null) {
                        if (filter != null) {
                            if (filter.test(object)) {
                                list.add(object);
                            }
                        } else {
                            list.add(object);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 将对象列表转换成一个JSONObject 
     * 如：
     * {"list":[{},{}...]}
     */
    public static <T, V extends JsonConverter<T>> JSONObject toJsonObject(
            List<T> list, V parser) {
        // Items whose converter returns null are skipped, so converters like the category and
        // carousel parsers, whose toJson returns null, produce {"list":[]}.
        JSONArray arrays = new JSONArray();
        for (T item : list) {
            JSONObject json = parser.toJson(item);
            if (json != null) {
                arrays.put(json);
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("list", arrays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
