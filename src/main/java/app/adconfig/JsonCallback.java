/*
 * Result callback that passes the JSON response to AdConfig.parseAdSpaces with a null
 * continuation.
 */
package app.adconfig;

import org.json.JSONObject;

import cn.lordevia.offprint.api.ResultCallback;

final class JsonCallback implements ResultCallback<JSONObject> {
	@Override
	public void onResult(JSONObject result) {
		AdConfig.parseAdSpaces(result, null);
	}
}
