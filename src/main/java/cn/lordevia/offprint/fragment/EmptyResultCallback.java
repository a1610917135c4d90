/*
 * Error callback for TextFragment whose onError ignores the failure it receives, so nothing in the
 * fragment changes.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.net.HttpResult;
import cn.lordevia.offprint.api.ErrorCallback;

class EmptyResultCallback implements ErrorCallback {

    final TextFragment owner;

    EmptyResultCallback(TextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(HttpResult exception) {
    }
}
