/*
 * Lists the books of one category through the ContentStateFragment cycle. getRequest builds the
 * category's list request, createDataView builds the list view, and parseStatus fills the adapter
 * from the response JSON. Tapping a book opens its BookPlaylistFragment. The no-argument
 * constructor leaves category and adapter null, so getRequest returns null and the title is empty;
 * only the two-argument constructor sets both.
 */
package cn.lordevia.offprint.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.adapter.BookListAdapter;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.CategoryBean;
import cn.lordevia.offprint.entity.RankType;
import cn.lordevia.offprint.json.JsonUtils;
import cn.lordevia.offprint.json.PlayEntityStore;
import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.ClickThrottle;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.ui.tool.PauseOnScrollListener;

import app.adconfig.FragmentNavigator;

import java.util.List;

import org.json.JSONObject;

/**
 * 书籍的分类列表
 *
 */
@SuppressLint("ValidFragment")
public class CategoryBookListFragment extends ContentStateFragment implements AdapterView.OnItemClickListener {
    private CategoryBean category;
    private RankType sortType;
    private final String tag = "BookListFragment";

    private BookListAdapter adapter;
    private ListView listView;

    public CategoryBookListFragment() { }

    @Override
    protected RequestConfig getRequest() {
        return category == null ? null : ApiUrls.cidListRequest(category.catId);
    }

    @Override
    protected View createDataView() {
        View view = getInflater().inflate(R.layout.fragment_home, null);

        listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new PauseOnScrollListener());

        return view;
    }

    @Override
    protected int parseStatus(JSONObject jobj) {
        // cid and pid are copied onto every book only when both are non-zero. optInt yields 0 for
        // a missing key, so with cid 5 and pid 0 the books are left untouched.
        int cid = jobj.optInt("cid");
        int pid = jobj.optInt("pid");
        List<BookInfo> bookList = JsonUtils.parseList(jobj, "list", PlayEntityStore.Network);

        if (cid != 0 && pid != 0) {
            for (BookInfo b : bookList) {
                b.categoryId = cid;
                b.resourceId = pid;
            }
        }

        // The returned status comes from the base class's bindListResult for this adapter and book
        // list.
        return bindListResult(adapter, bookList);
    }

    @Override
    protected String getTitle() {
        return category != null ? category.name : StringUtils.Empty;
    }

    public CategoryBookListFragment(CategoryBean category, String title) {
        // The category must not be null, because its name is read for the analytics event before
        // it is stored.
        UmengAnalytics.onEvent("HotCategoryTitle", category.name);
        this.category = category;
        // The sort type starts at the first RankType constant.
        this.sortType = RankType.values()[0];
        this.pageTitle = title;
        adapter = new BookListAdapter();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks that ClickThrottle rejects under this fragment's tag are dropped.
        if (!ClickThrottle.canClick(tag))
            return;

        BookInfo book = adapter.getDataItem(position);
        // A position the adapter cannot resolve to a book is logged and ignored.
        if (book == null) {
            AppLog.debug(tag, "不能转换成书籍");
            return;
        }

        FragmentNavigator.pushFragment(R.id.fragment_container, new BookPlaylistFragment(book));
    }
}
