/*
 * Hands a parsed page of suggestions, together with its continuation, to
 * SearchFragment.parseSuggestions.
 */
package cn.lordevia.offprint.fragment;

import org.json.JSONObject;

import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.ParsedCallback;

class SearchPageCallback implements ParsedCallback<JSONObject> {

    final SearchFragment fragment;

    SearchPageCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onParsed(JSONObject result, Continuation con) {
        fragment.parseSuggestions(result, con);
    }
}
