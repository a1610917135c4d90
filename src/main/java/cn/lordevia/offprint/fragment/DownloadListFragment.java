/*
 * Top-level download manager screen, listing one row per book that has downloads. onCreate
 * registers DownloadListListener and reads the currently downloading book from DownloadFacade;
 * createDataView hands that id to the adapter for highlighting, and the listener later updates the
 * same currentBookId field. Tapping a row opens DownloadDetailFragment for that book, and a long
 * press asks before deleting all of the book's tasks. The cover and resume buttons open the book's
 * playlist after filling in missing ids.
 */
package cn.lordevia.offprint.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.adapter.DownloadAdapter;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.entity.BookEntry;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.listener.DownloadListener;
import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.ActionItem;
import app.adconfig.DialogUtils;
import app.adconfig.FragmentNavigator;

import java.util.List;

/**
 * 下载列表界面[一级界面]
 */
public class DownloadListFragment extends ContentStateFragment implements OnClickListener, OnItemClickListener, OnItemLongClickListener {

    DownloadAdapter adapter;
    ListView listView;

    /**
     * Shared with DownloadListListener, which overwrites it when another book starts preparing or
     * when a status event of -1 arrives.
     */
    int currentBookId = -1;//当前正在下载的电子书ID

    private DownloadListener listener = new DownloadListListener(this);

    @Override
    protected String getTitle() {
        return "下载管理";
    }

    @Override
    protected void logState(String tag) {

    }

    @Override
    protected View createFailedView() {
        TextView failedView = (TextView) getInflater().inflate(R.layout.load_data_empty, null);
        new TextView(MainActivity.Instance);
        failedView.setText("您还没有下载作品");
        failedView.setFocusable(true);
        return failedView;
    }

    @Override
    protected void loadData() {
        // A null list and an empty list are handled alike, both with setState(3).
        List<BookEntry> entries = DownloadFacade.getInstance().getRecords();
        if (entries != null && entries.size() != 0) {
            adapter.setItems(entries);
            setState(2);
        } else {
            setState(3);
        }
    }

    @Override
    protected View createDataView() {
        View rootView = getInflater().inflate(R.layout.fragment_download_list, null);

        listView = rootView.findViewById(R.id.list_data_view);
        adapter = new DownloadAdapter();
        // Set before the adapter is attached, so the first drawing already marks the downloading
        // book.
        adapter.setSelectedId(currentBookId);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        adapter.setItemClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cover and resume buttons run identical code, and both read the row position from
            // the view's tag.
            case R.id.download_cover: {
                int position = (Integer) v.getTag();
                BookInfo entry = adapter.getItem(position);
                if (entry != null) {
                    if (entry.resourceId == 0) {
                        entry.resourceId = 2;
                    }
                    // With no categoryId, the author comes from artist, or failing that from the
                    // last dash-separated part of the title. For example, title "A-B " with no
                    // artist gives "B", which is not listed in authorIdOf, so categoryId stays 0.
                    // A title without a dash is used whole, trimmed.
                    if (entry.categoryId == 0) {
                        String author = entry.artist;
                        if (TextUtils.isEmpty(author)) {
                            final String[] arry = entry.title.split("-");
                            author = arry[arry.length - 1].trim();
                        }
                        entry.categoryId = authorIdOf(author);
                    }
                    FragmentNavigator.pushFragment(R.id.action_book_content, new BookPlaylistFragment(entry));
                }
                break;
            }
            case R.id.resume_button: {
                int position = (Integer) v.getTag();
                BookInfo entry = adapter.getItem(position);
                if (entry != null) {
                    if (entry.resourceId == 0) {
                        entry.resourceId = 2;
                    }
                    if (entry.categoryId == 0) {
                        String author = entry.artist;
                        if (TextUtils.isEmpty(author)) {
                            final String[] arry = entry.title.split("-");
                            author = arry[arry.length - 1].trim();
                        }
                        entry.categoryId = authorIdOf(author);
                    }
                    FragmentNavigator.pushFragment(R.id.action_book_content, new BookPlaylistFragment(entry));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(EventType.OBSERVER_DOWNLOAD, listener);
        // Read once here; after that, DownloadListListener keeps it current.
        currentBookId = DownloadFacade.getInstance().getDownloadingGroupId();
        UmengAnalytics.onEvent("BookDownloads");
    }

    @Override
    public void onDestroy() {
        // Unregisters the same listener instance that onCreate registered.
        super.onDestroy();
        EventBus.getInstance().unregister(EventType.OBSERVER_DOWNLOAD, listener);
    }

    //打开二级界面
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row's entry becomes the detail screen's book, so the detail list is keyed by its
        // tableId.
        FragmentNavigator.pushFragment(R.id.action_book_content, DownloadDetailFragment.newInstance(adapter.getDataItem(position)));
    }

    /**
     * 单个删除：作品级别的下载任务删除
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Always returns true, even for a null row, which consumes the long press so onItemClick
        // does not also fire for it.
        final BookEntry item = adapter.getDataItem(position);
        if (item == null)
            return true;
        DialogUtils.getInstance().showSimpleDialog("提示", "真的要删除《" + item.title + "》的全部下载任务吗？",
                new ActionItem("确定", new DeleteTaskClickListener(this, item)),
                new ActionItem("取消", null));
        return true;
    }

    /**
     * Matches only exact author strings against a fixed table of category ids. An empty, null or
     * unlisted author yields 0, which leaves categoryId unset in onClick.
     */
    private int authorIdOf(String author) {
        if (TextUtils.isEmpty(author))
            return 0;
        switch (author) {
            case "单田芳":
                return 29;
            case "田连元":
                return 30;
            case "刘兰芳":
                return 31;
            case "张少佐":
                return 32;
            case "王传林":
                return 33;
            case "刘利福":
                return 34;
            case "连丽如":
                return 35;
            case "王玥波":
                return 37;
            case "袁阔成":
                return 38;
            case "田战义":
                return 39;
            case "孙刚":
                return 40;
            case "张庆生":
                return 41;
            case "其他评书":
                return 42;
            case "粤语评":
                return 43;
            case "孙一":
                return 36;
        }
        return 0;
    }
}
