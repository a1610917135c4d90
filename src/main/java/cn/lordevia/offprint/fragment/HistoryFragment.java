/*
 * Shows listening history from the shared playlist store. loadData reads the stored tracks and
 * switches to state 3 when there are none, or fills the adapter and switches to state 2. A tap
 * loads the book's chapters through the play manager with a HistoryChapterCallback. A long tap or
 * the row's delete icon asks for confirmation before HistoryDeleteListener removes the entry and
 * reloads. A playlist observer is registered in onCreate and unregistered in onDestroy.
 */
package cn.lordevia.offprint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lordevia.offprint.adapter.BaseListAdapter;
import cn.lordevia.offprint.adapter.HistoryAdapter;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.listener.TypeListener;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.localdata.PlaylistManager;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.ActionItem;
import app.adconfig.DialogUtils;

import java.util.List;
import cn.lordevia.offprint.R;

/**
 * 收听历史
 */
public class HistoryFragment extends ContentStateFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

    /**
     * The arguments bundle is empty; nothing is read from it here.
     */
    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private View historyView;
    private ListView historyList;
    private HistoryAdapter historyAdapter = new HistoryAdapter();
    /**
     * Stays true until HistoryChapterCallback.onComplete clears it; while true, non-zero progress
     * shows a network failure toast.
     */
    boolean pendingLoad = true;

    protected int getLayoutMode() {
        return 1;
    }

    /**
     * Registered for playlist events from onCreate until onDestroy.
     */
    private TypeListener playlistObserver = new TabChangeListener(this);

    /**
     * 确认删除收听历史
     */
    private void confirmDelete(ExtendedBookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        // The confirm action deletes through HistoryDeleteListener; the cancel action is given a
        // null listener.
        DialogUtils.getInstance().showSimpleDialog("提示", "您确定要删除《" + bookInfo.title + "》收听历史吗？",
                new ActionItem("确定", new HistoryDeleteListener(this, bookInfo)),
                new ActionItem("取消", null)
        );
    }

    @Override
    protected View createFailedView() {
        // Used for the failed state; this inflated TextView carries the no-history message.
        TextView view = (TextView) getInflater().inflate(R.layout.load_data_empty, null);
        TextView tips = new TextView(MainActivity.Instance);
        view.setText("您还没有收听记录");
        return view;
    }

    @Override
    protected void loadData() {
        PlaylistManager playlist = PlaylistManager.getInstance();
        List<ExtendedBookInfo> items = playlist.getTracks();
        // A null list and an empty list are both treated as no history.
        if (items == null || items.size() == 0) {
            setState(3);
        } else {
            historyAdapter.setItems(items);
            setState(2);
        }
    }

    @Override
    protected View createDataView() {
        LayoutInflater inflater = getInflater();
        historyView = inflater.inflate(R.layout.fragment_history, null);

        historyAdapter.setItemClickListener(this);
        historyList = historyView.findViewById(R.id.history_list);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);
        historyList.setOnItemLongClickListener(this);

        // Loading here fills the adapter as soon as the list view exists.
        loadData();

        return historyView;
    }

    protected BaseListAdapter<?> getAdapter() {
        return historyAdapter;
    }

    @Override
    protected void logState(String log) {
        // DO NOTHING
    }

    @Override
    public void onClick(View view) {
        // The delete icon's tag holds the row position as text, for example "4" for the fifth row.
        // A missing tag is ignored, and a parse failure or an exception from the lookup is
        // swallowed.
        if (R.id.iv_delete == view.getId()) {
            try {
                Object tag = view.getTag();
                if (tag != null) {
                    int position = Integer.parseInt(tag.toString());
                    confirmDelete(historyAdapter.getItem(position));
                }
            } catch (Exception e) {
                // DO NOTHING
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy, which releases the observer
        // when the fragment goes away.
        EventBus.getInstance().register(EventType.OBSERVER_PLAYLIST, playlistObserver);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        EventBus.getInstance().unregister(EventType.OBSERVER_PLAYLIST, playlistObserver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExtendedBookInfo bookInfo = historyAdapter.getDataItem(position);
        if (bookInfo == null) {
            return;
        }

        PlayManager play = PlayManager.getInstance();

        // 加载
        play.fetchTrackWithRecord(bookInfo, bookInfo.rating,
                new HistoryChapterCallback(this));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        confirmDelete(historyAdapter.getDataItem(position));
        // Returning true consumes the long press, so the normal item click is not also performed.
        return true;
    }


}
