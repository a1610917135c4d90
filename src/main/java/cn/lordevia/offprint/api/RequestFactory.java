/*
 * Builds CachedRequest instances, each paired with a shared codec instance for one reply format:
 * JsonCodec, SignedJsonCodec, StringCodec or ZipCodec. Only the StringCodec variant changes a
 * default, limiting the GET attempts.
 */
package cn.lordevia.offprint.api;

import cn.lordevia.offprint.codec.JsonCodec;
import cn.lordevia.offprint.codec.SignedJsonCodec;
import cn.lordevia.offprint.codec.StringCodec;
import cn.lordevia.offprint.codec.ZipCodec;

import org.json.JSONObject;

public class RequestFactory {

    public static CachedRequest<JSONObject,JsonCodec> createObjectRequest(){
        return new CachedRequest<JSONObject,JsonCodec>(JsonCodec.getInstance());
    }

    public static CachedRequest<JSONObject,SignedJsonCodec> createJsonRequest(){
        return new CachedRequest<JSONObject,SignedJsonCodec>(SignedJsonCodec.getInstance());
    }

    public static CachedRequest<String,StringCodec> createStringRequestNoRetry(){
        CachedRequest<String,StringCodec> ret = new  CachedRequest<String,StringCodec>(StringCodec.getInstance());
        // Because of the do-while in execute, 0 still allows one GET, so this request tries
        // exactly once.
        ret.maxRetries = 0;
        return ret;
    }

    public static CachedRequest<String,ZipCodec> createStringRequest(){
        return new  CachedRequest<String,ZipCodec>(ZipCodec.getInstance());
    }
}
