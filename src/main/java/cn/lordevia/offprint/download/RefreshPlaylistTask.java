/*
 * Notification posted by the facade on the playlist channel; execute calls onTypeChanged with
 * TYPE_DOWNLOAD on the current type listener. It keeps the facade that posted it.
 */
package cn.lordevia.offprint.download;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.DownloadType;
import cn.lordevia.offprint.listener.TypeListener;

/**
 * Tells type listeners that the download list changed.
 */
class RefreshPlaylistTask extends NotifyTask<TypeListener> {

        RefreshPlaylistTask(DownloadFacade manager) {
            this.manager = manager;
        }

        @Override
        public void execute() {
            current.onTypeChanged(DownloadType.TYPE_DOWNLOAD);
        }

        final DownloadFacade manager;
    }
