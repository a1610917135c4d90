/*
 * Keeps the server's ad config in static fields that the screens read. request() fetches it
 * through the request layer's callbacks. parseAdSpaces turns the JSON into ad spaces by name, the
 * three counts and the banner list, replaces each field whole, then runs an optional continuation.
 * Until a parse succeeds, the spaces and banners are null and the counts keep their defaults.
 */
package app.adconfig;

import android.os.Build;

import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.RequestFactory;
import cn.lordevia.offprint.entity.FocusImgBean;
import cn.lordevia.offprint.entity.PageQuery;
import cn.lordevia.offprint.json.FocusImgJsonParser;
import cn.lordevia.offprint.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad spaces of the lists, the ad counts and the banner images, from the server's ad config:
 * {"spaces":{name:{"id":posId,"max":n,"pos":[row,...]}}, "counts":[load, maxShow, bannerHeight],
 * "focus":[banner,...]}.
 */
public class AdConfig {

    /**
     * Keyed by space name, and replaced by a new map on each parse rather than edited in place.
     */
    private static Map<String, PageQuery> adSpaces;

    /** Load count, max shows before a reload, banner height in 720-wide units. */
    private static int[] adCounts = {0, 0, 300};

    private static List<FocusImgBean> focusImages;

    public static boolean isSdkAtLeast11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isSdkAtLeast12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /** Reads the cached config at once, then asks the server for a fresh one. */
    public static void request() {
        RequestFactory.createJsonRequest().startWithCache(ApiUrls.adConfigRequest(), new JsonCallback(), false,
                new JsonResponseCallback(), new EmptyCallback());
    }

    /** Keeps the config; a given continuation then stores it in the cache. */
    public static void parseAdSpaces(JSONObject json, Continuation doNext) {
        // A null config changes nothing and skips the continuation.
        if (json == null) {
            return;
        }
        Map<String, PageQuery> spaces = new HashMap<String, PageQuery>();
        JSONObject jsonSpaces = json.optJSONObject("spaces");
        if (jsonSpaces != null) {
            JSONArray names = jsonSpaces.names();
            // names() is null for an empty spaces object, so the loop then runs zero times.
            for (int i = 0; names != null && i < names.length(); i++) {
                JSONObject space = jsonSpaces.optJSONObject(names.optString(i));
                if (space == null) {
                    continue;
                }
                PageQuery query = new PageQuery();
                query.keyword = space.optString("id");
                // Without "max" the PageQuery default page size stays. For example,
                // "home":{"id":"a","max":2,"pos":[3,8]} gives keyword "a", pageSize 2 and ids [3,
                // 8].
                query.pageSize = space.optInt("max", query.pageSize);
                query.ids = new ArrayList<Integer>();
                JSONArray pos = space.optJSONArray("pos");
                for (int k = 0; pos != null && k < pos.length(); k++) {
                    query.ids.add(pos.optInt(k));
                }
                spaces.put(names.optString(i), query);
            }
        }
        adSpaces = spaces;
        JSONArray counts = json.optJSONArray("counts");
        // With fewer than three counts the previous array is kept; entries past the third are
        // ignored, and non-numeric ones become 0.
        if (counts != null && counts.length() >= 3) {
            adCounts = new int[]{counts.optInt(0), counts.optInt(1), counts.optInt(2)};
        }
        focusImages = JsonUtils.parseList(json, "focus", FocusImgJsonParser.getInstance());
        // Runs after every field is set, so the continuation sees the new config.
        if (doNext != null) {
            doNext.resume();
        }
    }

    public static Map<String, PageQuery> loadAdSpaces() {
        return adSpaces;
    }

    /**
     * Returns the shared array itself, so writing into it changes what every caller reads.
     */
    public static int[] getAdCounts() {
        return adCounts;
    }

    public static List<FocusImgBean> getFocusImages() {
        return focusImages;
    }
}
