/*
 * Thin front over a DownloadQueue backend: each public call checks the backend, forwards to it,
 * and, for calls that change the list, posts a playlist refresh on the event bus. The backend is
 * set once in the constructor and cleared by release, after which every method returns early with
 * null, 0, false or -1. Batch adds turn chapter lists into tasks, optionally reverse them, and
 * hand them to the backend in one call; single adds go through insertEntry. The book's year field
 * serves as the ordering mode throughout.
 */
package cn.lordevia.offprint.download;

import android.util.SparseArray;

import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.entity.BookEntry;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.service.KwService;
import cn.lordevia.offprint.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载缓存管理器<br>
 * 可以单例持有<br>
 * 外部接口只是一个形象管理层<br>
 * 实现过程交给{@link DownloadQueue}
 */
public class DownloadFacade {

    /**
     * 批量加入下载任务
     *
     * @param entries 要下载的任务
     * @param mode    排列方式，为2时先倒序
     */
    private void enqueue(List<DownloadTask> entries, int mode) {
        // Null or empty input and a missing backend are silent no-ops, so no refresh is posted.
        if (entries == null || entries.size() == 0 || backend == null) {
            return;
        }

        // Mode 2 reverses the list in place before queuing: chapters [a, b, c] are queued as [c,
        // b, a]; the same mode is still passed to the backend.
        if (mode == 2) {
            Collections.reverse(entries);
        }

        backend.addDownloads(entries, mode);
        notifyPlaylistChanged();
    }

    private static SparseArray<DownloadFacade> instances = new SparseArray<DownloadFacade>();

    /**
     * 获取实例
     *
     * @return {@link DownloadFacade}
     */
    public static DownloadFacade getInstance() {
        // Until the service holds a facade, each call returns a fresh facade with a null backend,
        // so calls on it do nothing rather than failing.
        if (KwService.getDownloadFacade() == null) {
            AppLog.debug(TAG ,"还没有初始化完，不应该调用这里");
            return new DownloadFacade(null);
        }

        return KwService.getDownloadFacade();
    }

    public DownloadFacade(DownloadQueue backend) {
        this.backend = backend;
    }

    private static String TAG = "DownloadManager";

    private DownloadQueue backend;

    private void notifyPlaylistChanged() {
        // Every refresh is a new RefreshPlaylistTask posted to the OBSERVER_PLAYLIST channel.
        EventBus.getInstance().post(EventType.OBSERVER_PLAYLIST, new RefreshPlaylistTask(this));
    }

    public void addEntry(DownloadTask entry, int mode) {
        if (entry == null || backend == null) {
            return;
        }

        // Unlike insertEntry, this path posts no playlist refresh.
        backend.startCache(entry, mode);
    }

    /**
     * 根据信息添加下载任务下载
     *
     * @param bookInfo
     * @param info
     */
    public boolean addEntryWithInfo(BookInfo bookInfo, ChapterInfo info) {
        if (bookInfo == null || info == null) {
            return false;
        }

        // The book's year serves as the insert mode; because insertEntry already posts a refresh
        // on success, a successful add posts two.
        if (insertEntry(new DownloadTask(bookInfo, info), bookInfo.year)) {
            notifyPlaylistChanged();
            return true;
        }
        return false;
    }

    /**
     * 根据信息添加下载任务到mode位置下载
     *
     * @param entry
     * @param mode
     * @return
     */
    public boolean insertEntry(DownloadTask entry, int mode) {
        if (backend != null && entry != null) {
            // Passes true as the second argument; a refresh is posted only when the backend
            // reports the task was added.
            boolean r = backend.addDownload(entry, true, mode);
            if (r) {
                notifyPlaylistChanged();
            }
            return r;
        }
        return false;
    }

    /**
     * 加入下载，把需要下载的章节集合一并加入
     *
     * @param bookInfo
     * @param chapterInfos
     */
    public void addEntries(BookInfo bookInfo, List<ChapterInfo> chapterInfos) {
        if (bookInfo == null || chapterInfos == null || chapterInfos.size() == 0) {
            return;
        }

        List<DownloadTask> entries = new ArrayList<DownloadTask>();

        // Each chapter becomes its own task sharing the same book info, kept in the list's order
        // until any reversal.
        for (ChapterInfo info : chapterInfos) {
            entries.add(new DownloadTask(bookInfo, info));
        }

        enqueue(entries, bookInfo.year);
    }

