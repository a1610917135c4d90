package cn.lordevia.offprint.net;

/**
 * Outcome of one HTTP GET: the status code (or a NetError code), the body and what went wrong.
 */
public class HttpResult {

    /**
     * Holds the HTTP status, or a NetError code after a failure or a 404.
     */
    public int code;

    public String message;

    public String detail;

    public byte[] data;

    public boolean isOk() {
        // 206 Partial Content counts as success, so ranged responses pass too.
        return code == 200 || code == 206;
    }

    /** The body as UTF-8 text, or null without one. */
    public String getBody() {
        try {
            // Always decoded as UTF-8, whatever charset the response declared.
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
