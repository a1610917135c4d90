/*
 * Declares the operations of a queue of DownloadTask downloads organised into groups, addressed by
 * group id, task id, download id or list index. It covers adding single or batched tasks to a
 * group, cache-only starts, starting, pausing and deleting groups or single tasks, completion and
 * progress queries, the book entries for the groups, cache clearing and an onExit hook.
 */
package cn.lordevia.offprint.download;

import cn.lordevia.offprint.entity.BookEntry;
import cn.lordevia.offprint.entity.DownloadTask;

import java.util.List;

public interface DownloadQueue {
	public abstract void onExit();

	public abstract boolean addDownload(DownloadTask task, boolean start, int groupId);

	public abstract void pauseGroup(int id);

	public abstract void addDownloads(List<DownloadTask> tasks, int groupId);

	public abstract void startCache(DownloadTask task, int groupId);

	public abstract boolean isDownloaded(int downloadId);

	public abstract void deleteGroup(int id);

	public abstract void startGroup(int id);

	public abstract DownloadTask getDownloadTask(int id);

	public abstract void resumeTask(int id);

	public abstract void deleteTask(int id);

	public abstract List<DownloadTask> getDownloadTasks(int groupId);

	public abstract int getCompletedCount(int downloadId);

	public abstract DownloadTask getTask(int index);

	public abstract long[] clearCache();

	public abstract int getDownloadingGroupId();

	public abstract List<BookEntry> getDownloadGroups();

	public abstract void stopTask(int index);

}
