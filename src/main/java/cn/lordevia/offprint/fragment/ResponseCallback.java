/*
 * Passes a successful JSON response to the fragment's handleResponse with a null continuation,
 * unlike ResponseWithErrorCallback, which forwards one.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.api.ResultCallback;

import org.json.JSONObject;

class ResponseCallback implements ResultCallback<JSONObject> {

    final ContentStateFragment fragment;

    ResponseCallback(ContentStateFragment contentStateFragment) {
        this.fragment = contentStateFragment;
    }

    @Override
    public void onResult(JSONObject response) {
        fragment.handleResponse(response, null);
    }
}
