/*
 * Converts books to and from JSON with two constants whose 14 keys name the same BookInfo fields
 * in the same order, so keys[i] always means one field. fromJson requires only the table id and
 * fills the rest with defaults. fromIntent rebuilds a partial book from shortcut extras without
 * the key lists, so it behaves the same for both constants.
 */
package cn.lordevia.offprint.json;

import android.content.Intent;

import cn.lordevia.offprint.entity.BookInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Books to and from JSON: Network reads the server's keys, Local the keys of the app's own cache.
 */
public enum PlayEntityStore implements JsonConverter<BookInfo> {

    Local("tableId", "title", "artist", "count", "listenCount", "imageUrl", "type", "summary",
            "resourceId", "categoryId", "volume", "popularity", "newChapter", "year"),
    Network("Id", "Name", "Artist", "Count", "LisCount", "Img", "Type", "Summary",
            "Pid", "Cid", "Volume", "Hot", "New", "Ni");

    private final String[] keys;

    PlayEntityStore(String... keys) {
        this.keys = keys;
    }

    @Override
    public JSONObject toJson(BookInfo b) {
        try {
            // put leaves null strings out, so they read back as "" through fromJson.
            return new JSONObject().put(keys[0], b.tableId).put(keys[1], b.title).put(keys[2], b.artist)
                    .put(keys[3], b.count).put(keys[4], b.listenCount).put(keys[5], b.imageUrl)
                    .put(keys[6], b.type).put(keys[7], b.summary).put(keys[8], b.resourceId)
                    .put(keys[9], b.categoryId).put(keys[10], b.volume).put(keys[11], b.popularity)
                    .put(keys[12], b.newChapter).put(keys[13], b.year);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public BookInfo fromJson(JSONObject json) throws JSONException {
        BookInfo b = new BookInfo();
        // This is the only required field: without a numeric id, JSONException stops the parse.
        b.tableId = json.getInt(keys[0]);
        b.title = json.optString(keys[1], "");
        b.artist = json.optString(keys[2], "");
        b.count = json.optInt(keys[3]);
        b.listenCount = json.optLong(keys[4]);
        b.imageUrl = json.optString(keys[5], "");
        b.type = json.optInt(keys[6]);
        b.summary = json.optString(keys[7], "");
        b.resourceId = json.optInt(keys[8]);
        b.categoryId = json.optInt(keys[9]);
        b.volume = json.optInt(keys[10]);
        b.popularity = json.optInt(keys[11]);
        b.newChapter = json.optInt(keys[12]);
        // year falls back to 1, not 0, when absent.
        b.year = json.optInt(keys[13], 1);
        return b;
    }

    /** The book of a launcher shortcut (BookInfo.createLauncherShortcut), or null without one. */
    public BookInfo fromIntent(Intent intent) {
        // Without an "Id" extra there is no book. Other missing extras give null strings and zero
        // numbers.
        if (intent == null || !intent.hasExtra("Id")) {
            return null;
        }
        BookInfo b = new BookInfo();
        b.tableId = intent.getIntExtra("Id", 0);
        // The title extra is "Title", not the Network key "Name". Fields not read here keep
        // BookInfo's defaults.
        b.title = intent.getStringExtra("Title");
        b.artist = intent.getStringExtra("Artist");
        b.count = intent.getIntExtra("Count", 0);
        b.listenCount = intent.getLongExtra("LisCount", 0);
        b.imageUrl = intent.getStringExtra("Img");
        b.type = intent.getIntExtra("Type", 0);
        return b;
    }
}
