package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.error.RequestError;
import cn.lordevia.offprint.api.ErrorCallback;

/**
 * Error callback for TextFragment. It ignores the error.
 */
class EmptyResultCallback implements ErrorCallback {

    final TextFragment owner;

    EmptyResultCallback(TextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(RequestError exception) {
    }
}
