/*
 * Receives the HttpResult of a failed or undecodable request.
 */
package cn.lordevia.offprint.api;

import cn.lordevia.offprint.net.HttpResult;

public interface ErrorCallback {
    public abstract void onError(HttpResult error);
}
