package cn.lordevia.offprint.api;

import android.net.Uri;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.util.StringUtils;

/**
 * Every address of the content server. The server comes from the preference server_url, else
 * from the string resource server_url; every API address already holds a query, so "&sig=" can
 * be appended.
 */
public class ApiUrls {

    /**
     * This preference key overrides the server address from resources.
     */
    public static final String PREF_SERVER_URL = "server_url";

    public static String serverUrl() {
        // A missing or empty preference falls back to the string resource.
        String url = PreferenceStore.getString(PREF_SERVER_URL, null);
        if (StringUtils.isEmpty(url)) {
            url = App.getInstance().getString(R.string.server_url);
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static String url(String path, String query) {
        // Every address carries a "?" and a query, so callers can always append "&name=value".
        return serverUrl() + path + "?" + query;
    }

    private static String enc(String s) {
        // Null is encoded as an empty string, which gives for example "key=" with no value.
        return Uri.encode(s == null ? "" : s);
    }

    /** A request cached under its key for one day. */
    private static RequestConfig request(String path, String query, String cacheKey) {
        RequestConfig config = new RequestConfig();
        config.setUrl(url(path, query));
        config.setCacheKey(cacheKey);
        return config;
    }

    /** Categories under a parent category: {"list":[...]}. */
    public static RequestConfig pidListRequest(int pid) {
        return request("/api/categories", "pid=" + pid, "pid_" + pid);
    }

    /** A named group of categories: {"cats":[...]}. */
    public static RequestConfig aloneRequest(String name) {
        // The URL carries the encoded name, and the cache key carries the raw name.
        return request("/api/categories", "alone=" + enc(name), "alone_" + name);
    }

    /** The books of a category. */
    public static RequestConfig cidListRequest(int cid) {
        return request("/api/books", "cid=" + cid, "cid_" + cid);
    }

    public static RequestConfig searchRequest(String keyword) {
        // Each keyword is cached under its own key.
        return request("/api/search", "key=" + enc(keyword), "search_" + keyword);
    }

    public static RequestConfig suggestionRequest(String keyword) {
        // Suggestions are cached per keyword, separately from search results.
        return request("/api/suggest", "key=" + enc(keyword), "suggest_" + keyword);
    }

    /** A book's chapters and details. */
    public static RequestConfig playBeanRequest(BookInfo book) {
        // book must be non-null. Its tableId serves both as the query value and as the cache key.
        return request("/api/chapters", "bookId=" + book.tableId, "book_" + book.tableId);
    }

    public static RequestConfig policyRequest() {
        return request("/api/text", "name=policy", "text_policy");
    }

    public static RequestConfig thirdPartySdkRequest() {
        return request("/api/text", "name=sdk", "text_sdk");
    }

    /** A remote setting, answered as plain text. */
    public static RequestConfig cachedSettingRequest(String key) {
        return request("/api/setting", "key=" + enc(key), "setting_" + key);
    }

    /** The ad spaces and banner images. */
    public static RequestConfig adConfigRequest() {
        return request("/api/adconfig", "v=1", "adconfig");
    }

    /** The latest version of the app: {"versionCode":..,"versionName":..,"url":..}. */
    public static String versionUrl() {
        // A plain address rather than a RequestConfig, so it has no cache key.
        return url("/api/version", "v=1");
    }

    public static String ipDomainUrl() {
        return url("/api/ip", "v=1");
    }

    /** The anti-leech lookup of a chapter's audio. */
    public static String convertUrl(int rid) {
        return url("/api/anti", "rid=" + rid);
    }

    public static String resourceUrlByName(int cid, int bookId, String resPath) {
        // The same path as buildTrackUrl, with a cid in addition.
        return url("/audio/file", "cid=" + cid + "&bookId=" + bookId + "&path=" + enc(resPath));
    }

    public static String resourceUrlWithType(int cid, int bookId, int rid, String format) {
        // format is encoded, and the numeric ids are used as they are.
        return url("/audio/track", "cid=" + cid + "&bookId=" + bookId + "&rid=" + rid + "&format=" + enc(format));
    }

    public static String buildTrackUrl(int bookId, String resPath) {
        return url("/audio/file", "bookId=" + bookId + "&path=" + enc(resPath));
    }

    public static String categoryImageUrl(String relative) {
        return url("/img/category", "name=" + enc(relative));
    }

    public static String bookCoverUrl(int tableId, String img) {
        return url("/img/cover", "bookId=" + tableId);
    }
}
