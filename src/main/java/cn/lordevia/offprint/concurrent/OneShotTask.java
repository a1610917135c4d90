/*
 * Task that runs execute once without walking observers, then wakes any thread waiting on it.
 */
package cn.lordevia.offprint.concurrent;

public abstract class OneShotTask extends NotifyTask<Observer> {

	protected int priority;

	public OneShotTask(int priority) {
		this();
		this.priority = priority;
	}

	public OneShotTask() {
	}

	@Override
	public abstract void execute();

	public final void run() {
		execute();
		notifyIfWaiting();
	}
}
