/*
 * Search page with a text box, a suggestion list and an area for results. The suggestion adapter
 * wraps historyItems, which holds stored history or server suggestions. refreshSuggestionList
 * shows that list only when it has items and the box has focus. A search saves the keyword to
 * history, then either passes it to the open result fragment or places a new BookListFragment in
 * the result container. HeadsetFlags.SEARCH_RESULT_CLOSED decides which; it is set false here and
 * true when the result fragment is destroyed.
 */
package cn.lordevia.offprint.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.api.RequestFactory;
import cn.lordevia.offprint.localdata.SearchHistory;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.HeadsetFlags;
import cn.lordevia.offprint.util.JsonUtils;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.ResourceUtils;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.util.UmengAnalytics;
import app.adconfig.FragmentNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import cn.lordevia.offprint.R;

/**
 * 搜索页面
 */
public class SearchFragment extends BaseContentFragment implements View.OnClickListener {

    private View resultContainer;
    EditText searchEditText;
    private ImageView clearButton;
    ListView resultList;
    /**
     * Backing list for suggestionAdapter; it is only cleared and refilled, never reassigned,
     * because the adapter holds this same list.
     */
    private List<String> historyItems = new ArrayList<String>();
    private ArrayAdapter<String> suggestionAdapter;
    private BookListFragment bookListFragment;
    /**
     * Only searchFromHistory assigns it in this class.
     */
    String currentKeyword = "";
    /**
     * Not assigned in this class; refreshSuggestionList shows suggestions only while it is true.
     */
    boolean hasFocus;

    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private View.OnFocusChangeListener focusChangeListener = new SearchFocusListener(this);

