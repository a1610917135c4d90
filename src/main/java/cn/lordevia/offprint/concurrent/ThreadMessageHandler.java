/*
 * Supplies a Handler. The no-argument constructor starts its own HandlerThread and binds to that
 * looper. The Looper constructor binds to the given looper and leaves thread null.
 */
package cn.lordevia.offprint.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 消息请求处理Handler
 */
public final class ThreadMessageHandler {

	private HandlerThread thread = null;
	private Handler handler = null;

	public ThreadMessageHandler() {
		super();
		thread = new HandlerThread("core.ThreadMessageHandler");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public Handler getHandler() {
		return handler;
	}

	public ThreadMessageHandler(Looper looper) {
		super();
		handler = new Handler(looper);
	}
}
