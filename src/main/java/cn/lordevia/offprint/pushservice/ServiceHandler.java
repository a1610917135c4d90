/*
 * Handler bound to MessageService whose handleMessage ignores every message.
 */
package cn.lordevia.offprint.pushservice;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("deprecation")
class ServiceHandler extends Handler {
	final MessageService service;

	ServiceHandler(MessageService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
