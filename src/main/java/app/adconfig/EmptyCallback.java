/*
 * Error callback whose onError ignores every HttpResult it receives.
 */
package app.adconfig;

import cn.lordevia.offprint.api.ErrorCallback;
import cn.lordevia.offprint.net.HttpResult;

/**
 * Usage:忽略错误的回调
 */
final class EmptyCallback implements ErrorCallback {
	@Override
	public void onError(HttpResult error) {
		// nop
	}
}
