package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.TypeListener;

class PlaylistObserver2 extends NotifyTask<TypeListener> {
	final PlaylistManager	mgr;

	PlaylistObserver2(PlaylistManager manager) {
		mgr = manager;
	}

	@Override
	public void execute() {
		this.current.onTypeChanged(1);
	}
}
