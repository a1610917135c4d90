/*
 * Dispatches download messages: what is a DownloadEvent ordinal, obj the DownloadTask, and arg1
 * holds an ErrorCode ordinal, a file length or a TaskState ordinal depending on the event. Each
 * event is forwarded to one of the manager's methods, and errors also decide whether the whole
 * book is paused.
 */
package cn.lordevia.offprint.download;

import android.os.Handler;
import android.os.Message;

import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.NetworkStateUtil;

 class EventHandler extends Handler {
        EventHandler(DownloadManager field) {
            this.owner = field;
        }

        /*
         * 分发下载状态、进度、文件长度及错误消息
         */

        @Override
        public void handleMessage(Message msg) {
            DownloadTask details = (DownloadTask) msg.obj;
            // Messages without a task are dropped.
            if (details == null) {
                return;
            }

            // An out-of-range what throws here, since this lookup happens outside the try block.
            DownloadEvent target = DownloadEvent.values()[msg.what];
            switch (target) {
                case ERROR:
                    // With no network the book's tasks are paused without marking this task
                    // failed.
                    if (!NetworkStateUtil.isNetworkAvailable()) {
                        owner.pauseAll(details.bookId);
                        return;
                    }
                    try {
                        // A bad arg1 index is caught below, and the task then just ends up FAILED.
                        ErrorCode err = ErrorCode.values()[msg.arg1];
                        if (err == ErrorCode.NOT_ENOUGH_SPACE) {
                            // The toast is skipped when the failing task is the item currently
                            // playing, but the task is still failed and its book paused.
                            if (!PlayManager.getInstance().isCurrentItemId(details.rid)) {
                                DateUtils.showToast(AppConstants.TIP_NO_SPACE);

                            }
                            owner.onStatusChanged(details, TaskState.FAILED.ordinal());
                            owner.pauseAll(details.bookId);
                            break;
                        } else if (err == ErrorCode.LIMITED) {
                            owner.showCacheLimitDialog();
                            owner.onStatusChanged(details, TaskState.FAILED.ordinal());
                            owner.pauseAll(details.bookId);
                            break;
                        }
                    } catch (Exception e) {
                        AppLog.error("下载", e);
                    }
                    owner.onStatusChanged(details, TaskState.FAILED.ordinal());
                    break;
                case FILELENGTH_REPORT:
                    // arg1 carries the file length for this event.
                    owner.notifyFileLength(details, msg.arg1);
                    break;
                case PROGRESS_REPORT:
                    owner.notifyProgress(details);
                    break;
                case STATE_CHANGED:
                    owner.onStatusChanged(details, msg.arg1);
                    break;
            }
        }

        final DownloadManager owner;
    }
