/*
 * Scans the selected root folders depth-first on the thread that startScan creates. Every folder
 * that directly holds .aac, .mp3 or .wma files becomes a local BookInfo, with its files as
 * ChapterInfo items. The manager's books and chapters are cleared first and filled as the scan
 * goes, so a failed or cancelled scan leaves only what was found so far in memory, while the cache
 * is untouched. On success it posts true, notifies playlist observers and writes the cache, in
 * that order. On cancellation it calls the callback with false directly on the scan thread.
 */
package cn.lordevia.offprint.localdata;

import android.os.Environment;

import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.FileEntry;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.sort.NumericNameComparator;
import cn.lordevia.offprint.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import cn.lordevia.offprint.R;

class LocalScanTask implements Runnable {
    final LocalDataManager manager;
    private cn.lordevia.offprint.callback.ResultCallback<Boolean> callback;
    private List<FileEntry> scanRoots;

    public LocalScanTask(LocalDataManager owner, cn.lordevia.offprint.callback.ResultCallback resultCallback, List list) {
        manager = owner;
        this.callback = resultCallback;
        this.scanRoots = list;
    }

    /**
     * Uses the same exclusions as listFolders, with names lower-cased in the manager's locale, but
     * has no writability check.
     */
    private List<File> listSubdirs(File file) {
        List<File> dirs = new ArrayList<File>();
        if (file != null) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    String name = child.getName().toLowerCase(manager.locale);
                    if (child.isDirectory()) {
                        if (!name.startsWith(".") && !java.lang.String.valueOf("lost.dir").equals(name) &&
                                !java.lang.String.valueOf("android").equals(name) &&
                                !java.lang.String.valueOf("dcim").equals(name) &&
                                !"downloaded_rom".equals(child.getName())) {
                            dirs.add(child);
                        }
                    }
                }
            }
        }
        return dirs;
    }

    private List<File> listAudioFiles(File dir) {
        List<File> audioFiles = new ArrayList<File>();
        // The app's own cache folder returns null, which scanRecursive treats as holding no audio;
        // its subfolders are still visited.
        if (dir.getAbsolutePath().endsWith(ResourceUtils.getAppString(R.string.app_dir) + "/cache")) {
            return null;
        } else {
            if (dir != null) {
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.isFile()) {
                            String lower = child.toString().toLowerCase(Locale.getDefault());
                            // The extension match is case-insensitive on the full path, so
                            // Track.MP3 counts.
                            if (lower.endsWith(".aac") || lower.endsWith(".mp3") || lower.endsWith(".wma")) {
                                audioFiles.add(child);
                            }
                        }
                    }
                }
            }
            return audioFiles;
        }
    }

    /**
     * Applied to root names only: any name containing towords or cache is skipped.
     */
    private boolean isScannable(String path) {
        return !path.contains("towords") && !path.contains("cache");
    }

    private void notifyFailure() {
        if (this.callback != null) {
            this.callback.onSuccess(false);
        }
    }

    // Each folder that holds audio files becomes a local book; returns false once cancelled
    private boolean scanRecursive(File dir) {
        if (manager.cancelled) return false;

        List<File> audioFiles = listAudioFiles(dir);
        if (audioFiles != null && audioFiles.size() > 0) {
            BookInfo book = new BookInfo();
            String dirPath = dir.getPath();
            book.title = dirPath.substring(dirPath.lastIndexOf("/") + 1);
            // Ids are negated absolute hash codes, so they are never positive: a path hash of
            // 12345 or of -12345 both give -12345, and Integer.MIN_VALUE stays MIN_VALUE.
            book.tableId = -Math.abs(dirPath.hashCode());
            book.suffix = dirPath;
            book.artist = "\u672c\u5730\u8d44\u6e90";
            book.type = 3;

            List<ChapterInfo> items = new ArrayList<ChapterInfo>();
            for (File audio : audioFiles) {
                String fullPath = audio.getPath();
                String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
                ChapterInfo item = new ChapterInfo();
                item.sig = "\u672c\u5730\u8d44\u6e90";
                // Item ids hash only the file name, so same-named files in different folders share
                // an id; chapterId keeps them tied to their own book.
                item.size = -Math.abs(fileName.hashCode());
                item.chapterId = book.tableId;
                item.status = TaskState.NO_DOWN;
                item.title = fileName;
                item.path = fullPath;
                items.add(item);
            }

            book.count = items.size();
            // count is taken before sorting; NumericNameComparator only reorders the items.
            Collections.sort(items, NumericNameComparator.getInstance());
            manager.itemsByBookId.put(book.tableId, items);
            // A folder's book is added before the books of its subfolders, because the subfolders
            // are scanned afterwards.
            manager.books.add(book);
        }

        List<File> subdirs = listSubdirs(dir);
        for (File subdir : subdirs) {
            // A false from any depth unwinds the whole walk.
            if (!scanRecursive(subdir)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void run() {
        // Clearing happens before the mount check, so even unmounted storage leaves the manager
        // empty.
        manager.itemsByBookId.clear();
        manager.books = new ArrayList();

        try {
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                this.callback.onSuccess(false);
                return;
            }

            for (int i = 0; i < scanRoots.size(); i++) {
                // Unselected roots and names that fail isScannable are skipped before cancellation
                // is checked.
                if (!scanRoots.get(i).isSelected || !isScannable(scanRoots.get(i).name)) {
                    continue;
                }

                if (manager.cancelled) {
                    notifyFailure();
                    return;
                }

                File file = scanRoots.get(i).file;
                if (file != null && !scanRecursive(file)) {
                    notifyFailure();
                    return;
                }
            }

            // Success is posted, while the cancel paths above call back in place; the cache is
            // written only here, after observers are notified.
            manager.postResult(this.callback, true);
            manager.registerPlaylistObserver();
            manager.saveToCache();
        } catch (Exception e) {
            // An exception from the walk is posted as false, and the cache is not written.
            manager.postResult(this.callback, false);
        }
    }
}
