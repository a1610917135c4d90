/*
 * Posted to the main handler; delivers a cached value to the owner's successCallback.
 */
package cn.lordevia.offprint.api;

class DeliverSuccessTask implements Runnable{
    final CachedRequest owner;
    final Object data;

    DeliverSuccessTask(CachedRequest owner, Object data) {
        super();
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.successCallback.onResult(data);
    }
}
