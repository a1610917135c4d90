/*
 * Player listener that, when playback reports completion, asks the manager to retry failed tasks
 * of its current group; other play-state changes are ignored.
 */
package cn.lordevia.offprint.download;

import cn.lordevia.offprint.listener.EmptyPlayerListener;

 class StateChangeAdapter extends EmptyPlayerListener {
        StateChangeAdapter(DownloadManager field) {
            this.owner = field;
        }

        @Override
        public void onPlayStateChanged(boolean isPlaying, boolean isCompleted) {
            if (isCompleted) {
                owner.retryFailed(owner.currentGroupId);
            }
        }

        final DownloadManager owner;
    }
