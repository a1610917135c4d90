/*
 * Posted to the main handler; passes the HTTP result to the owner's errorCallback, which must be
 * non-null when it runs.
 */
package cn.lordevia.offprint.api;

import cn.lordevia.offprint.net.HttpResult;

class DeliverErrorTask implements Runnable{
    final CachedRequest owner;
    final HttpResult error;

    DeliverErrorTask(CachedRequest owner, HttpResult error) {
        super();
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.errorCallback.onError(error);
    }
}
