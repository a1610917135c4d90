/*
 * Two-way mapping between a model type and a JSONObject, which JsonUtils drives for single objects
 * and arrays.
 */
package cn.lordevia.offprint.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析器
 * 
 */
public interface JsonConverter<T> {

    public JSONObject toJson(T object);

    public T fromJson(JSONObject json) throws JSONException;
}
