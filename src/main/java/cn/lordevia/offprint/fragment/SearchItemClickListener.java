/*
 * Handles a tap on a dropdown row. The clear-history row wipes the saved keywords, and any other
 * row searches for its own text when the network is available.
 */
package cn.lordevia.offprint.fragment;

import static cn.lordevia.offprint.util.AppConstants.TIP_CLEAR_HISTORY;
import static cn.lordevia.offprint.util.AppConstants.TIP_SEARCH_NONETWORK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.lordevia.offprint.localdata.SearchHistory;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.NetworkStateUtil;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    SearchItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The keyboard and dropdown are hidden first, even when the tap ends in an early return.
        DateUtils.hideKeyboard(fragment.getActivity(), fragment.searchEditText);

        fragment.resultList.setVisibility(View.GONE);
        TextView txtTitle = (TextView) view.findViewById(android.R.id.text1);
        if (txtTitle == null) {
            return;
        }
        final String keyword = "" + txtTitle.getText();
        if (TIP_CLEAR_HISTORY.equals(keyword)) {
            if (SearchHistory.getInstance().clearKeywords()) {
                // History is reloaded only when the clear reports success.
                fragment.loadSearchHistory();
            }
            // currentKeyword is set before setText, so SearchTextWatcher sees the text equal to it
            // and starts no hot-keyword request; the search branch below relies on the same order.
            fragment.currentKeyword = "";
            fragment.searchEditText.setText("");
        } else {
            if (!NetworkStateUtil.isNetworkAvailable()) {
                DateUtils.showToast(TIP_SEARCH_NONETWORK);
                return;
            }
            fragment.currentKeyword = keyword;
            fragment.searchEditText.setText(keyword);
            // Dropping focus also hides the dropdown and keyboard through SearchFocusListener,
            // when the box had focus.
            fragment.searchEditText.clearFocus();
            if (keyword == null || "".equals(keyword))
                return;
            fragment.doSearch(keyword);
        }
    }
}
