/*
 * Observer callbacks for download tasks: progress per task, an overall status code, completion
 * with its final TaskState, and failure with an error code. EmptyDownloadListener supplies no-op
 * versions of all of them.
 */
package cn.lordevia.offprint.listener;

import cn.lordevia.offprint.concurrent.Observer;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.DownloadTask;

/**
 * 下载Oberser
 * 
 */
public interface DownloadListener extends Observer {

    public void onDownloadProgress(DownloadTask task, int progress);

    public void onDownloadStatus(int status);

    public void onDownloadComplete(DownloadTask task,TaskState state);

    public void onDownloadFailed(DownloadTask task, int errorCode);

}
