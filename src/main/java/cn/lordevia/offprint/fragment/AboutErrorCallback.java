package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.net.HttpResult;

/**
 * Request errors are ignored, leaving the about text unchanged.
 */
class AboutErrorCallback implements cn.lordevia.offprint.api.ErrorCallback {
	final AboutFragment2 aboutFragment;

	AboutErrorCallback(AboutFragment2 aboutFragment) {
		this.aboutFragment = aboutFragment;
	}

	@Override
	public void onError(HttpResult apiError) {

	}
}