    /**
     * 清除缓存。
     * @return 后台返回的数组（清除的文件数、字节数），未初始化时为null
     */
    public long[] clearCache() {
        if (backend != null) {
            return backend.clearCache();
        }

        return null;
    }

    /**
     * Each call forwards the book id to the backend and then refreshes the playlist.
     */
    public void deleteGroup(int bookId) {
        if (backend == null) {
            return;
        }

        backend.deleteGroup(bookId);
        notifyPlaylistChanged();
    }

    public void deleteTask(int rid) {
        if (backend == null) {
            return;
        }

        backend.deleteTask(rid);
        notifyPlaylistChanged();
    }

    /**
     * 根据id获取下载歌曲信息
     *
     * @param id
     * @return {@link DownloadTask}
     */
    public List<DownloadTask> getEntries(int id) {
        // Mode 1 keeps the backend's order; only mode 2 reverses.
        return getEntriesSorted(id, 1);
    }

    /**
     * 获取id下的缓存及下载数据
     *
     * @param id
     * @param mode 为2时倒序返回
     */
    public List<DownloadTask> getEntriesSorted(int id, int mode) {
        if (backend == null) {
            return null;
        }

        List<DownloadTask> result = backend.getDownloadTasks(id);
        // Null or empty results are returned untouched; for mode 2 the list received from the
        // backend is reversed in place.
        if (result != null && result.size() > 0 && (mode == 2)) {
            Collections.reverse(result);
        }

        return result;
    }

    public DownloadTask getEntry(int id) {
        if (backend == null) {
            return null;
        }

        return backend.getDownloadTask(id);
    }

    /**
     * 获取缓存记录数量
     *
     * @return 记录数，没有时为0
     */
    public int getRecordCount() {
        List<BookEntry> record = getRecords();
        // Null from getRecords, including when there is no backend, counts as 0.
        return record == null ? 0 : record.size();
    }

    /**
     * 获取所有缓存记录
     *
     * @return {@link BookEntry}
     */
    public List<BookEntry> getRecords() {
        if (backend == null) {
            return null;
        }

        return backend.getDownloadGroups();
    }

    /**
     * 获取{@code position}的缓存歌曲信息
     *
     * @param position
     * @return
     */
    public DownloadTask getTask(int rid) {
        if (backend == null) {
            return null;
        }

        return backend.getTask(rid);
    }

    public int getDownloadingGroupId() {
        if (backend == null) {
            return -1;
        }

        // Returns the book being downloaded, and -1 when there is no backend.
        return backend.getDownloadingGroupId();
    }

    public int getCompletedCount(int key) {
        if (backend == null) {
            return 0;
        }

        // Without a backend the count is 0, just as isDownloaded below gives false.
        return backend.getCompletedCount(key);
    }

    public boolean isDownloaded(int key) {
        if (backend == null) {
            return false;
        }

        return backend.isDownloaded(key);
    }

    /**
     * 释放后台管理器
     */
    public void release() {
        if (backend == null) {
            return;
        }

        // onExit runs before the reference is dropped; afterwards every method here returns its
        // no-backend default, and a second release is a no-op.
        backend.onExit();
        backend = null;
    }

    /**
     * @param bookId
     */
    public void pauseGroup(int bookId) {
        if (backend == null) {
            return;
        }

        backend.pauseGroup(bookId);
    }

    /**
     * @param rid
     */
    public void stopTask(int rid) {
        if (backend == null) {
            return;
        }

        backend.stopTask(rid);
    }

    /**
     * @param bookId
     */
    public void startGroup(int bookId) {
        if (backend == null) {
            return;
        }

        backend.startGroup(bookId);
    }

    /**
     * 继续下载{@code rid}的缓存歌曲
     *
     * @param rid
     */
    public void resumeTask(int rid) {
        if (backend == null) {
            return;
        }

        backend.resumeTask(rid);
    }
}
