/*
 * Parsed-response callback that hands both the JSON and the continuation it receives to
 * AdConfig.parseAdSpaces, where JsonCallback passes null instead.
 */
package app.adconfig;

import org.json.JSONObject;

import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.ParsedCallback;

final class JsonResponseCallback implements ParsedCallback<JSONObject> {
	@Override
	public void onParsed(JSONObject responseJson, Continuation doNext) {
		AdConfig.parseAdSpaces(responseJson, doNext);
	}
}
