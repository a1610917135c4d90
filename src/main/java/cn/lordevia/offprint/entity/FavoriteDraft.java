/*
 * Validates a new book list and serializes it before submission. createFavorite checks the login
 * result, then the number of books, then the title, and reports the first failure through the
 * callback; otherwise it passes on a built draft. toJson turns that draft into JSON, taking the
 * user id and name from the stored ApiResult's code and message.
 */
package cn.lordevia.offprint.entity;

import cn.lordevia.offprint.callback.ResultCallback;
import cn.lordevia.offprint.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteDraft {

    private ApiResult user = null;
    private String title = "";
    private String summary = "";
    private int[] bookIds = null;
    
    private FavoriteDraft(ApiResult ret, String title, String summary,
            int[] ids) {
        this.user = ret;
        this.title = title;
        this.summary = summary;
        this.bookIds = ids;
    }
    
    public static void createFavorite(ApiResult result, String title, String summary,
            int[] ids, ResultCallback<FavoriteDraft> callback) {
        if (callback == null)
            return;

        // A null result, or one with code -1, counts as not logged in.
        if (result == null || !result.isSuccess()) {
            callback.onError(""); // 请先登录
            return;
        }

        // Example: 2 ids fail, 3 to 50 pass, and 51 fail.
        if (ids == null || ids.length < 3 || ids.length > 50) {
            callback.onError(""); // 书单需选择3~50本书籍
            return;
        }
        
        if (StringUtils.isEmpty(title)) {
            callback.onError(""); // 请输入书单标题
            return;
        }
        
        callback.onSuccess(new FavoriteDraft(result, title, summary, ids));
    }
    
    /**
     * @return 返回json字符串.
     */
    public String toJson() {
        // Stays null when there are no ids or when writing JSON fails, so callers get null in both
        // cases.
        String ret = null;
        
        if (bookIds != null && bookIds.length != 0) {
            JSONObject jsonObj = new JSONObject();
            try {
                JSONArray jsonArr = new JSONArray();
                for (int id : bookIds) {
                    jsonArr.put(id);
                }
                jsonObj.put("Bids", jsonArr);
                jsonObj.put("Title", title);
                jsonObj.put("Summary", summary);
                jsonObj.put("Uid", user.code);
                jsonObj.put("Name", user.message);
                jsonObj.put("FavCnt", 0);
                ret = jsonObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
}
