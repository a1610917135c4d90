package cn.lordevia.offprint.util;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.api.RequestConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Data shipped with the app for a request that has neither an answer nor a cache: the asset
 * fallback/CACHEKEY.json, if the build has one.
 */
public final class JsonFallback {

    public static JSONObject load(RequestConfig request) {
        InputStream in = null;
        try {
            in = App.getInstance().getAssets().open("fallback/" + request.getCacheKey() + ".json");
            // "\A" makes next() return the whole stream. An empty asset, a missing asset and bad
            // JSON all end as null.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            return null;
        } finally {
            ByteUtils.close(in);
        }
    }
}
