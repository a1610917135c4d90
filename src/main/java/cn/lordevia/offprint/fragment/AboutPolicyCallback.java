/*
 * Result callback handed to the policy request alongside the parsed callback; its onResult does
 * nothing with the JSON it receives.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.api.ResultCallback;

import org.json.JSONObject;

class AboutPolicyCallback implements ResultCallback<JSONObject> {
	final PrivacyPolicyFragment aboutFragment;

	AboutPolicyCallback(PrivacyPolicyFragment aboutFragment) {
		this.aboutFragment = aboutFragment;
	}

	@Override
	public void onResult(JSONObject json) {
	}
}
