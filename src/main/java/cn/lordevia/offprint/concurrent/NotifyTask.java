package cn.lordevia.offprint.concurrent;

import java.util.ArrayList;

public abstract class NotifyTask<T extends Observer> implements Runnable {

	public EventType observerId = EventType.OBSERVER_ID_RESERVE;
	protected T current;
	public boolean waiting = false;

	protected final void notifyIfWaiting() {
		if (waiting) {
			synchronized (this) {
				notify();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void run() {
		// If the bus is stopped, no observer is called, but a waiting thread is still woken.
		if (!EventBus.stopped) {
			int observerId = this.observerId.ordinal();
			ArrayList<Observer> observers = EventBus.observers.get(observerId);
			// The frame records the observer count at push time; MessageManager adjusts count and
			// cursor when observers are added or removed during the loop, so indices stay valid.
			NestFrame frame = MessageManager.push(observerId, observers.size());
			try {
				for (; frame.cursor < frame.count; frame.cursor++) {
					current = (T) observers.get(frame.cursor);
					execute();
				}
			} finally {
				// The current observer is cleared so the task does not keep a reference to the last
				// observer after delivery; the frame is popped even when an observer throws.
				current = null;
				MessageManager.pop();
			}
		}
		notifyIfWaiting();
	}

	public abstract void execute();
}
