package cn.lordevia.offprint.download;

import cn.lordevia.offprint.entity.BookEntry;
import cn.lordevia.offprint.entity.DownloadTask;

import java.util.List;

/**
 * Queue of DownloadTasks. Tasks are looked up by id, by downloadId or by list index, and can be
 * grouped by groupId.
 */
public interface DownloadManager3 {
	public abstract void clear();

	/**
	 * start decides whether the task begins right away; the result tells whether it was added.
	 */
	public abstract boolean addTask(DownloadTask task, boolean start, int groupId);

	public abstract void removeTask(int id);

	public abstract void addTasks(List<DownloadTask> tasks, int groupId);

	public abstract void updateTask(DownloadTask task, int groupId);

	public abstract boolean isTaskRunning(int downloadId);

	public abstract void startTask(int id);

	public abstract void pauseTask(int id);

	public abstract DownloadTask getTask(int id);

	public abstract void deleteTask(int id);

	public abstract void resumeTask(int id);

	public abstract List<DownloadTask> getTasks(int groupId);

	public abstract int getProgress(int downloadId);

	public abstract DownloadTask getTaskAt(int index);

	public abstract long[] getTotalSizes();

	public abstract int size();

	public abstract List<BookEntry> getAllTasks();

	public abstract void removeAt(int index);

}
