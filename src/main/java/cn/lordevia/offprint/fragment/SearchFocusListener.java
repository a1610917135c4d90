/*
 * Keeps SearchFragment.hasFocus in step with the search box. Gaining focus refreshes the
 * suggestion list; losing it hides the dropdown and the keyboard.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;

import cn.lordevia.offprint.util.DateUtils;

class SearchFocusListener implements View.OnFocusChangeListener {

    final SearchFragment fragment;

    SearchFocusListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        fragment.hasFocus = hasFocus;
        if (hasFocus) {
            fragment.refreshSuggestionList();
        } else {
            fragment.resultList.setVisibility(View.GONE);//收起搜索下拉窗口
            DateUtils.hideKeyboard(fragment.getActivity(), view);
        }
    }
}
