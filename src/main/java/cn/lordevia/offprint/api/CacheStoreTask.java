/*
 * A continuation that writes a parsed result into the HTTP_CACHE store. It serializes the value
 * with the owning request's codec and takes the key and expiry from that request's RequestConfig.
 */
package cn.lordevia.offprint.api;

import cn.lordevia.offprint.cache.CacheManager;

class CacheStoreTask implements Continuation{
    final CachedRequest owner;
    final Object data;

    CacheStoreTask(CachedRequest owner, Object data) {
        super();
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void resume() {
        byte[] resultBytes = owner.parser.serialize(data);
        // A null result from the codec skips the write, leaving any earlier cached bytes in place.
        if (resultBytes != null) {
            CacheManager.getInstance().putBytes(
                    "HTTP_CACHE",
                    owner.url.getExpireGranu(),
                    owner.url.getExpireValue(),
                    owner.url.getCacheKey(),
                    resultBytes);
        }
    }


}
