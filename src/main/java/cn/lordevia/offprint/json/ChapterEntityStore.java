/*
 * Converts chapters to and from JSON with two key sets that list the same eight ChapterInfo fields
 * in the same order, so keys[i] always names one field. No key is shared between the two sets, so
 * reading with one constant what the other wrote throws at the required resource id.
 */
package cn.lordevia.offprint.json;

import cn.lordevia.offprint.entity.ChapterInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chapters to and from JSON: Network reads the server's keys, Local the keys of the app's own
 * cache. The chapter's resource id is kept in ChapterInfo.size.
 */
public enum ChapterEntityStore implements JsonConverter<ChapterInfo> {

    Local("chapterId", "title", "sig", "duration", "index", "rid", "path", "extra"),
    Network("Id", "Name", "Sig", "Duration", "Index", "Rid", "Path", "ResPath");

    private final String[] keys;

    ChapterEntityStore(String... keys) {
        this.keys = keys;
    }

    @Override
    public JSONObject toJson(ChapterInfo c) {
        try {
            // put with a null value leaves the key out. Null strings then come back through
            // fromJson as "", and path as null.
            return new JSONObject().put(keys[0], c.chapterId).put(keys[1], c.title).put(keys[2], c.sig)
                    .put(keys[3], c.duration).put(keys[4], c.index).put(keys[5], c.size)
                    .put(keys[6], c.path).put(keys[7], c.extra);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public ChapterInfo fromJson(JSONObject json) throws JSONException {
        ChapterInfo c = new ChapterInfo();
        c.chapterId = json.optInt(keys[0]);
        c.title = json.optString(keys[1], "");
        c.sig = json.optString(keys[2], "");
        c.duration = json.optInt(keys[3]);
        c.index = json.optInt(keys[4]);
        // This is the only required field: a missing or non-numeric id throws JSONException and
        // fails the whole chapter.
        c.size = json.getInt(keys[5]);
        c.path = json.optString(keys[6], null);
        c.extra = json.optString(keys[7], "");
        return c;
    }
}