    /**
     * 解析来自服务器的搜索建议数据
     */
    final void parseSuggestions(JSONObject jsonObject, final Continuation continuation) {
        // Server suggestions replace history in the shared list, so stored history is gone from it
        // until loadSearchHistory runs again.
        historyItems.clear();
        JSONArray array = JsonUtils.getJSONArray(jsonObject, "list");
        String itm;
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                // An element that cannot be read is logged and skipped; the rest still load.
                try {
                    itm = array.getString(i);
                    historyItems.add(itm);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // The continuation resumes only when at least one suggestion was read.
        if (continuation != null && historyItems.size() > 0) {
            continuation.resume();
        }
        refreshSuggestionList();
    }

    /**
     * 请求网络的热词
     *
     * @param keyword 关键字
     */
    final void requestHotKeywords(final String keyword) {
        final RequestConfig config = ApiUrls.suggestionRequest(keyword);
        // Builds the request for this keyword; the response goes to the three callback objects
        // bound to this fragment.
        RequestFactory.createObjectRequest().startWithCache(config, new SearchResultCallback(this), false,
                new SearchPageCallback(this), new SearchErrorCallback(this));
    }

    /**
     * 加载搜索历史记录
     */
    final void loadSearchHistory() {
        List<String> history = SearchHistory.getInstance().getKeywords();
        if (history != null && history.size() > 0) {
            historyItems.clear();
            historyItems.addAll(history);
            // A clear-history tip is appended as the last row, so a history of 3 keywords gives 4
            // rows.
            historyItems.add(AppConstants.TIP_CLEAR_HISTORY);
        } else {
            // Neither branch notifies the adapter; changes show at the next refreshSuggestionList.
            historyItems.clear();
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        resultContainer = view.findViewById(R.id.search_result_container);
        searchEditText = view.findViewById(R.id.search_edit);
        searchEditText.setOnFocusChangeListener(focusChangeListener);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        clearButton = view.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        resultList = view.findViewById(R.id.search_suggest_list);
        // The adapter wraps historyItems itself, so later edits to that list show after
        // notifyDataSetChanged.
        suggestionAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.search_dropdown_item, historyItems);
        resultList.setAdapter(suggestionAdapter);
        resultList.setOnItemClickListener(itemClickListener);
    }

    /**
     * 搜索结果展示
     *
     * @param keyword 关键字
     */
    private void showResult(String keyword) {
        resultContainer.setVisibility(View.VISIBLE);

        UmengAnalytics.onEvent("SearchKey", keyword);

        // A new result fragment is created each time, replacing the previous reference.
        bookListFragment = new BookListFragment(keyword);
        FragmentNavigator.replaceFragment(R.id.search_result_container, bookListFragment);
        // Marks the result page open, so the next doSearch reuses this fragment through
        // updateKeyword.
        HeadsetFlags.SEARCH_RESULT_CLOSED = false;
    }

    /**
     * 执行搜索查询
     */
    final void doSearch(String keyword) {
        // Empty keywords are ignored, so neither history nor the result page changes.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }

        // History is reloaded only when the save reports success.
        if (SearchHistory.getInstance().saveKeyword(keyword)) {
            loadSearchHistory();
        }

        // Reuses the open result page when there is one; otherwise, including after it was
        // destroyed, shows a new one.
        if (!HeadsetFlags.SEARCH_RESULT_CLOSED && bookListFragment != null) {
            bookListFragment.updateKeyword(keyword);
        } else {
            showResult(keyword);
        }
    }

    /**
     * 搜索关键字
     */
    private void searchFromHistory(String keyword) {
        // Unlike doSearch, this always creates a new result page, even when one is open.
        currentKeyword = keyword;

        searchEditText.setText(keyword);
        searchEditText.clearFocus();
        resultList.setVisibility(View.GONE);

        if (SearchHistory.getInstance().saveKeyword(keyword)) {
            loadSearchHistory();
        }

        showResult(keyword);
    }

    final void updateClearButton(CharSequence charSequence) {
        if (charSequence.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setClickable(true);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
            clearButton.setClickable(false);
        }
    }

    final void refreshSuggestionList() {
        System.out.println("edtFocus==" + hasFocus);
        // For example, 2 items with focus shows the list, while 2 items without focus, or 0 items,
        // hides it.
        if (historyItems.size() > 0 && hasFocus) {
            suggestionAdapter.notifyDataSetChanged();
            resultList.setVisibility(View.VISIBLE);
        } else {
            resultList.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear_history:
                // Once stored history is cleared, the list is refreshed before history is
                // reloaded, so it reflects the old items.
                if (SearchHistory.getInstance().clearKeywords()) {
                    refreshSuggestionList();
                    loadSearchHistory();
                }
                break;
            case R.id.search_clear:
                searchEditText.setText("");
                // After the box is emptied, an open result page is also popped off the stack.
                if (!HeadsetFlags.SEARCH_RESULT_CLOSED) {
                    if (bookListFragment != null) {
                        FragmentNavigator.popFragment();
                    }
                }
                break;
            case R.id.search_edit:
                // Tapping the box shows suggestions again when it has focus and there are items.
                refreshSuggestionList();
                break;
            default:
                // Any other TextView routed here with non-empty text starts a search with that
                // text through searchFromHistory.
                if (view instanceof TextView) {
                    String curText = "" + ((TextView) view).getText();
                    if (!StringUtils.isEmpty(curText)) {
                        searchFromHistory(curText);
                    }
                }
                break;
        }
    }

    /**
     * 执行搜索操作
     */
    protected void onSearchAction(TextView editText) {
        // The list is hidden and the keyboard closed even when the search then stops for lack of
        // network.
        resultList.setVisibility(View.GONE);
        DateUtils.hideKeyboard(getActivity(), editText);
        if (!NetworkStateUtil.isNetworkAvailable()) {
            DateUtils.showToast(AppConstants.TIP_SEARCH_NONETWORK);
            return;
        }
        String keyword = null;
        Editable editable = searchEditText.getText();
        // Trimming comes after the first check, so text of only spaces that passes it is trimmed
        // to "" and caught by the second check, which shows the tip toast.
        if (editable != null && !StringUtils.isEmpty(editable.toString())) {
            keyword = editable.toString().trim();
        }
        if (StringUtils.isEmpty(keyword)) {
            DateUtils.showToast(AppConstants.TIP_SEARCH_TIP);
        } else {
            doSearch(keyword);
        }
    }

    @Override
    protected String getTitle() {
        // A non-empty title makes the base class inflate the title bar, so setupLeftButton and
        // hideRightButton run.
        return ResourceUtils
                .getAppString(R.string.frame_title_search);
    }

    @Override
    protected void onLeftButtonClick() {
        FragmentNavigator.popFragment();
    }

    @Override
    protected void onRightButtonClick() {
        // Do nothing
    }

    @Override
    protected void setupLeftButton() {
        // leftButton is non-null here because the base class calls this hook only after finding
        // the button.
        leftButton.setImageResource(R.drawable.nav_back_button);
        leftButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideRightButton() {
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = getInflater();
        View searchView = inflater.inflate(R.layout.fragment_search, null);
        // Views are bound first so the adapter exists; loadSearchHistory then fills its list
        // without changing the list's visibility, which refreshSuggestionList decides later.
        bindViews(searchView);
        loadSearchHistory();
        return searchView;
    }

}
