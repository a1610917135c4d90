package cn.lordevia.offprint.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;

import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.ParsedCallback;

import org.json.JSONObject;

/**
 * Shows the HTML "content" field in TextFragment's text view and makes its links clickable. Null
 * data or empty content leaves the view unchanged.
 */
class DetailContentCallback implements ParsedCallback<JSONObject> {

    final TextFragment fragment;

    DetailContentCallback(TextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onParsed(JSONObject jsonObject, Continuation continuation) {
        if (jsonObject == null) {
            return;
        }
        // optJSONObject returns null when "data" is missing; the view is then left unchanged.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        String original = data.optString("content");

        if (TextUtils.isEmpty(original)) {
            return;
        }
        fragment.textView.setText(Html.fromHtml(original));
        Linkify.addLinks(fragment.textView, Linkify.ALL);
    }
}
