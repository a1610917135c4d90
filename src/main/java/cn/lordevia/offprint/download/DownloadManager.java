/*
 * Keeps an in-memory registry of chapter download tasks, indexed by task id and grouped per book,
 * mirrors it to BookDatabase, and schedules the tasks. The first getInstance call loads saved
 * tasks and book rows, then registers an app observer. A task runs in Cache mode (playback),
 * Download mode or CAndD (both); only download-capable tasks block the queue. startTask records a
 * running id, and onTaskFinished releases it and starts the next WAITING task, first in the same
 * book and then across books. Changes reach listeners as posts on the EventBus download channel.
 */
package cn.lordevia.offprint.download;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.gdt.AdManager;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.database.BookDatabase;
import cn.lordevia.offprint.entity.BookEntry;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.listener.PlayerListener;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.sort.ItemPriorityComparator;
import cn.lordevia.offprint.util.DownloadLimiter;
import cn.lordevia.offprint.util.FileUtil;
import cn.lordevia.offprint.util.ListUtils;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.util.StorageUtils;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.view.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 下载管理器
 */

public class DownloadManager implements DownloadQueue {

    public static final int ADD_DOWN_NUM = 50;

    /**
     * Single instance, created and filled from the database on the first getInstance call.
     */
    private static DownloadManager instance;
    /**
     * Ids of tasks passed to startTask and not yet released, covering both cache and download
     * tasks; static, so shared by every caller.
     */
    private static HashSet<Integer> runningIds = new HashSet<>();
    /**
     * Maps each task id (rid) to its Downloader, for every registered task whatever its mode.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, Downloader> tasksById = new HashMap<>();
    /**
     * Maps a book id to its tasks in ascending priority order, kept by addTask's insertion and
     * addTasks' sort; a list is removed once it becomes empty.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, List<Downloader>> tasksByGroup = new HashMap<>();

    /**
     * The one task started by startCache for playback, with the state it had before starting;
     * emptied by pauseCache, onTaskFinished and onExit.
     */
    private TaskHolder cacheTask = new TaskHolder();

