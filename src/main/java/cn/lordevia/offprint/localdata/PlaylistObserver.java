package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.TypeListener;

/**
 * Notifies playlist listeners with type 8 once a local scan has finished.
 */
class PlaylistObserver extends NotifyTask<TypeListener> {
    final LocalDataManager manager;

    PlaylistObserver(LocalDataManager owner) {
        manager = owner;
    }

    @Override
    public void execute() {
        current.onTypeChanged(8);
    }
}
