package cn.lordevia.offprint.fragment.batch.download;

import java.util.List;

import cn.lordevia.offprint.adapter.AdapterHub;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.fragment.BatchDownloadFragment;

/**
 * The batch cache screen's selection: chapters not cached yet can be selected one by one or all
 * at once, and the selection is handed to the downloads.
 */
public class BatchDownloadManager {

    /**
     * One shared instance. attach() must run with the screen's fragment before any other method,
     * since each of them dereferences it.
     */
    private static final BatchDownloadManager instance = new BatchDownloadManager();

    private BatchDownloadFragment fragment;

    public static BatchDownloadManager getInstance() {
        return instance;
    }

    public void attach(BatchDownloadFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only chapters with no download state, or state NO_DOWN, can be selected. Chapters in any
     * other state are skipped by every method here.
     */
    private static boolean isCacheable(ChapterInfo c) {
        return c.status == null || c.status == TaskState.NO_DOWN;
    }

    /** Starts with nothing selected. */
    public void start() {
        List<ChapterInfo> items = fragment.getItems();
        if (items != null) {
            for (ChapterInfo c : items) {
                c.selected = false;
            }
        }
        fragment.refreshAdapter();
        updateState();
    }

    /** Counts the selected chapters and those that could still be selected. */
    private void updateState() {
        int selected = 0;
        int left = 0;
        List<ChapterInfo> items = fragment.getItems();
        if (items != null) {
            for (ChapterInfo c : items) {
                if (c.selected) {
                    selected++;
                } else if (isCacheable(c)) {
                    left++;
                }
            }
        }
        fragment.updateSelectionState(selected, left);
    }

    /** A tap on a row toggles a chapter that is not cached yet. */
    public void onItemClick(int position) {
        // A position with no item gives null. A tap there, or on a chapter that cannot be cached,
        // changes nothing.
        ChapterInfo c = AdapterHub.getCacheAdapter().getDataItem(position);
        if (c == null || !isCacheable(c)) {
            return;
        }
        c.selected = !c.selected;
        fragment.scrollToItem(position);
        updateState();
    }

    /** Downloads the selection and closes the screen. */
    public void next() {
        List<ChapterInfo> selected = fragment.getSelectedItems();
        // An empty selection starts no downloads and leaves the screen open.
        if (selected.isEmpty()) {
            return;
        }
        DownloadFacade.getInstance().addEntries(AdapterHub.getInstance().getBook(), selected);
        // The flags are cleared after the hand-over so the same chapter objects do not show as
        // selected again.
        for (ChapterInfo c : selected) {
            c.selected = false;
        }
        fragment.close();
    }

    /** Selects every chapter that can be cached, or clears the selection when all are selected. */
    public void previous() {
        List<ChapterInfo> items = fragment.getItems();
        if (items == null) {
            return;
        }
        // With no cacheable chapters this stays true, and the loop below clears everything. With 3
        // cacheable chapters and 1 selected, all 3 end selected, and a second call clears them.
        boolean allSelected = true;
        for (ChapterInfo c : items) {
            if (isCacheable(c) && !c.selected) {
                allSelected = false;
            }
        }
        for (ChapterInfo c : items) {
            // Chapters that cannot be cached always end unselected.
            c.selected = !allSelected && isCacheable(c);
        }
        fragment.refreshAdapter();
        updateState();
    }
}
