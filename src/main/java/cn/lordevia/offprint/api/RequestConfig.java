/*
 * Mutable request description: the URL, the cache key and two expiry numbers that CacheStoreTask
 * passes to CacheManager.putBytes. CachedRequest may rewrite the URL in place through setUrl.
 */
package cn.lordevia.offprint.api;

public class RequestConfig {

        private String _url;
        private String _cacheKey;
        private int _expireGranu;
        private int _expireValue;

        public RequestConfig(){

            // Defaults are granularity 86400 and value 1. They are passed unchanged to
            // CacheManager, which decides how they combine.
            this._expireGranu = 86400;
            this._expireValue = 1;

        }

        public String getCacheKey() {
            return _cacheKey;
        }

        public int getExpireGranu() {
            return _expireGranu;
        }

        public int getExpireValue() {
            return _expireValue;
        }

        public String getUrl() {
            return _url;
        }

        public void setCacheKey(String cacheKey) {
            this._cacheKey = cacheKey;
        }

        public void setExpireGranu(int expireGranu) {
            this._expireGranu = expireGranu;
        }

        public void setExpireValue(int expireValue) {
            this._expireValue = expireValue;
        }

        public void setUrl(String url) {
            this._url = url;
        }

        @Override
        public String toString() {
            // Debug text of all four fields; the key and URL print as null until set.
            return "KwUrl [_cacheKey=" + _cacheKey + ", _expireGranu="
                    + _expireGranu + ", _expireValue=" + _expireValue
                    + ", _url=" + _url + "]";
        }

    }
