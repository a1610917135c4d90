/*
 * Forwards parsed JSON together with its Continuation to the fragment's handleResponse. That is
 * the argument ResponseCallback and CacheLoadCallback leave null.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.ParsedCallback;

import org.json.JSONObject;

class ResponseWithErrorCallback implements ParsedCallback<JSONObject> {

    final ContentStateFragment fragment;

    ResponseWithErrorCallback(ContentStateFragment contentStateFragment) {
        this.fragment = contentStateFragment;
    }

    @Override
    public void onParsed(JSONObject parsed, Continuation task) {
        fragment.handleResponse(parsed, task);
    }

}
