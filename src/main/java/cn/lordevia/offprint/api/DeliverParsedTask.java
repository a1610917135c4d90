/*
 * Posted to the main handler; gives the parsed value and the continuation, which may be null, to
 * the owner's parsedCallback.
 */
package cn.lordevia.offprint.api;

class DeliverParsedTask implements Runnable{
    final CachedRequest owner;
    final Object data;
    final Continuation continuation;

    DeliverParsedTask(CachedRequest owner, Object data,
                Continuation continuation) {
        super();
        this.owner = owner;
        this.data = data;
        this.continuation = continuation;
    }

    @Override
    public void run() {
        owner.parsedCallback.onParsed(data, continuation);
    }
}
