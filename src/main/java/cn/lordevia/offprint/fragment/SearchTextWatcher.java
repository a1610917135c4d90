/*
 * Keeps the clear button in step with the search box on every edit and reacts to text the user has
 * changed.
 */
package cn.lordevia.offprint.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateClearButton(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        fragment.updateClearButton(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.updateClearButton(s);

        // Acts only when the box differs from currentKeyword, so text set in code after updating
        // currentKeyword is ignored. Clearing the box shows the history. Otherwise, typing "ab"
        // after "a" stores "ab" and requests hot keywords for it.
        if (!fragment.currentKeyword.equals(fragment.searchEditText.getText().toString())) {
            if (TextUtils.isEmpty(fragment.searchEditText.getText().toString())) {
                fragment.currentKeyword = "";
                fragment.loadSearchHistory();
                fragment.refreshSuggestionList();
            } else {
                fragment.currentKeyword = fragment.searchEditText.getText().toString();
                fragment.requestHotKeywords(fragment.searchEditText.getText().toString());
            }

        }
    }
}
