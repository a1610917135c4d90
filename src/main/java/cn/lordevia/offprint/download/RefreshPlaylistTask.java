package cn.lordevia.offprint.download;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.TypeListener;

/**
 * Tells type listeners that the type is now 2.
 */
class RefreshPlaylistTask extends NotifyTask<TypeListener> {

        RefreshPlaylistTask(DownloadFacade manager) {
            this.manager = manager;
        }

        @Override
        public void execute() {
            current.onTypeChanged(2);
        }

        final DownloadFacade manager;
    }
