/*
 * On any request error, shows a data-error toast and hides the search dropdown, whatever the
 * HttpResult contains.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;

import cn.lordevia.offprint.net.HttpResult;
import cn.lordevia.offprint.api.ErrorCallback;
import cn.lordevia.offprint.util.DateUtils;

class SearchErrorCallback implements ErrorCallback {

    final SearchFragment fragment;

    SearchErrorCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpResult error) {
        DateUtils.showToast("数据错误");
        fragment.resultList.setVisibility(View.GONE);
    }
}
