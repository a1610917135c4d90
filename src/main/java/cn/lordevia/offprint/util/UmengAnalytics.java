/*
 * Wraps the MobclickAgent analytics SDK. init must run first, because every event and error call
 * uses the context it stores. Network outcomes go through report, which records a Request_Anti or
 * Request_List event via recordStatus. For non-SUCCESS states, report also builds an error text,
 * which reportError forwards only while DateUtils.isEnabled() is true. loadCachedOrRequest serves
 * a setting value from the HTTP cache and starts a background request for a key only if the key is
 * not yet in the requested list; the response lands in the cache for a later call.
 */
package cn.lordevia.offprint.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.ErrorCallback;
import cn.lordevia.offprint.api.ParsedCallback;
import cn.lordevia.offprint.api.ResultCallback;
import cn.lordevia.offprint.net.HttpResult;
import cn.lordevia.offprint.api.NetError;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.api.RequestFactory;
import cn.lordevia.offprint.cache.CacheManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UmengAnalytics {

    private static final String TAG = "UMENG";
    /**
     * Set only by init. It is null before init runs, and every SDK call here passes it.
     */
    private static Context context;

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, so a return within one hour continues the same session.
     */
    private static final int SESSION_CONTINUE_MILLIS = 60 * 60 * 1000;

    public static void init(Context context) {
        UmengAnalytics.context = context;
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setSessionContinueMillis(SESSION_CONTINUE_MILLIS);
    }

    /**
     * Keys already requested by loadCachedOrRequest. A cleared weak reference returns null, which
     * never equals a key, so that entry no longer prevents a new request.
     */
    static List<WeakReference<String>> requestedUrls = new ArrayList<>();

    /**
     * Maps a failure status to its name plus the stack trace NetError holds. An unlisted status
     * shows its number; for example, 7 becomes " 7 " followed by the trace.
     */
    private static String reasonText(int status, boolean analyticsAnti) {
        switch (status) {
            case NetError.UNKNOWN:
                return " UNKNOWN " + NetError.getExceptionStackTrace();

            case NetError.CANCEL:
                return " CANCEL " + NetError.getExceptionStackTrace();

            case NetError.CONNECT_TIMEOUT_FOR_CONN:
                return " CONNECT_TIMEOUT_FOR_CONN " + NetError.getExceptionStackTrace();

            case NetError.CONNECT_TIMEOUT_FOR_IO_ERROR:
                return " CONNECT_TIMEOUT_FOR_IO_ERROR " + NetError.getExceptionStackTrace();

            case NetError.NO_AVALIABLE_NETWORK_BEFORE_CONN:
                return " NO_AVALIABLE_NETWORK_BEFORE_CONN " + NetError.getExceptionStackTrace();

            case NetError.NOT_FOUND_404:
                return " NOT_FOUND_404 " + NetError.getExceptionStackTrace();

            default:
                return " " + status + " " + NetError.getExceptionStackTrace();
        }
    }

    public static String getNetWorkType() {
        return NetworkStateUtil.getNetworkTypeName();
    }

    /**
     * 返回缓存的内容，没有缓存时返回默认值；同一地址只在首次调用时发起请求
     */
    public static String loadCachedOrRequest(String businessName, String hardcoded) {
        String optimalIp = businessName;
        // The config supplies the cache key, so this lookup and the later request use the same
        // cache entry.
        RequestConfig requestConfig = ApiUrls.cachedSettingRequest(optimalIp);
        byte[] raw = CacheManager.getInstance().getBytes("HTTP_CACHE",
                requestConfig.getCacheKey());
        String rev = hardcoded;
        // An empty cached value is treated as absent and the default is returned.
        if (raw != null && raw.length > 0) {
            // Decoded with the platform default charset.
            rev = new String(raw);
        }

        boolean alreadyRequestedIp = false;
        for (WeakReference<String> rUrl : requestedUrls) {
            String url = rUrl.get();
            if (optimalIp.equals(url)) {
                // 这次不需要重新请求
                alreadyRequestedIp = true;
                break;
            }
        }

        if (!alreadyRequestedIp) {
            // Starts a single-attempt string request that uses the cache. The return below does
            // not wait for it, so the first call for a key returns the older cached text or the
            // default. For example, with an empty cache the first call returns hardcoded; once
            // CompleteListener resumes the request, the next call returns the fetched text.
            RequestFactory.createStringRequestNoRetry().startWithCache(requestConfig, new ResponseListener(), true,
                    new CompleteListener(), new ErrorListener());
            // add to list
            requestedUrls.add(new WeakReference<>(optimalIp));
        }
        return rev;
    }

    public static void onKillProcess() {
        MobclickAgent.onKillProcess(context);
    }

    public static void reportError(String error) {
        // Error reports, and their warn log, are sent only while DateUtils.isEnabled() returns
        // true.
        if (DateUtils.isEnabled()) {
            AppLog.warn(TAG, "UMeng BugReport: " + error);
            MobclickAgent.reportError(context, error);
        }
    }

    /**
     * Appends the full printed stack trace directly after the message, with no separator.
     */
    public static void reportException(String message, Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        reportError(message + writer.toString());
    }

    /**
     * The event is recorded for every state, including success; the error report is built only for
     * other states. Any exception thrown while building it is printed and swallowed.
     */
    public static void report(String message, int state, String domain, boolean anti) {
        try {
            // resp holds the network type name; the CONN field below asks NetworkStateUtil for the
            // same name again.
            final String resp = getNetWorkType();
            final String format = DateUtils.formatTime(System.currentTimeMillis());
            recordStatus(state, anti);

            if (state != NetError.SUCCESS) {
                reportError(message + ",IP=" + AppConstants.IP_CLIENT_IP
                        + ",LOCA=" + AppConstants.IP_DOMAIN + ",TIME="
                        + format + ",REASON=" + reasonText(state, anti)
                        + ",TYPE=" + resp + ",CONN=" + NetworkStateUtil.getNetworkTypeName() + ",URL=" + domain);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Record the request result as an event
     */
    private static void recordStatus(int state, boolean anti) {
        // The event id is Request_Anti when anti is set, otherwise Request_List. The label is the
        // status name plus NetError's current exception message.
        switch (state) {
            case NetError.UNKNOWN:
                if (anti) {
                    onEvent("Request_Anti", "UNKNOWN " + NetError.getExceptionMessage());
                } else {
                    onEvent("Request_List", "UNKNOWN " + NetError.getExceptionMessage());
                }
                break;

            case NetError.CANCEL:
                if (anti) {
                    onEvent("Request_Anti", "CANCEL " + NetError.getExceptionMessage());
                } else {
                    onEvent("Request_List", "CANCEL " + NetError.getExceptionMessage());
                }
                break;

            case NetError.CONNECT_TIMEOUT_FOR_CONN:
                if (anti) {
                    onEvent("Request_Anti", "CONNECT_TIMEOUT_FOR_CONN " + NetError.getExceptionMessage());
                } else {
                    onEvent("Request_List", "CONNECT_TIMEOUT_FOR_CONN " + NetError.getExceptionMessage());
                }
                break;

            case NetError.CONNECT_TIMEOUT_FOR_IO_ERROR:
                if (anti) {
                    onEvent("Request_Anti", "CONNECT_TIMEOUT_FOR_IO_ERROR " + NetError.getExceptionMessage());
                } else {
                    onEvent("Request_List", "CONNECT_TIMEOUT_FOR_IO_ERROR " + NetError.getExceptionMessage());
                }
                break;

            // Unlike the other named cases, this label carries no exception message.
            case NetError.NO_AVALIABLE_NETWORK_BEFORE_CONN:
                if (anti) {
                    onEvent("Request_Anti", "NO_AVALIABLE_NETWORK_BEFORE_CONN");
                } else {
                    onEvent("Request_List", "NO_AVALIABLE_NETWORK_BEFORE_CONN");
                }
                break;

            case NetError.NOT_FOUND_404:
                if (anti) {
                    onEvent("Request_Anti", "NOT_FOUND_404 " + NetError.getExceptionMessage());
                } else {
                    onEvent("Request_List", "NOT_FOUND_404 " + NetError.getExceptionMessage());
                }
                break;

            case NetError.HOST_NAME_RESOLVE_ERROR:
                if (anti) {
                    onEvent("Request_Anti", "HOST_NAME_RESOLVE_ERROR " + NetError.getExceptionMessage());
                } else {
                    onEvent("Request_List", "HOST_NAME_RESOLVE_ERROR " + NetError.getExceptionMessage());
                }
                break;

            case 0:
                if (anti) {
                    onEvent("Request_Anti", "SUCCESS");
                } else {
                    onEvent("Request_List", "SUCCESS");
                }
                break;

            case -8:
                if (anti) {
                    onEvent("Request_Anti", "UNCOMPRESS_ERROR " + NetError.getExceptionMessage());
                } else {
                    onEvent("Request_List", "UNCOMPRESS_ERROR " + NetError.getExceptionMessage());
                }
                break;

            // An unlisted state uses its number as the label; for example, 5 gives " 5 " plus the
            // message.
            default:
                if (anti) {
                    onEvent("Request_Anti", " " + state + " " + NetError.getExceptionMessage());
                } else {
                    onEvent("Request_List", " " + state + " " + NetError.getExceptionMessage());
                }
                break;
        }
    }

    /**
     * PlaySrc is always recorded; CategorySrc is added only when keyword is exactly 分类 and
     * categoryKeyword is non-empty.
     */
    public static void recordPlaySource(String keyword, String categoryKeyword) {
        onEvent("PlaySrc", keyword);
        if (keyword.equals("分类")
                && !StringUtils.isEmpty(categoryKeyword)) {
            onEvent("CategorySrc", categoryKeyword);
        }
    }

    public static void recordPlaySource(String keyword, String categoryKeyword, int categoryId) {
        onEvent("PlaySrc", keyword);
        if (keyword.equals("分类")
                && !StringUtils.isEmpty(categoryKeyword)) {
            onEvent("CategorySrc", categoryKeyword);
        }
    }

    public static void recordPlaySource(String keyword, String categoryKeyword, int categoryId, int sectionId) {
        onEvent("PlaySrc", keyword);
        if (keyword.equals("分类")
                && !StringUtils.isEmpty(categoryKeyword)) {
            onEvent("CategorySrc", categoryKeyword);
        }
    }

    /**
     * Each onEvent overload logs at warn level through AppLog, then passes the event to
     * MobclickAgent with the stored context.
     */
    public static void onEvent(String eventId) {
        AppLog.warn(TAG, "UMeng Event: " + eventId);
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(String eventId, String button) {
        AppLog.warn(TAG, "UMeng Event: " + eventId + " - " + button);
        MobclickAgent.onEvent(context, eventId, button);
    }

    public static void onEvent(String eventId, HashMap<String, String> hashMap) {
        AppLog.warn(TAG, "UMeng Event: " + eventId);
        MobclickAgent.onEvent(context, eventId, hashMap);
    }

    /** The value itself is read from the cache on a later call. */
    static class ResponseListener implements ResultCallback<String> {
        @Override
        public void onResult(String result) {
        }
    }

    static class ErrorListener implements ErrorCallback {
        @Override
        public void onError(HttpResult error) {
            // A null error logs an empty reason.
            AppLog.warn(TAG, "setting request failed: " + (error == null ? "" : error.message));
        }
    }

    /** Lets the request store the fetched value in the cache. */
    static class CompleteListener implements ParsedCallback<String> {
        @Override
        public void onParsed(String data, Continuation cont) {
            // A null continuation is skipped without error.
            if (cont != null) {
                cont.resume();
            }
        }
    }
}
