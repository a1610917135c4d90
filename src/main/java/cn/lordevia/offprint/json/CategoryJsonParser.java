/*
 * Builds a CategoryBean from one category JSON object and serves as the single JsonConverter for
 * categories; toJson returns null, so it only reads. Several fields are read under a lowercase key
 * first and fall back to a capitalised key when the first gives an empty or zero value. A missing
 * or relative image name is turned into a full address through ApiUrls.categoryImageUrl.
 */
package cn.lordevia.offprint.json;

import android.text.TextUtils;

import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.entity.CategoryBean;
import cn.lordevia.offprint.util.JsonUtils;
import cn.lordevia.offprint.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类List Json解析器
 * 
 */
public class CategoryJsonParser implements JsonConverter<CategoryBean> {
    /**
     * Created eagerly when the class loads; with the constructor private, getInstance is the only
     * way to reach it.
     */
    private static CategoryJsonParser INSTANCE = new CategoryJsonParser();

    private CategoryJsonParser() {
    }

    public static CategoryJsonParser getInstance() {
        return INSTANCE;
    }

    @Override
    public JSONObject toJson(CategoryBean object) {
        return null;
    }

    @Override
    public CategoryBean fromJson(JSONObject json) throws JSONException {
        CategoryBean entity = new CategoryBean();
        entity.name = JsonUtils.getString(json, "name", "");
        if (TextUtils.isEmpty(entity.name)) {
            entity.name = JsonUtils.getString(json, "Name", "");
        }
        // 0 counts as absent here: a cid of 0 falls through to Id, and if both keys are missing
        // catId stays 0.
        entity.catId = JsonUtils.getInt(json, "cid", 0);
        if (entity.catId == 0) {
            entity.catId = JsonUtils.getInt(json, "Id", 0);
        }

        // Type defaults to 2 when the key is missing and, unlike its neighbours, has no lowercase
        // fallback.
        entity.type = JsonUtils.getInt(json, "Type", 2);
        entity.count = JsonUtils.getInt(json, "count", 0);
        if (entity.count == 0) {
            entity.count = JsonUtils.getInt(json, "Count", 0);
        }
        String imageUrl = JsonUtils.getString(json, "Img", StringUtils.Empty);
        entity.parentId = JsonUtils.getInt(json, "pid", 0);

        // With no Img value the file name comes from the id, e.g. catId 42 gives "42.jpg", which
        // is then resolved as a relative path below; catId is final by this point because it was
        // read above.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = entity.catId + ".jpg";
        }

        // 相对路径需拼接为完整的图片地址
        if (!imageUrl.startsWith("http") && !imageUrl.startsWith("https")) {
            entity.imageUrl = ApiUrls.categoryImageUrl(imageUrl);
        } else {
            entity.imageUrl = imageUrl;
        }
        entity.index = JsonUtils.getInt(json, "position", 0);
        return entity;
    }

}
