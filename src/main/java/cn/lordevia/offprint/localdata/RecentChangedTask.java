/*
 * Notification task that tells the listener held in NotifyTask's current field that the history
 * download type changed.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.DownloadType;
import cn.lordevia.offprint.listener.TypeListener;

class RecentChangedTask extends NotifyTask<TypeListener> {
	final PlaylistManager	mgr;

	RecentChangedTask(PlaylistManager manager) {
		mgr = manager;
	}

	@Override
	public void execute() {
		this.current.onTypeChanged(DownloadType.TYPE_HISTORY);
	}
}
