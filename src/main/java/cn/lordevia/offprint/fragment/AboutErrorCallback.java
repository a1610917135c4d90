/*
 * Error callback for the policy request; onError does nothing, so on failure the text view keeps
 * whatever the layout shows.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.net.HttpResult;

class AboutErrorCallback implements cn.lordevia.offprint.api.ErrorCallback {
	final PrivacyPolicyFragment aboutFragment;

	AboutErrorCallback(PrivacyPolicyFragment aboutFragment) {
		this.aboutFragment = aboutFragment;
	}

	@Override
	public void onError(HttpResult apiError) {

	}
}
