/*
 * Shows the downloaded programs of one book and lets the user pause, resume, delete or play them.
 * The book arrives as a serialized argument in onCreate, and createDataView builds the list only
 * when that book is present. loadData then pulls the book's tasks from DownloadFacade into both
 * the tasks field and the adapter. Download events come back through DownloadDetailListener:
 * progress and state events patch one row of tasks in place, found by rid, and refresh just that
 * row, while status events trigger a full reload. The action button label is recomputed from tasks
 * after every reload and state change.
 */
package cn.lordevia.offprint.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.adapter.DownloadDetailAdapter;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.callback.Predicate;
import cn.lordevia.offprint.listener.DownloadListener;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.ClickThrottle;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.ListUtils;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.ActionItem;
import cn.lordevia.ui.tool.KwMaskButton;
import app.adconfig.DialogUtils;
import app.adconfig.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作品内节目列表
 */
public class DownloadDetailFragment extends ContentStateFragment implements OnClickListener, OnItemClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = "DownloadDetailFragment";

    public static final String DOWN_BOOK = "downBook";

    /**
     * Created once with the fragment, so the same instance is passed to register in onCreate and
     * to unregister in onDestroy.
     */
    private DownloadListener listener = new DownloadDetailListener(this);

    private KwMaskButton actionButton = null;

    BookInfo book = null;//详情

    private ListView listView = null;//节目列表
    DownloadDetailAdapter adapter = null;

    private View rootView = null;

    /**
     * Rows are found here by index, and the same index is used for the adapter row, so this must
     * hold the list last given to adapter.setItems.
     */
    private List<DownloadTask> tasks = new ArrayList<>();//缓存任务列表

    /**
     * Stores the book under DOWN_BOOK. onCreate reads it back and ignores any value that is not a
     * BookInfo, which leaves book null.
     */
    public static DownloadDetailFragment newInstance(BookInfo book) {
        DownloadDetailFragment fragment = new DownloadDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(DOWN_BOOK, book);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * loadData runs before listView is assigned; this works because it only touches the adapter,
     * the tasks field and the button.
     */
    private void initList(int bookId) {
        adapter = new DownloadDetailAdapter();
        adapter.setItemClickListener(this);
        loadData();

        listView = rootView.findViewById(R.id.list_dl_detail);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected String getTitle() {
        return book != null ? book.title : StringUtils.Empty;
    }

    @Override
    protected void logState(String tag) {

    }

    @Override
    protected View createFailedView() {
        TextView failedView = (TextView) getInflater().inflate(R.layout.load_data_empty, null);
        new TextView(MainActivity.Instance);
        failedView.setText("还没有下载的作品");
        return failedView;
    }

    /**
     * Returns quietly until both the book argument and the adapter exist, so events that arrive
     * before createDataView are dropped. A null result from getEntriesSorted keeps the previous
     * tasks, while a non-null list, even an empty one, replaces them.
     */
    @Override
    public final void loadData() {
        if (book == null || adapter == null) {
            return;
        }
        List<DownloadTask> entries = DownloadFacade.getInstance().getEntriesSorted(book.tableId, book.year);
        if (entries != null) {
            this.tasks = entries;
            adapter.setItems(entries);
            setState(2);
        } else {
            setState(3);
        }

        // The label reads pause all when any task is active and start all otherwise. updateState
        // applies the same rule, and toggleAll picks its branch by it.
        if (actionButton != null) {
            actionButton.setText(hasActiveTask() ? "全部暂停" : "全部开始");
        }
    }

    @Override
    protected View createDataView() {
        rootView = getInflater().inflate(R.layout.download_detail_item, null);


        // Without a book, the returned view has no listeners and no adapter.
        setState(2);
        if (book != null) {
            actionButton = rootView.findViewById(R.id.btn_action);
            if (actionButton != null) {
                actionButton.setOnClickListener(this);
            }
            rootView.findViewById(R.id.btn_delete).setOnClickListener(this);
            initList(book.tableId);
        }

        return rootView;
    }

    public void confirmDeleteAll() {
        DialogUtils.getInstance().showSimpleDialog("提示",
                "确定要全部删除？",
                new ActionItem("确定", new DownloadClickListener(this)),
                new ActionItem("取消", null));
    }

    /**
     * A null or empty list counts as having no active task, which sends toggleAll into its start
     * branch.
     */
    public Boolean hasActiveTask() {
        if (tasks == null || tasks.size() == 0)
            return false;
        for (DownloadTask t : tasks) {
            if (t.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A bookId of -1 reloads whichever book this fragment shows.
     */
    public void refreshIfBookMatches(int bookId) {
        if (book != null && (book.tableId == bookId || bookId == -1)) {
            loadData();
        }
    }

    /**
     * Only the lengths and the passed progress are copied into the cached item; its status is left
     * alone. A task from another book, or one whose rid is not in tasks, changes nothing.
     */
    public void updateProgress(final DownloadTask task, int progress) {
        if (task == null) return;
        if (this.book == null || this.book.tableId != task.bookId || tasks == null)
            return;
        final int index = findTaskIndex(task.rid);
        if (index != -1) {
            DownloadTask item = tasks.get(index);
            item.totalLen = task.totalLen;
            item.downloadLen = task.downloadLen;
            item.progress = progress;
            ViewUtils.refreshItem(listView, adapter, index);
        }
    }

    /**
     * On COMPELETED the progress is pinned to 100, so the row shows full even if the last progress
     * event was lower.
     */
    public void updateState(DownloadTask task, TaskState downloadState) {
        if (this.book == null || this.book.tableId != task.bookId || tasks == null)
            return;
        final int index = findTaskIndex(task.rid);
        if (index != -1) {
            DownloadTask item = tasks.get(index);

            item.status = downloadState;
            if (downloadState == TaskState.COMPELETED) {
                item.totalLen = task.totalLen;
                item.progress = 100;
            }
            ViewUtils.refreshItem(listView, adapter, index);

            if (actionButton != null) {
                actionButton.setText(hasActiveTask() ? "全部暂停" : "全部开始");
            }
        }
    }

    /**
     * Pauses the whole group when any task is active. Otherwise, for a non-empty list, it shows a
     * toast when every task is COMPELETED and starts the group if even one is not; for example,
     * tasks [COMPELETED, FAILED] with none active start the group.
     */
    public void toggleAll() {
        if (hasActiveTask()) {
            DownloadFacade.getInstance().pauseGroup(book.tableId);
        } else {
            if (tasks == null || tasks.size() == 0) {
                return;
            }
            boolean isAllFinish = true;
            for (DownloadTask task : tasks) {
                if (task.status != TaskState.COMPELETED) {
                    isAllFinish = false;
                    break;
                }
            }
            if (isAllFinish) {
                DateUtils.showToast("已全部下载完");
            } else {
                DownloadFacade.getInstance().startGroup(book.tableId);//非暂停
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                confirmDeleteAll();
                break;
            case R.id.btn_action: {
                toggleAll();
            }
            break;
            case R.id.iv_delete_icon:
                // Deletions share one 500 ms throttle key, so repeated taps within that window are
                // ignored. The icon's tag carries the row position. Any exception from reading the
                // tag or from the lookup is swallowed, and nothing is deleted.
                if (ClickThrottle.isIntervalElapsed("DownloadController_delete_Btn", 500)) {
                    try {
                        int position = (Integer) v.getTag();
                        DownloadTask entry = tasks.get(position);
                        DownloadFacade.getInstance().deleteTask(entry.rid);
                        // The list is reloaded rather than patched, because the row indices of
                        // later tasks shift after the removal.
                        loadData();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            Serializable obj = args.getSerializable(DOWN_BOOK);
            if (obj instanceof BookInfo)
                this.book = (BookInfo) obj;
        }

        // Registered after book is set, so events handled through the listener can already compare
        // against the book's tableId.
        EventBus.getInstance().register(EventType.OBSERVER_DOWNLOAD, listener);

        UmengAnalytics.onEvent("BookDownloadsDetail", book == null ? "" : book.title);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(EventType.OBSERVER_DOWNLOAD, listener);
        super.onDestroy();
    }

    /**
     * Yields -1 when no task in tasks has the given rid; both callers check for it before
     * indexing.
     */
    private int findTaskIndex(final int itemId) {
        return ListUtils.indexOf(tasks, new Predicate<DownloadTask>() {
            @Override
            public boolean test(DownloadTask item) {
                return item.rid == itemId;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bound check uses tasks while the row comes from the adapter; loadData gives both the
        // same list.
        if (tasks.size() <= position || book == null)
            return;
        DownloadTask entry = adapter.getDataItem(position);
        TaskState status = entry.status;
        // One 1000 ms throttle shared by all rows keeps rapid taps from toggling a task twice.
        if (ClickThrottle.isIntervalElapsed("DownloadController_OnItemClick", 1000L)) {
            switch (status) {
                case PAUSE:
                case FAILED:
                    DownloadFacade.getInstance().resumeTask(entry.rid);
                    // The status is set locally right away, so the row reflects the request before
                    // the download event arrives; the stop branch below does the same with PAUSE.
                    entry.status = TaskState.WAITING;
                    ViewUtils.refreshItem(listView, adapter, position);
                    break;
                case DOWNLODING:
                case WAITING:
                    DownloadFacade.getInstance().stopTask(entry.rid);
                    entry.status = TaskState.PAUSE;
                    ViewUtils.refreshItem(listView, adapter, position);
                    break;
                case COMPELETED:
                    // A completed program is played unless it is both playing and the current
                    // item. The task fetched fresh from the facade gets the book's image and
                    // summary before playback starts.
                    if (!PlayManager.getInstance().isPlaying() || !PlayManager.getInstance().isCurrentItemId(entry.rid)) {
                        entry = DownloadFacade.getInstance().getTask(entry.rid);
                        entry.imageUrl = book.imageUrl;
                        entry.summary = book.summary;
                        PlayManager.getInstance().fetchTrackWithRecord(book, entry.rid, null);
                    }
                    break;
            }
        }
    }
}
