/*
 * Performs one blocking GET per call and reports everything through an HttpResult. That result
 * holds the status and message, the body of success or error responses, and on failure a NetError
 * code with the message and a stack trace. get() does the work, and getBytes() reduces it to the
 * body of a 200 or 206.
 */
package cn.lordevia.offprint.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import cn.lordevia.offprint.api.NetError;
import cn.lordevia.offprint.util.ByteUtils;

/**
 * Blocking HTTP GET over HttpURLConnection. Failures come back as an HttpResult with a NetError
 * code, never as an exception; the exception is kept in NetError.EXCEPTION.
 */
public class HttpSession {

    /**
     * In milliseconds, used for connecting and for reading alike.
     */
    private int timeout = 15000;

    public void setTimeout(int timeoutMs) {
        this.timeout = timeoutMs;
    }

    public HttpResult get(String url) {
        HttpResult result = new HttpResult();
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            result.code = conn.getResponseCode();
            result.message = conn.getResponseMessage();
            // A 404 is remapped to NetError.NOT_FOUND_404 and returns without reading a body.
            if (result.code == HttpURLConnection.HTTP_NOT_FOUND) {
                result.code = NetError.NOT_FOUND_404;
                return result;
            }
            in = result.isOk() ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ByteUtils.copy(in, out);
                result.data = out.toByteArray();
            }
        } catch (SocketTimeoutException e) {
            fail(result, NetError.CONNECT_TIMEOUT_FOR_IO_ERROR, e);
        } catch (UnknownHostException e) {
            fail(result, NetError.HOST_NAME_RESOLVE_ERROR, e);
        } catch (Exception e) {
            fail(result, NetError.CONNECT_ERROR, e);
        } finally {
            // Runs on the early 404 return too, so the connection is released on that path as
            // well.
            ByteUtils.close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /** The body of a successful GET, or null. */
    public byte[] getBytes(String url) {
        HttpResult result = get(url);
        return result.isOk() ? result.data : null;
    }

    private static void fail(HttpResult result, int code, Exception e) {
        // This field is static and shared, so each failure overwrites the last. It is set before
        // the trace is taken.
        NetError.EXCEPTION = e;
        result.code = code;
        result.message = e.getMessage();
        result.detail = NetError.getExceptionStackTrace();
    }
}