    /* book info of each book */
    private SparseArray<BookInfo> groupInfos = new SparseArray<>();

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
            // load from DB
            instance.loadFromDatabase();
        }
        return instance;
    }

    private DownloadManager() {
    }

    /**
     * Book id of the most recently started task, also set by pauseAll.
     */
    int currentGroupId = 0;

    /**
     * Passed to every Downloader this class creates.
     */
    private Handler handler = new EventHandler(this);

    /**
     * Registered on the app channel in loadFromDatabase.
     */
    private PlayerListener observer = new StateChangeAdapter(this);

    /**
     * Returns the first WAITING, download-capable task of a book. When the book's year is 2 (the
     * sourceType stored by createGroupInfo) it scans from the end, so with priorities [1,2,3] all
     * waiting it returns 3; otherwise it returns 1. Returns null for an unknown book or when
     * nothing waits.
     */
    private Downloader findNextWaiting(int groupId) {
        BookInfo group = groupInfos.get(groupId);
        List<Downloader> list = tasksByGroup.get(groupId);
        if (list == null) {
            return null;
        }
        if (group != null && group.year == 2) {
            for (int i = list.size() - 1; i >= 0; i--) {
                Downloader task = list.get(i);
                DownloadTask entity = task.getBean();
                if (entity != null && task.getState() == TaskState.WAITING && entity.downloadType.supports(TaskFlag.DOWNLOAD)) {
                    return task;
                }
            }
        } else {
            for (Downloader task : list) {
                DownloadTask entity = task.getBean();
                if (entity != null && task.getState() == TaskState.WAITING && entity.downloadType.supports(TaskFlag.DOWNLOAD)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Unfinished download-capable tasks come back as PAUSE, so nothing resumes on its own after a
     * restart. Progress is recomputed as a capped percentage, e.g. 300 of 1200 bytes gives 25; a
     * totalLen of 0 keeps the stored value and avoids dividing by zero.
     */
    private void loadFromDatabase() {
        List<DownloadTask> list = BookDatabase.getInstance().getAllDetails();
        if (list != null) {
            for (DownloadTask entity : list) {
                if (entity.downloadType.supports(TaskFlag.DOWNLOAD)) {
                    if (entity.status != TaskState.COMPELETED) {
                        entity.status = TaskState.PAUSE;
                    }
                }
                if (entity.totalLen != 0) {
                    entity.progress = (int) (100.d * (double) entity.downloadLen / (double) entity.totalLen);
                    if (entity.progress > 100) {
                        entity.progress = 100;
                    }
                }
            }
            addTasks(list);
        }
        List<BookEntry> bookList = BookDatabase.getInstance().getAllDirs();
        if (bookList != null) {
            for (BookEntry info : bookList) {
                groupInfos.append(info.tableId, info);
            }
        }
        // Registered only after tasks and book info are in place.
        EventBus.getInstance().register(EventType.OBSERVER_APP, observer);
    }

    /**
     * Inserts before the first task with a strictly larger priority, so equal priorities keep
     * arrival order. With [1,3,3], a new 2 goes to index 1 and a new 3 goes to the end. An unknown
     * book also gets info built from this task, with sourceType as its year.
     */
    private void addTask(Downloader task, int sourceType) {
        if (task == null) {
            return;
        }
        int taskId = task.getDownloadId();
        tasksById.put(taskId, task);
        int groupId = task.getId();

        List<Downloader> taskList = tasksByGroup.get(groupId);
        if (taskList != null) {
            int p = task.getBean().priority;
            int i = 0;
            for (; i < taskList.size(); i++) {
                if (p < taskList.get(i).getBean().priority) {
                    taskList.add(i, task);
                    break;
                }
            }
            // An insert grows the list, so i can no longer equal its size; equality means no
            // larger priority was found and the task belongs at the end.
            if (i == taskList.size()) {
                taskList.add(task);
            }
        } else {
            List<Downloader> newTaskList = new ArrayList<>();
            newTaskList.add(task);
            tasksByGroup.put(groupId, newTaskList);
        }
        if (groupInfos.get(groupId) == null) {
            BookInfo groupInfo = createGroupInfo(task.getBean(), sourceType);
            groupInfos.put(groupId, groupInfo);
        }
    }

    /**
     * Bulk registration. It buckets new downloaders by bookId, merges each bucket with that book's
     * existing list and sorts the whole list by priority. Unlike addTask, it creates no book info.
     */
    private void addTasks(List<DownloadTask> entities) {
        if (entities == null) {
            return;
        }
        SparseArray<List<Downloader>> arrays = new SparseArray<>();
        for (DownloadTask entity : entities) {
            // add into tasksById and add to list in group
            Downloader downloader = new Downloader(entity, handler);
            tasksById.put(entity.rid, downloader);

            List<Downloader> list = arrays.get(entity.bookId);
            if (list == null) {
                list = new ArrayList<>();
                list.add(downloader);
                arrays.put(entity.bookId, list);
            } else {
                list.add(downloader);
            }
        }

        for (int i = 0; i < arrays.size(); i++) {
            List<Downloader> tasks = arrays.valueAt(i);
            if (tasks == null || tasks.size() == 0) {
                continue;
            }
            int groupId = arrays.keyAt(i);
            List<Downloader> existTasks = tasksByGroup.get(groupId);
            if (existTasks != null) {
                tasks.addAll(existTasks);
            }

            // sort by priority
            Collections.sort(tasks, ItemPriorityComparator.getInstance());
            tasksByGroup.put(groupId, tasks);
        }
    }

    /**
     * Only unlinks the task from both maps. The caller must stop the downloader, release its
     * running id and delete the database row.
     */
    private void removeTask(Downloader task) {
        if (task == null) {
            return;
        }
        tasksById.remove(task.getDownloadId());
        int groupId = task.getId();
        if (tasksByGroup.containsKey(groupId)) {
            List<Downloader> taskList = tasksByGroup.get(groupId);
            taskList.remove(task);
            if (taskList.size() == 0) {
                tasksByGroup.remove(groupId);
            }
        }
    }

    /**
     * Does not check hasRunningDownload; startNextInQueue and resumeTask check before calling,
     * while startCache calls it directly.
     */
    private void startTask(Downloader task) {
        // The id is recorded as running and its book as the current group; the id is dropped
        // again in onTaskFinished, pauseGroup, pauseCache, deleteTask, deleteGroup or pauseAll.
        if (task == null || runningIds == null) {
            return;
        }
        runningIds.add(task.getDownloadId());
        currentGroupId = task.getId();
        task.start();
    }

    /**
     * Persists the progress of running downloads and drops the cache holder.
     */
    @Override
    public void onExit() {
        saveDownloading();
        if (cacheTask != null) {
            cacheTask.clear();
        }
    }

    @Override
    public boolean addDownload(DownloadTask model, boolean autoStart, int sourceType) {
        if (runningIds.contains(model.rid)) {
            DownloadTask entity = tasksById.get(model.rid).getBean();
            if (entity.downloadType == CacheMode.Cache && entity.rid == model.rid) {
                entity.downloadType = CacheMode.CAndD;
                BookDatabase.getInstance().updateDetailObject(entity);
            }
            return true;
        }
        Downloader task = tasksById.get(model.rid);
        if (task == null) {
            model.downloadType = CacheMode.Download;
            model.status = TaskState.WAITING;
            BookDatabase.getInstance().saveDetail(model, sourceType);
            addTask(new Downloader(model, handler), sourceType);
        } else {
            DownloadTask entity = task.getBean();
            if (upgradeToCacheAndDownload(entity)) {
                BookDatabase.getInstance().updateDetailObject(entity);
            }
        }
        // startNextInQueue starts nothing while another download-capable task is running.
        if (autoStart) {
            // check if any download task
            startNextInQueue();
        }
        return true;
    }

    @Override
    public void pauseGroup(int groupId) {
        List<Downloader> tasks = tasksByGroup.get(groupId);
        if (tasks == null) {
            return;
        }
        for (Downloader task : tasks) {
            if (task.getState() != TaskState.COMPELETED && task.getBean().downloadType.supports(TaskFlag.DOWNLOAD)) {
                task.pauseDownload(false);
                runningIds.remove(task.getDownloadId());
            }
        }
        notifyGroupUpdate(groupId);
        startNextInQueue();
    }

    @Override
    public void addDownloads(List<DownloadTask> models, int sourceType) {
        List<DownloadTask> newEntities = new ArrayList<>();
        List<DownloadTask> existEntities = new ArrayList<>();
        for (DownloadTask model : models) {
            Downloader task = tasksById.get(model.rid);
            if (task == null) {
                model.downloadType = CacheMode.Download;
                model.status = TaskState.WAITING;
                model.downloadPath = getFilePath(model);
                newEntities.add(model);
            } else {
                DownloadTask exist = task.getBean();
                if (upgradeToCacheAndDownload(exist)) {
                    existEntities.add(exist);
                }
            }
        }
        if (models.size() > 0) {
            int groupId = models.get(0).bookId;
            if (groupInfos.get(groupId) == null) {
                BookInfo groupInfo = createGroupInfo(models.get(0), sourceType);
                groupInfos.put(groupId, groupInfo);
            }
        }
        addTasks(newEntities);
        BookDatabase.getInstance().saveDetails(newEntities, sourceType);
        BookDatabase.getInstance().updateDetailsByRid(existEntities);
        startNextInQueue();
    }

    @Override
    public void startCache(DownloadTask task, int sourceType) {
        AppLog.debug(DOWNLOAD_TAG, "缓存：" + task.title);
        if (runningIds.contains(task.rid)) {
            // test whether is running
            return;
        }
        Downloader track = tasksById.get(task.rid);
        if (track == null) {
            task.downloadType = CacheMode.Cache;
            task.status = TaskState.WAITING;
            BookDatabase.getInstance().saveDetail(task, sourceType);

            Downloader downloader = new Downloader(task, handler);
            addTask(downloader, sourceType);
            //新加入进行缓存时，应第一时间将之前的缓存任务停止~

            pauseCache();
            // A new downloader is recorded with PAUSE as its prior state; an existing one keeps
            // its state from before the restart below.
            cacheTask = new TaskHolder(downloader, TaskState.PAUSE);
            startTask(downloader);
        } else {
            // if task exist
            DownloadTask entity = track.getBean();
            // A stale entry without an entity is dropped. The recursive call then finds no entry
            // and takes the new-task branch.
            if (entity == null) {
                this.removeTask(track);
                startCache(task, sourceType);
                return;
            }
            // When a cache-capable task's downloader reports isCancelled, the log treats it as
            // already caching and nothing restarts.
            if (entity.downloadType.supports(TaskFlag.CACHE)) {
                if (track.isCancelled()) {
                    AppLog.debug(DOWNLOAD_TAG, "已经开始缓冲，不用重复开启");
                    return;
                }
            }
            // A completed task whose file exists only re-posts its progress, so listeners see it
            // as done.
            if (track.getState() == TaskState.COMPELETED) {
                if (FileUtil.exists(entity.downloadPath)) {
                    AppLog.debug(DOWNLOAD_TAG, "已经缓冲完成，不用重复缓冲");
                    notifyProgress(entity);
                    return;
                }
            }
            // A plain download that is now played becomes CAndD so both roles use the same task.
            if (entity.downloadType == CacheMode.Download) {
                entity.downloadType = CacheMode.CAndD;
                BookDatabase.getInstance().updateDetailObject(entity);
            }
            pauseCache();
            cacheTask = new TaskHolder(track, track.getState());
            startTask(track);
        }
    }

    @Override
    public boolean isDownloaded(int taskId) {
        DownloadTask entity = getDownloadTask(taskId);
        return entity != null && entity.status == TaskState.COMPELETED;
    }

    @Override
    public void deleteGroup(int groupId) {
        List<Downloader> tasks = tasksByGroup.get(groupId);
        if (tasks == null) {
            return;
        }

        // Remove from DB and file system
        BookDatabase.getInstance().deleteDetailsByTid(groupId);

        String groupFile = null;
        boolean getGroupFile = false;
        for (Downloader task : tasks) {
            int taskId = task.getDownloadId();
            if (PreferenceStore.getBoolean("sp_del_download_with_file", true)) {
                DownloadTask entity = task.getBean();
                if (!getGroupFile && !StringUtils.isEmpty(entity.directory)) {
                    groupFile = getSaveDir(entity.directory);
                    getGroupFile = true;
                }
                if (entity != null) {
                    FileUtil.delete(entity.cachePath);
                    FileUtil.delete(entity.downloadPath);
                }
            }
            // A running download of the book stops before its task is dropped.
            task.delete();
            runningIds.remove(taskId);
            tasksById.remove(taskId);
        }
        tasksByGroup.remove(groupId);
        FileUtil.delete(groupFile);
        startNextInQueue();
    }

    @Override
    public void startGroup(int groupId) {
        prepareGroup(groupId);
        notifyGroupUpdate(groupId);
    }

    @Override
    public DownloadTask getDownloadTask(int taskId) {
        Downloader task = tasksById.get(taskId);
        if (task == null) {
            return null;
        }
        DownloadTask model = task.getBean();
        if (!model.downloadType.supports(TaskFlag.DOWNLOAD)) {
            return null;
        }
        return refreshEntity(model);
    }

    @Override
    public void resumeTask(int taskId) {
        Downloader task = tasksById.get(taskId);
        if (task == null) {
            return;
        }
        if (task.getState() == TaskState.DOWNLODING || task.getState() == TaskState.COMPELETED) {
            return;
        }
        if (hasRunningDownload()) {
            // just prepare task
            task.waitDownload(true);
        } else {
            // start task
            startTask(task);
        }
    }

    @Override
    public void deleteTask(int taskId) {
        Downloader task = tasksById.get(taskId);
        if (task == null) {
            return;
        }
        task.delete();
        if (PreferenceStore.getBoolean("sp_del_download_with_file", true)) {
            DownloadTask entity = task.getBean();
            if (entity != null) {
                FileUtil.delete(entity.cachePath);
                FileUtil.delete(entity.downloadPath);
            }
        }
        BookDatabase.getInstance().deleteDetailByRid(taskId);
        removeTask(task);
        runningIds.remove(taskId);
    }

    @Override
    public List<DownloadTask> getDownloadTasks(int groupId) {
        List<Downloader> tasks = tasksByGroup.get(groupId);
        if (tasks == null) {
            return null;
        }
        List<DownloadTask> entities = new ArrayList<>();
        for (Downloader t : tasks) {
            DownloadTask entity = t.getBean();
            if (entity != null) {
                if (entity.downloadType.supports(TaskFlag.DOWNLOAD)) {
                    entities.add(refreshEntity(entity));
                }
            }
        }
        return entities;
    }

    @Override
    public int getCompletedCount(int groupId) {
        List<Downloader> tasks = tasksByGroup.get(groupId);
        if (tasks == null) {
            return 0;
        }
        int cnt = 0;
        for (Downloader t : tasks) {
            DownloadTask entity = t.getBean();
            if (entity != null) {
                if (entity.downloadType.supports(TaskFlag.DOWNLOAD)) {
                    if (entity.status == TaskState.COMPELETED) {
                        ++cnt;
                    }
                }
            }
        }
        return cnt;
    }

    @Override
    public DownloadTask getTask(int taskId) {
        Downloader task = tasksById.get(taskId);
        if (task == null) {
            return null;
        }
        return refreshEntity(task.getBean());
    }

    @Override
    public long[] clearCache() {
        int currentId = PlayManager.getInstance().getCurrentItemId();
        List<DownloadTask> usedList = new ArrayList<>();
        for (HashMap.Entry<Integer, Downloader> entry : tasksById.entrySet()) {
            Downloader downloader = entry.getValue();
            if (downloader == null) {
                continue;
            }
            DownloadTask entity = downloader.getBean();
            if (entity == null) {
                continue;
            }
            if (entity.downloadType == CacheMode.Cache && entity.rid != currentId) {
                if (downloader.isCancelled()) {
                    downloader.pauseDownload(false);
                }
                usedList.add(entity);
            }
        }
        long size = 0;
        BookDatabase.getInstance().deleteDetails(usedList);
        int cnt = 0;
        for (DownloadTask entity : usedList) {
            // The cleared task leaves the in-memory maps too, so a later play or download starts
            // afresh.
            removeTask(tasksById.get(entity.rid));
            File file = new File(entity.cachePath);
            if (file.exists() && !file.isDirectory()) {
                size += file.length();
                ++cnt;
                file.delete();
            }
        }
        return new long[]{cnt, size};
    }

    @Override
    public int getDownloadingGroupId() {
        if (runningIds == null || runningIds.size() == 0) {
            return -1;
        }
        for (Integer id : runningIds) {
            Downloader task = tasksById.get(id);
            if (task != null) {
                DownloadTask entity = task.getBean();
                if (entity != null && entity.downloadType != CacheMode.Cache) {
                    return entity.bookId;
                }
            }
        }
        return -1;
    }

    @Override
    public List<BookEntry> getDownloadGroups() {
        List<BookEntry> infos = BookDatabase.getInstance().getAllDirs();
        if (infos == null) {
            return null;
        }
        SparseIntArray counts = new SparseIntArray();
        for (HashMap.Entry<Integer, Downloader> entry : tasksById.entrySet()) {
            Downloader downloader = entry.getValue();
            if (downloader == null) {
                continue;
            }
            DownloadTask entity = downloader.getBean();
            if (!entity.downloadType.supports(TaskFlag.DOWNLOAD)) {
                continue;
            }
            int cnt = counts.get(entity.bookId, 0) + 1;
            counts.put(entity.bookId, cnt);
        }
        // The index advances only when a book is kept, because remove shifts the later books down.
        for (int i = 0; i < infos.size(); ) {
            int cnt = counts.get(infos.get(i).tableId, 0);
            if (cnt > 0) {
                infos.get(i).count = cnt;
                ++i;
            } else {
                infos.remove(i);
            }
        }
        return infos;
    }

    @Override
    public void stopTask(int taskId) {
        Downloader task = tasksById.get(taskId);
        if (task == null || task.getState() == TaskState.COMPELETED || task.getState() == TaskState.PAUSE) {
            return;
        }
        task.pauseDownload(false);
        onTaskFinished(task.getBean());
    }

    /**
     * Running cache-only tasks are skipped, so playback caching never holds back the download
     * queue.
     */
    final boolean hasRunningDownload() {
        for (int id : runningIds) {
            Downloader task = tasksById.get(id);
            if (task == null) {
                continue;
            }
            DownloadTask entity = task.getBean();
            if (entity != null && entity.downloadType.supports(TaskFlag.DOWNLOAD)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pauses every waiting, preparing or downloading task in every book and clears all running
     * ids, cache included. It then posts one update with -1 for all books.
     */
    final void pauseAll(int groupId) {
        currentGroupId = groupId;
        List<DownloadTask> entities = new ArrayList<>();
        for (HashMap.Entry<Integer, Downloader> entry : tasksById.entrySet()) {
            Downloader task = entry.getValue();
            if (task.getState() == TaskState.WAITING || task.getState() == TaskState.PREPARING || task.getState() == TaskState.DOWNLODING) {
                task.pause();
                entities.add(task.getBean());
            }
        }

        runningIds.clear();
        notifyGroupUpdate(-1);
    }

    /**
     * Every FAILED task goes back to waiting, and the method stops early when there are none. It
     * then starts one task of the given book and restarts the cache holder's task, if any.
     */
    final void retryFailed(int groupId) {
        List<DownloadTask> entities = new ArrayList<>();
        for (HashMap.Entry<Integer, Downloader> entry : tasksById.entrySet()) {
            Downloader task = entry.getValue();
            if (task.getState() == TaskState.FAILED) {
                task.waitDownload(false);
                entities.add(task.getBean());
            }
        }
        if (entities.size() == 0) {
            return;
        }

        prepareGroup(groupId);
        if (cacheTask != null && cacheTask.hasTask()) {
            startTask(cacheTask.getTask());
        }
        notifyGroupUpdate(-1);
    }

    /**
     * The direction flag is true unless the book's year is 2, the same test findNextWaiting uses
     * to scan from the end. The task chosen by TaskSelector, if any, is started.
     */
    private void prepareGroup(int groupId) {
        List<Downloader> tasks = tasksByGroup.get(groupId);
        if (tasks == null) {
            return;
        }
        TaskSelector selector = new TaskSelector(this);
        BookInfo book = groupInfos.get(groupId);
        ListUtils.traverse(tasks, selector,book == null || book.year != 2);
        if (selector.chosen != null) {
            startTask(selector.chosen);
        }
    }

    /**
     * Resets progress to zero and saves it, so a task whose files vanished starts over.
     */
    private void pauseEntity(DownloadTask entity) {
        entity.status = TaskState.PAUSE;
        entity.downloadLen = 0;
        entity.progress = 0;
        BookDatabase.getInstance().updateDetailObject(entity);
    }

    /**
     * Saves only running entities whose status is DOWNLODING.
     */
    private void saveDownloading() {
        List<DownloadTask> list = new ArrayList<>();
        for (int id : runningIds) {
            Downloader task = tasksById.get(id);
            if (task != null) {
                DownloadTask entity = task.getBean();
                if (entity != null && entity.status == TaskState.DOWNLODING) {
                    list.add(entity);
                }
            }
        }
        BookDatabase.getInstance().updateDetailsByRid(list);
    }

    /**
     * Posts a RetryTask for the book; -1 is used by pauseAll and retryFailed.
     */
    private void notifyGroupUpdate(int groupId) {
        AppLog.debug(DOWNLOAD_TAG, "更新全书：" + groupId);
        EventBus.getInstance().post(EventType.OBSERVER_DOWNLOAD,
                new RetryTask(this, groupId));
    }

    /**
     * status is an ordinal of TaskState, so a value outside its range throws
     * ArrayIndexOutOfBoundsException. Completed, failed and paused tasks are released and the
     * queue advanced before listeners hear of the change.
     */
    final void onStatusChanged(DownloadTask task, int status) {
        TaskState stat = TaskState.values()[status];
        AppLog.debug(DOWNLOAD_TAG, task.title + ":  " + stat);
        switch (stat) {
            case COMPELETED:
            case FAILED:
            case PAUSE:
                onTaskFinished(task);
                break;
            default:
                break;
        }
        EventBus.getInstance().post(EventType.OBSERVER_DOWNLOAD,
                new ResumeTask(this, task, stat));
    }

    final void notifyFileLength(DownloadTask task, int length) {
        EventBus.getInstance().post(EventType.OBSERVER_DOWNLOAD,
                new ReportTask(this, task, length));
    }

    final void notifyProgress(DownloadTask task) {
        EventBus.getInstance().post(EventType.OBSERVER_DOWNLOAD, new RefreshUrlTask(this, task));
    }

    /**
     * Scans books in the order getDownloadGroups returns them and starts the first waiting task
     * found; it does nothing while a download runs.
     */
    private void startNextInQueue() {
        if (hasRunningDownload()) {
            return;
        }
        List<BookEntry> groups = getDownloadGroups();
        if (groups == null) {
            return;
        }
        for (BookEntry group : groups) {
            Downloader task = findNextWaiting(group.tableId);
            if (task != null) {
                startTask(task);
                return;
            }
        }
    }

    /**
     * Prefers the finished task's own book, then falls back to the whole queue.
     */
    private void startNextInGroup(DownloadTask currentTask) {
        if (hasRunningDownload()) {
            return;
        }
        AppLog.debug(DOWNLOAD_TAG, "start next task");
        Downloader task = findNextWaiting(currentTask.bookId);
        if (task != null) {
            startTask(task);
            return;
        }
        startNextInQueue();
    }

    /**
     * Releases the holder's running id and returns a CAndD task to plain Download mode, saving it.
     * It does not call pause on the downloader itself.
     */
    private void pauseCache() {
        if (cacheTask != null && cacheTask.hasTask()) {
            AppLog.debug(DOWNLOAD_TAG, "暂停正在缓存：");
            int cacheId = cacheTask.getDownloadId();
            Downloader cacheDownloader = tasksById.get(cacheId);
            if (cacheDownloader != null) {
                DownloadTask cacheEntity = cacheDownloader.getBean();
                if (cacheEntity != null && cacheEntity.downloadType == CacheMode.CAndD) {
                    cacheEntity.downloadType = CacheMode.Download;
                    BookDatabase.getInstance().updateDetailObject(cacheEntity);
                }
            }
            runningIds.remove(cacheId);
            cacheTask.clear();
        }
    }

    /**
     * The cache holder is cleared only when it holds this task. The id is always released, and
     * download-capable tasks advance the queue.
     */
    private void onTaskFinished(DownloadTask task) {
        if (task.downloadType.supports(TaskFlag.CACHE)) {
            if (task.rid == cacheTask.getDownloadId()) {
                AppLog.debug(DOWNLOAD_TAG, "CACHE RELEASE");
                cacheTask.clear();
            }
        }
        runningIds.remove(task.rid);

        if (task.downloadType.supports(TaskFlag.DOWNLOAD)) {
            startNextInGroup(task);
        }
    }

    /**
     * Changes only Cache entries and returns whether it did, so callers know to persist. A
     * completed cache file is copied while that item plays, otherwise moved. Any other status
     * except DOWNLODING becomes WAITING so the queue can pick it.
     */
    private boolean upgradeToCacheAndDownload(DownloadTask entity) {
        if (entity.downloadType != CacheMode.Cache) {
            return false;
        }
        entity.downloadType = CacheMode.CAndD;
        entity.downloadPath = getFilePath(entity);
        if (entity.status == TaskState.COMPELETED) {
            if (PlayManager.getInstance().isCurrentItemId(entity.rid)) {
                FileUtil.copy(entity.cachePath, entity.downloadPath);
            } else {
                FileUtil.move(entity.cachePath, entity.downloadPath);
            }
        } else if (entity.status != TaskState.DOWNLODING) {
            entity.status = TaskState.WAITING;
        }
        return true;
    }

    /**
     * Resets a completed entity whose cache and download files are both gone, or an unfinished one
     * with progress but no cache file. Returns the same object.
     */
    private DownloadTask refreshEntity(DownloadTask entity) {
        if (entity == null) {
            return null;
        }
        if (entity.status == TaskState.COMPELETED) {
            if (!FileUtil.exists(entity.cachePath)) {
                if (!FileUtil.exists(entity.downloadPath)) {
                    pauseEntity(entity);
                }
            }
        } else {
            if (entity.downloadLen != 0) {
                if (!FileUtil.exists(entity.cachePath)) {
                    pauseEntity(entity);
                }
            }
        }
        return entity;
    }

    /**
     * sourceType is stored as year, which later sets the scan direction in findNextWaiting and
     * prepareGroup.
     */
    private BookInfo createGroupInfo(DownloadTask entity, int sourceType) {
        BookInfo groupInfo = new BookEntry();
        groupInfo.title = entity.directory;
        groupInfo.tableId = entity.bookId;
        groupInfo.artist = entity.artist;
        groupInfo.imageUrl = entity.imageUrl;
        groupInfo.summary = entity.summary;
        groupInfo.year = sourceType;
        return groupInfo;
    }


    /**
     * Builds directory + "/" + id + "." + suffix + ".ktmp"; for example, id 42 with suffix "mp3"
     * gives .../42.mp3.ktmp. An empty suffix gives .../42.aac.ktmp.
     */
    public String getTempFilePath(int taskId, String suffix) {
        StringBuilder path = new StringBuilder(StorageUtils.getDirectory(7));
        path.append(File.separator);
        path.append(taskId);
        path.append(".");
        if (StringUtils.isEmpty(suffix)) {
            path.append("aac.ktmp");
        } else {
            path.append(toFileName(suffix));
            path.append(".ktmp");
        }
        return path.toString();
    }

    /**
     * Replaces both slash kinds with "_", so "a/b" becomes "a_b", and the exact names "." and ".."
     * become "_" and "__".
     */
    private static String toFileName(String name) {
        String result = name.replace('/', '_').replace('\\', '_');
        if (result.equals(".") || result.equals("..")) {
            result = result.replace('.', '_');
        }
        return result;
    }

    private static final String DOWNLOAD_TAG = "下载";

    public DownloadTask getEntityForTask(int tid) {
        Downloader task = tasksById.get(tid);
        if (task == null) {
            return null;
        }
        return refreshEntity(task.getBean());
    }

    /**
     * Uses the save_dir preference or the default directory, and a fixed name when the category is
     * empty. The folder is created if missing, and its absolute path is returned.
     */
    public String getSaveDir(String category) {
        String saveDir = PreferenceStore.getString("save_dir");
        if (StringUtils.isEmpty(saveDir)) {
            saveDir = StorageUtils.getDirectory(2);
        }
        if (StringUtils.isEmpty(category)) {
            category = "综合";
        }
        category = toFileName(category);
        File result = new File(saveDir + "/" + category + "/");
        if (!result.exists())
            result.mkdirs();
        return result.getAbsolutePath();
    }

    /**
     * An existing path is returned unchanged. Otherwise the file is title.format in the category
     * folder, and an empty format is set to "aac" on the entity itself. For example, "Ch 1" gives
     * .../category/Ch 1.aac.
     */
    public String getFilePath(DownloadTask entity) {
        if (entity == null) {
            return null;
        }
        if (StringUtils.isEmpty(entity.downloadPath)) {
            if (StringUtils.isEmpty(entity.format)) {
                entity.format = "aac";
            }
            String filePath = toFileName(String.format("%s.%s", entity.title, entity.format));

            File categoryDir = new File(getSaveDir(entity.directory));

            return new File(categoryDir, filePath).getAbsolutePath();
        } else {
            return entity.downloadPath;
        }
    }

    /**
     * Built once by showCacheLimitDialog and reused.
     */
    Dialog cacheDialog;

    /**
     * The message counts from DownloadLimiter are formatted only when the dialog is first built.
     * Skip, confirm and close each get their own listener. If the dialog is already showing, the
     * method returns before any reward video is requested.
     */
    public void showCacheLimitDialog() {
        if (cacheDialog == null) {
            cacheDialog = new Dialog(MainActivity.Instance, R.style.TipsDialog);
            cacheDialog.setCanceledOnTouchOutside(true);
            cacheDialog.setContentView(R.layout.dialog_tips);
            TextView titles = (TextView) cacheDialog.findViewById(R.id.tips_title);
            TextView messages = (TextView) cacheDialog.findViewById(R.id.tips_msg);
            String msg = String.format(Locale.getDefault(), "今天可以缓存%d集，现在已经缓存%d集了",
                    DownloadLimiter.getInstance().getDailyLimit(), DownloadLimiter.getInstance().getCachedCount());
            titles.setText("缓存数量到限制了\n观看广告后可增加缓存数量50集\n是否立即观看~");
            messages.setText(msg);
            final TextView skips = (TextView) cacheDialog.findViewById(R.id.tips_btn_skip);//跳过
            skips.setVisibility(View.VISIBLE);
            skips.setText("暂不观看");
            skips.setBackgroundColor(0);
            skips.setTextColor(Color.parseColor("#44000000"));
            skips.setOnClickListener(new DismissAndCancelListener(this));
            final TextView btn = (TextView) cacheDialog.findViewById(R.id.tips_btn);//确定
            btn.setVisibility(View.VISIBLE);
            btn.setText("立即观看");
            btn.setOnClickListener(new DismissListener(this));
            final ImageView mIvCloseDialog = (ImageView) cacheDialog.findViewById(R.id.iv_close_dialog);
            mIvCloseDialog.setOnClickListener(new DismissOnlyListener(this));
            // These later calls override the earlier setCanceledOnTouchOutside(true), so only the
            // buttons close the dialog.
            cacheDialog.setCanceledOnTouchOutside(false);
            cacheDialog.setCancelable(false);

        }
        if (cacheDialog.isShowing())
            return;
        cacheDialog.show();
        AdManager.getDefault().getDelegate().loadRewardVideo(new DelayedPromptTask(this));
        AdManager.getDefault().getDelegate().showRewardVideo();
    }
}
