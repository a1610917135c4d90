/*
 * Reads fields from a JSON object and falls back to the default for a null object, a missing key
 * or a value of the wrong kind.
 */
package cn.lordevia.offprint.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe getters with defaults for server JSON.
 */
public final class JsonUtils {

    public static String getString(JSONObject json, String key, String def) {
        // The explicit null check stops a JSON null from coming back as the text "null".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    /** Numbers sent as text are read too. */
    public static int getInt(JSONObject json, String key, int def) {
        if (json == null || !json.has(key)) {
            return def;
        }
        // A text value such as "12" gives 12, and a non-numeric one gives def.
        return json.optInt(key, def);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
