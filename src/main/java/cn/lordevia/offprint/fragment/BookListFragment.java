/*
 * Shows search results for a keyword as a list. getRequest builds the request for the current
 * keyword, and parseStatus turns the response's "list" array into books for the adapter and
 * records whether any came back. createEmptyView and createDataView supply the no-result and list
 * views. The keyword can be replaced later through updateKeyword, which resets the loaded flag and
 * reloads. Tapping a book opens its playlist or a download dialog, depending on a cached
 * "canSearch" value.
 */
package cn.lordevia.offprint.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lordevia.offprint.adapter.BookListAdapter;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.json.JsonUtils;
import cn.lordevia.offprint.json.PlayEntityStore;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.ClickThrottle;
import cn.lordevia.offprint.util.HeadsetFlags;
import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.ui.dialog.DownloadDialog;
import cn.lordevia.ui.tool.PauseOnScrollListener;
import app.adconfig.FragmentNavigator;

import java.util.List;

import org.json.JSONObject;
import cn.lordevia.offprint.R;

/**
 * 搜索结果碎片
 */
@SuppressLint("ValidFragment")
public class BookListFragment extends ContentStateFragment implements AdapterView.OnItemClickListener {

    /**
     * Set by parseStatus: true when the last response held at least one book.
     */
    private boolean hasHotTitle = false;
    String keyword;
    private ListView resultListView;
    private final String TAG = "BookListFragment";
    private BookListAdapter adapter = new BookListAdapter();

    @Override
    protected View createEmptyView() {
        LayoutInflater inflater = getInflater();
        View emptyView = inflater.inflate(R.layout.search_result_empty, null);
        View emptyText = emptyView.findViewById(R.id.want_book_link);
        // The link on the empty view goes to BookSearchClickListener, which holds this fragment.
        emptyText.setOnClickListener(new BookSearchClickListener(this));
        return emptyView;
    }

    @Override
    protected RequestConfig getRequest() {
        // 关键字查寻搜索页
        return ApiUrls.searchRequest(keyword);
    }

    @Override
    protected View createDataView() {
        LayoutInflater inflater = getInflater();
        View searchView = inflater.inflate(R.layout.fragment_search_result, null);
        resultListView = searchView.findViewById(R.id.search_result_list);
        resultListView.addFooterView(getInflater().inflate(R.layout.search_result_footer, null), null, false);
        resultListView.setAdapter(adapter);
        resultListView.setOnItemClickListener(this);
        resultListView.setOnScrollListener(new PauseOnScrollListener());
        return searchView;
    }

    @Override
    protected int parseStatus(JSONObject jsonObject) {
        List<BookInfo> bookList = JsonUtils.parseList(jsonObject, "list",
                PlayEntityStore.Network);

        // An empty list only clears the flag; otherwise the first book's title is reported as the
        // hot title.
        if (bookList.size() <= 0) {
            hasHotTitle = false;
        } else {
            UmengAnalytics.onEvent("SearchHotTitle", bookList.get(0).title);
            hasHotTitle = true;
        }


        // The status returned is whatever bindListResult gives for this adapter and book list.
        return bindListResult(adapter, bookList);
    }

    public boolean hasHotTitle() {
        return hasHotTitle;
    }

    public void updateKeyword(String keyword) {
        this.keyword = keyword;
        // loadRequested is reset before loadData, so the reload for the new keyword starts from a
        // cleared flag.
        loadRequested = false;
        loadData();
    }

    /**
     * Used when the system recreates the fragment; the keyword then comes back from saved state in
     * onCreate.
     */
    public BookListFragment() {
    }

    public BookListFragment(String keyword) {
        this.keyword = keyword;
    }

    /**
     * A fragment that the system recreates comes back through the default constructor, so the
     * keyword is kept in the saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved keyword is used only when the constructor gave none, so an explicit keyword
        // takes precedence over saved state.
        if (savedInstanceState != null && keyword == null) {
            keyword = savedInstanceState.getString("keyword");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Tells SearchFragment the result page is gone, so its next doSearch creates a new result
        // fragment instead of calling updateKeyword on this one.
        HeadsetFlags.SEARCH_RESULT_CLOSED = true;
    }

    @Override
    public final void onItemClick(AdapterView<?> onItemClickListener, View view, int position, long lng) {
        // Taps that ClickThrottle rejects under this fragment's tag are dropped.
        if (!ClickThrottle.canClick(TAG)) {
            return;
        }
        BookInfo curT = adapter.getDataItem(position);
        if (curT != null) {
            // 搜索书目
            UmengAnalytics.onEvent("SearchBookTitle", curT.title);

            // A cached "1" opens the book's playlist page; any other value, including the default
            // "0", shows a download dialog.
            String canSearch = UmengAnalytics.loadCachedOrRequest("canSearch", "0");
            if ("1".equals(canSearch)) {
                FragmentNavigator.replaceFragment(R.id.container,
                        new BookPlaylistFragment(curT));
            } else {
                new DownloadDialog("HomeHeader", "", "下载");
            }
        } else {
            AppLog.warn(TAG, "不能转换成书籍");
        }
    }
}
