/*
 * Validates a comment before it is sent, then serializes it to JSON. submitComment checks the
 * poster's name and then the comment length, and passes a built CommentPost to the callback only
 * when both checks pass. toJson then writes the four fields under fixed keys.
 */
package cn.lordevia.offprint.entity;

import cn.lordevia.offprint.callback.ResultCallback;
import cn.lordevia.offprint.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPost {
    
    private int uid;
    private String name = "";
    private int blid;
    private String comment = "";
    
    private CommentPost(int uid, String name, int blid, String comment) {
        this.uid = uid;
        this.name = name;
        this.blid = blid;
        this.comment = comment;
    }

    public static void submitComment(int uid, String name, int blid, String comment,
            ResultCallback<CommentPost> callback) {
        // Without a callback there is nowhere to report a result, so no checks run.
        if (callback == null) {
            return;
        }
        
        if (StringUtils.isEmpty(name)) {
            callback.onError(""); // 请先登录
            return;
        }
        
        // length counts UTF-16 chars: 5 chars are rejected, 6 through 500 inclusive pass, and 501
        // are rejected.
        int length = comment.length();
        if (length < 6 || length > 500) {
            callback.onError(""); // 评论内容6~500个字
            return;
        }
        
        callback.onSuccess(new CommentPost(uid, name, blid, comment));
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Uid", uid);
            jsonObject.put("Name", name);
            jsonObject.put("Blid", blid);
            jsonObject.put("Comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the result is null, so callers must handle a null string.
            return null;
        }
        
        return jsonObject.toString();
    }
}
