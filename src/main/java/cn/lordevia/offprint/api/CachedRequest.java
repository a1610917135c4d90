/*
 * Runs a GET request on the NET task runner and delivers results to callbacks posted on the main
 * thread. execute first reads HTTP_CACHE and passes a decodable entry to the success callback, and
 * may stop there. Otherwise it fetches with retries and decodes the reply with the codec. It then
 * hands the value, with an optional CacheStoreTask, to the parsed callback. The start methods fill
 * the fields before submitting, so execute always sees a complete configuration.
 */
package cn.lordevia.offprint.api;

import android.os.Handler;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.cache.CacheManager;
import cn.lordevia.offprint.codec.Codec;
import cn.lordevia.offprint.codec.CodecResult;
import cn.lordevia.offprint.net.HttpResult;
import cn.lordevia.offprint.net.HttpSession;
import cn.lordevia.offprint.concurrent.OneShotTask;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.util.TaskRunner;
import cn.lordevia.offprint.util.TaskType;
import cn.lordevia.offprint.util.UmengAnalytics;

public class CachedRequest<T,V extends Codec<T>> extends OneShotTask{
    /**
     * Holds the URL, cache key and expiry; read by execute, prepareUrl and CacheStoreTask.
     */
    RequestConfig url;
    /**
     * Checked only once, after the fetch. After cancel, an ok response takes the error branch and
     * is delivered as an error.
     */
    private boolean cancelled = false;
    /**
     * Upper bound on GET attempts. The do-while always makes at least one, so 0 behaves like 1.
     */
    public int maxRetries = 4;
    /**
     * Callbacks are posted here so they run on the main thread while execute runs on the task
     * runner.
     */
    private Handler handler = App.getMainHandler();

    Codec<T> parser;
    ResultCallback<T> successCallback;
    /**
     * When true and the cached entry is fresh, execute returns after delivering the cached value
     * without using the network.
     */
    private boolean onlyCacheReturn;
    ParsedCallback<T> parsedCallback;
    ErrorCallback  errorCallback;
    private boolean noCacheRead;
    private boolean cacheWrite;

    private static final String PARSE_ERROR_MESSAGE = "数据解析错误";
    private static String logTag = "KwHttpRequest";


    public CachedRequest(V parser) {
        this.parser = parser;
    }


    /**
     * Appends &sig=<saved sign> when the cache entry is still fresh and a sign is saved; otherwise
     * it clears the saved sign. The URL is rewritten in place, so each call appends again.
     */
    private void prepareUrl() {
        String url = this.url.getUrl();

        if(!CacheManager.getInstance().isStale("HTTP_CACHE", this.url.getCacheKey())){
            String imsi = RequestCache.readCache(this.url.getCacheKey());
            if(!StringUtils.isBlank(imsi)){
                url = url+"&sig="+imsi;
            }
        }else{
            RequestCache.clearCache(this.url.getCacheKey());
        }

        this.url.setUrl(url);
    }

    /**
     * Returns whether a task was posted; execute ignores the value.
     */
    private boolean deliverSuccess(final T data) {
        if(successCallback != null){
            handler.post(new DeliverSuccessTask(this, data));
            return true;
        }else{
            return false;
        }
    }

    /**
     * Without an error callback, failures are dropped.
     */
    private void deliverError(final HttpResult error) {

        if(errorCallback != null){
            handler.post(new DeliverErrorTask(this, error));
        }
    }

    /**
     * The continuation reaches the caller only through this callback, so without one the cache is
     * never written.
     */
    private void deliverParsed(final T data, final Continuation resumable) {
        if(parsedCallback != null){
            handler.post(new DeliverParsedTask(this, data, resumable));
        }
    }

