/*
 * Implements each of the four DownloadListener callbacks as a no-op, so a subclass overrides only
 * the events it needs instead of all four.
 */
package cn.lordevia.offprint.listener;

import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.DownloadTask;

/**
 * 下载Observer的空实现
 * 
 */
public class EmptyDownloadListener implements DownloadListener {

    @Override
    public void onDownloadProgress(DownloadTask task, int progress) {

    }

    @Override
    public void onDownloadStatus(int status) {

    }

    @Override
    public void onDownloadComplete(DownloadTask task,TaskState state) {
        
    }

    @Override
    public void onDownloadFailed(DownloadTask task, int errorCode) {

    }

}
