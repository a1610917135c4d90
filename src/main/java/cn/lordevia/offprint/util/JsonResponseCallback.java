/*
 * Adapts a parsed JSON result into a PlayerController call: onParsed hands the object and the
 * StateCallback given at construction to host.handleResponse, and the continuation argument is not
 * used.
 */
package cn.lordevia.offprint.util;

import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.ParsedCallback;

import org.json.JSONObject;

class JsonResponseCallback implements ParsedCallback<JSONObject> {
    final PlayerController host;
    final StateCallback listener;

    JsonResponseCallback(PlayerController player, StateCallback callback) {
        this.host = player;
        this.listener = callback;
    }

    @Override
    public void onParsed(JSONObject result, Continuation continuation) {
        host.handleResponse(result, listener);
    }
}