    @Override
    public void execute() {

        // A cached value can reach successCallback before the fetch, and fresh data then reaches
        // parsedCallback as well.
        if (!noCacheRead && successCallback != null) {
            byte[] cachedBytes = CacheManager.getInstance().getBytes("HTTP_CACHE", url.getCacheKey());
            if (cachedBytes != null) {
                T result = parser.parse(cachedBytes);
                if (result != null) {
                    deliverSuccess(result);
                    // A stale entry is still delivered, but the fetch then runs anyway.
                    if (onlyCacheReturn && !CacheManager.getInstance().isStale("HTTP_CACHE", url.getCacheKey())) {
                        AppLog.debug("ADF", "CACHE_RETURN");
                        return;
                    }
                }
            }
        }

        if (!NetworkStateUtil.isNetworkAvailable()) {
            // Only the message is set; the other fields keep their defaults.
            HttpResult error = new HttpResult();
            error.message = "Network is not avaliable";
            deliverError(error);
            return;
        }

        AppLog.debug(logTag,"get :" + url.getUrl());

        int retryCount = 0;
        HttpResult error = null;
        // Example with maxRetries 4: attempts stop at the first ok result or after the fourth
        // failure, so at most four GETs with a 20 s timeout each.
        do {
            HttpSession kwUrl = new HttpSession();
            kwUrl.setTimeout(20000);
            error =  kwUrl.get(url.getUrl());
            retryCount++;
            AppLog.debug(logTag, "No." + retryCount + " return:" + url.getUrl());
        } while ((error == null || error.isOk() == false) && retryCount<maxRetries);

        // Success needs an ok result, non-null bytes and no cancellation; anything else goes to
        // the error branch with the last attempt's result.
        if (error.isOk() && error.data != null && !cancelled) {
            //success
            byte[] result = error.data;

            CodecResult<T> tresult = parser.parseResult(result);

            if (tresult != null && tresult.data != null) {
                T resultx = tresult.data;
                // The callback decides whether to call resume, so it can check the data before it
                // is cached.
                if(cacheWrite){
                    deliverParsed(resultx, new CacheStoreTask(this, resultx));
                }else{
                    deliverParsed(resultx,null);
                }

                // The sign is saved only for code 200 and a non-blank sign; prepareUrl later reads
                // it under the same key.
                if(tresult.code == 200 && !StringUtils.isBlank(tresult.sign))
                    RequestCache.writeCache(url.getCacheKey(), tresult.sign);
            }else{
                AppLog.debug(logTag,"失败：" + error.detail);
                // A decoding failure reuses the HTTP result with its message replaced, so callers
                // see the parse error text with the original code.
                error.message = PARSE_ERROR_MESSAGE;
                deliverError(error);
            }
        } else {
            AppLog.debug(logTag, url.getUrl() + "\r\n" + error.code + "\r\r" + error.message);
            deliverError(error);
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Enables cache writes. Cache reads follow whatever noCacheRead holds, which is false unless
     * startParsedOnly set it earlier.
     */
    public void startWithCache(RequestConfig url,
                                  ResultCallback<T> successCallback,
                                  boolean onlyCacheReturn,
                                  ParsedCallback<T> parsedCallback,
                                  ErrorCallback errorCallback){
        this.url = url;
        this.successCallback = successCallback;
        this.onlyCacheReturn = onlyCacheReturn;
        this.parsedCallback = parsedCallback;
        this.errorCallback = errorCallback;
        this.cacheWrite = true;
        TaskRunner.submit(TaskType.NET, this);
    }

    /**
     * A null successCallback skips the cache-read step whatever noCacheRead is, so only network
     * results reach parsedCallback.
     */
    public void startParsedOnly(RequestConfig url,
                                 ParsedCallback<T> parsedCallback,
                                 ErrorCallback errorCallback,
                                 boolean noCacheRead,
                                 boolean cacheWrite){
        this.url = url;
        this.successCallback = null;
        this.parsedCallback = parsedCallback;
        this.errorCallback = errorCallback;
        this.onlyCacheReturn = false;
        this.noCacheRead = noCacheRead;
        this.cacheWrite = cacheWrite;
        TaskRunner.submit(TaskType.NET, this);
    }

    public void startDefault(RequestConfig url,
                             ResultCallback<T> successCallback,
                             ParsedCallback<T> parsedCallback,
                             ErrorCallback errorCallback){
        // Any value other than "true", ignoring case, gives false.
        startWithCache(url, successCallback, Boolean.parseBoolean(UmengAnalytics.loadCachedOrRequest("onlyCacheReturn", "false")), parsedCallback, errorCallback);
    }
}
