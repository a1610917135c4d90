/*
 * Passes a single JSON result to SearchFragment.parseSuggestions with a null continuation.
 */
package cn.lordevia.offprint.fragment;

import org.json.JSONObject;

import cn.lordevia.offprint.api.ResultCallback;

class SearchResultCallback implements ResultCallback<JSONObject> {

    final SearchFragment fragment;

    SearchResultCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(JSONObject jo) {
        fragment.parseSuggestions(jo, null);
    }
}
