package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.DownloadType;
import cn.lordevia.offprint.listener.TypeListener;

/**
 * Notifies playlist listeners with the local type once a local scan has finished.
 */
class PlaylistObserver extends NotifyTask<TypeListener> {
    final LocalDataManager manager;

    PlaylistObserver(LocalDataManager owner) {
        manager = owner;
    }

    @Override
    public void execute() {
        current.onTypeChanged(DownloadType.TYPE_LOCAL);
    }
}
