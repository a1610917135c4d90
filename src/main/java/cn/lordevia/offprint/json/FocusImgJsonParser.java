/*
 * Lazily created singleton that turns one carousel JSON object into a FocusImgBean; toJson returns
 * null, so it only reads. optString and optInt give empty strings and 0 for missing keys, so an
 * absent field never makes fromJson throw.
 */
package cn.lordevia.offprint.json;

import cn.lordevia.offprint.entity.FocusImgBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析轮播图API
 * 
 */
public class FocusImgJsonParser implements JsonConverter<FocusImgBean> {

    private static FocusImgJsonParser instance;

    public static FocusImgJsonParser getInstance() {
        if (instance == null) {
            instance = new FocusImgJsonParser();
        }
        return instance;
    }

    @Override
    public JSONObject toJson(FocusImgBean object) {
        return null;
    }

    @Override
    public FocusImgBean fromJson(JSONObject json) throws JSONException {
        FocusImgBean entity = new FocusImgBean();
        entity.title = json.optString("action");
        entity.link = json.optString("img");
        entity.tag = json.optString("url");
        entity.target = json.optString("name");
        entity.index = json.optInt("pos");
        return entity;
    }

}
