package cn.lordevia.offprint.download;

import cn.lordevia.offprint.callback.Reducer;

/**
 * Reducer that picks the first unfinished task supporting download and tells each later such task
 * to wait; apply always returns null, so callers read chosen. If the manager already has a running
 * download when this is built, nothing is chosen and every eligible task waits. With tasks A
 * completed, then B and C, and nothing running, B is chosen and C waits.
 */
class TaskSelector implements Reducer<Downloader> {
        TaskSelector(DownloadManager field) {
            this.owner = field;
            selected = owner.hasRunningDownload();
            chosen = null;
        }

        @Override
        public Downloader apply(Downloader current, Object entry) {
            if (current.getState() != TaskState.COMPELETED
                    && current.getBean().downloadType.supports(TaskFlag.DOWNLOAD)) {
                if (!selected) {
                    this.chosen = current;
                    selected = true;
                } else {
                    current.waitDownload(false);
                }
            }

            return null;
        }

        private boolean selected;
        public Downloader chosen;

        final DownloadManager owner;
    }
