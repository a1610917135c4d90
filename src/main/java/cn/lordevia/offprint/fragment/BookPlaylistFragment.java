/*
 * Chapter playlist screen for one book. It loads the book's chapters through BookListLoader and
 * shows them in a ListView with a batch-cache header. Tapping a chapter plays from it, and a
 * chapter's download flag starts or resumes that chapter's download. A download listener is
 * registered in onCreate and a player listener in createDataView, and onDestroy unregisters both.
 * The list adapter and the current book live in AdapterHub singletons, so the book set in
 * createDataView is the one getCurrentBook later returns for playback and downloads.
 */
package cn.lordevia.offprint.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.adapter.AdapterHub;
import cn.lordevia.offprint.adapter.PlayListAdapter;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.localdata.BookListLoader;
import cn.lordevia.offprint.listener.DownloadListener;
import cn.lordevia.offprint.listener.MediaListener;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.ClickThrottle;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.HeadsetFlags;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.util.UmengAnalytics;
import app.adconfig.FragmentNavigator;
import app.adconfig.ViewUtils;

public class BookPlaylistFragment extends ContentStateFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "BookPlaylistTabFrg";
    ListView listView = null;
    /**
     * Shared read adapter taken from AdapterHub, not created here; the player listener refreshes
     * it through cacheManager.refreshReadAdapter.
     */
    PlayListAdapter adapter = AdapterHub.getReadAdapter();
    AdapterHub cacheManager = AdapterHub.getInstance();
    /**
     * Book given to the constructor; with the no-argument constructor it stays null, loadPlaylist
     * returns at once and the title is empty.
     */
    cn.lordevia.offprint.entity.BookInfo currentBook;
    /**
     * Chapter list the player listener indexes with the player's current position to find the
     * chapter whose flags it changes.
     */
    cn.lordevia.offprint.entity.ChapterList playlist;
    private DownloadListener downloadObserver = new DownloadStateListener(this);
    private MediaListener playerObserver = new PlaylistPlayerListener(this);
    /**
     * Sends the book title as an analytics event before storing the book, so book must not be null
     * here.
     */
    @SuppressLint("ValidFragment")
    public BookPlaylistFragment(cn.lordevia.offprint.entity.BookInfo book) {
        UmengAnalytics.onEvent("HotBookTitle", book.title);
        currentBook = book;
    }

    public BookPlaylistFragment() {
    }

    /**
     * Inflates the list header and routes its batch cache button to onClick, which pushes
     * BatchDownloadFragment.
     */
    private View createHeaderView() {
        View headerView = getInflater().inflate(
                R.layout.a_fragment_cached_header, null);
        Button b = (Button) headerView
                .findViewById(R.id.batch_cache_button);
        if (b != null) {
            b.setOnClickListener(this);
        }
        return headerView;
    }

    /**
     * Switches to the loading state, then asks BookListLoader for the book's chapters with a
     * callback built from this fragment and forceReload.
     */
    private final void loadPlaylist(boolean forceReload,
                                    boolean continuationNeeded) {
        if (currentBook == null) {
            return;
        }
        setState(STATE_LOADING);
        BookListLoader.getInstance().loadBookInfo(currentBook,
                new BookListLoadCallback(this, forceReload),
                continuationNeeded, true);
    }

    @Override
    protected void loadData() {
        // Loads when no playlist is held yet or the held one is non-empty; an empty held playlist
        // skips the request.
        if (playlist == null || playlist.size() != 0) {
            loadPlaylist(false, false);
        }
    }

    @Override
    protected View createDataView() {
        View contentView = getInflater().inflate(R.layout.fragment_read_page,
                null);
        listView = (ListView) contentView.findViewById(R.id.mine_cached_list);
        View headerView = createHeaderView();
        // The header is added before setAdapter, which ListView requires on older Android
        // releases; passing false keeps it unselectable, and it shifts item positions by one,
        // which onItemClick undoes.
        listView.addHeaderView(headerView, null, false);
        // Publishes the book to AdapterHub so getCurrentBook and the shared adapter see it.
        cacheManager.setBook(currentBook);
        if (listView != null) {
            listView.setAdapter(adapter);
            adapter.setItemClickListener(this);
            listView.setOnItemClickListener(this);
        }
        // Player events are received from here on; the matching unregister is in onDestroy.
        cn.lordevia.offprint.concurrent.EventBus.getInstance().register(EventType.OBSERVER_PLAYER, playerObserver);
        return contentView;
    }

    /**
     * Returns the book held by AdapterHub rather than currentBook; playback and downloads both use
     * this one.
     */
    protected BookInfo getCurrentBook() {
        return AdapterHub.getInstance().getBook();
    }

    @Override
    protected String getTitle() {
        return currentBook != null ? currentBook.title : StringUtils.Empty;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_flag) {
            // Download flag views carry their list position as an Integer tag; without a network a
            // toast is shown and nothing starts.
            int position = (Integer) v.getTag();
            if (!NetworkStateUtil.isNetworkAvailable()) {
                DateUtils.showToast(AppConstants.TIP_NO_NETWORD);
                return;
            }
            startDownload(adapter.getItem(position), position);
        } else if (v.getId() == R.id.batch_cache_button
                && ClickThrottle.canClick(TAG)) {
            // 批量下载
            FragmentNavigator.pushFragment(R.id.tabcontent,
                    new BatchDownloadFragment());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cn.lordevia.offprint.concurrent.EventBus.getInstance().register(EventType.OBSERVER_DOWNLOAD, downloadObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cn.lordevia.offprint.concurrent.EventBus.getInstance().unregister(EventType.OBSERVER_DOWNLOAD, downloadObserver);
        cn.lordevia.offprint.concurrent.EventBus.getInstance().unregister(EventType.OBSERVER_PLAYER, playerObserver);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // ClickThrottle is keyed by TAG, the same key the batch button uses, so a quick tap on
        // either can block the other.
        if (!ClickThrottle.canClick(TAG)) {
            return;
        }
        if (parent.getId() == R.id.mine_cached_list) {
            showMobileTip();
            // Converts the ListView row to a data position: first subtract the header count, then
            // map through the adapter; e.g. with one header, row 3 becomes 2 before
            // toDataPosition.
            position = adapter.toDataPosition(position - listView.getHeaderViewsCount());
            ViewUtils.refreshItem(listView, adapter, position);
            // Plays the adapter's whole item list, starting at the converted position.
            PlayManager.getInstance().playListFrom(getCurrentBook(),
                    adapter.getItems(), position);

        }
    }

    private void startDownload(ChapterInfo chapter, int position) {
        if (chapter == null) {
            return;
        }
        // Shows the one-time mobile data notice before queuing, as playback does.
        showMobileTip();
        // A chapter with no status starts a new download; any other status resumes the task of
        // the chapter's resource id (kept in size), and both end as WAITING.
        if (chapter.status == null || chapter.status == TaskState.NO_DOWN) {
            DownloadFacade.getInstance().addEntryWithInfo(getCurrentBook(), chapter);
            DateUtils.showToast(AppConstants.TIP_START_DOWNLOAD);
        } else {
            DownloadFacade.getInstance().resumeTask(chapter.size);
            DateUtils.showToast("继续缓存");
        }
        // The status is set locally so refreshItem redraws this row as WAITING right away.
        chapter.status = TaskState.WAITING;
        ViewUtils.refreshItem(listView, adapter, position);
    }

    /**
     * The visible_down config value picks a visibility first, but the final setVisibility(VISIBLE)
     * overrides it, so the download button ends up visible either way.
     */
    @Override
    protected void hideRightButton() {
        if ("1".equals(UmengAnalytics.loadCachedOrRequest("visible_down", "1"))) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
        rightButton.setImageResource(R.drawable.ic_titlebar_download);
        rightButton.setContentDescription("下载");
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * 下载
     */
    @Override
    protected void onRightButtonClick() {
        // Sets the shared static flag before pushing DownloadListFragment into the main container.
        HeadsetFlags.IS_CLICK_BOOKDETAIL_DOWNLOAD = true;
        FragmentNavigator.pushFragment(R.id.main_fragment_container,
                new DownloadListFragment());
    }

    /**
     * Shows the toast only while the static PLAY_MOBILE_TIP is false and the network is mobile,
     * then sets the flag, so later calls stay silent.
     */
    private void showMobileTip() {
        if (!HeadsetFlags.PLAY_MOBILE_TIP && NetworkStateUtil.isMobile()) {
            DateUtils.showToast(AppConstants.TIP_NOTICE_NET);
            HeadsetFlags.PLAY_MOBILE_TIP = true;
        }
    }
}
