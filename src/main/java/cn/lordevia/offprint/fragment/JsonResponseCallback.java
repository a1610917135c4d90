/*
 * Result callback for TextFragment whose onResult ignores the JSON object it receives.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.api.ResultCallback;

import org.json.JSONObject;

class JsonResponseCallback implements ResultCallback<JSONObject> {

    final TextFragment owner;

    JsonResponseCallback(TextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
    }

}
