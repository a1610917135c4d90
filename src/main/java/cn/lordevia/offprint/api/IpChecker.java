/*
 * Fetches a line-based text reply from ApiUrls.ipDomainUrl and turns it into a ConfigItem holding
 * an enabled flag, an IP in key and a domain in value. checkIp returns null without any request
 * when DateUtils reports disabled, the day count is 10 or less, or no network is available. The
 * request runs on the calling thread.
 */
package cn.lordevia.offprint.api;

import cn.lordevia.offprint.entity.ConfigItem;
import cn.lordevia.offprint.net.HttpSession;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.NetworkStateUtil;

import java.io.UnsupportedEncodingException;

public class IpChecker {
    /**
     * Used as the minimum number of reply lines, not as a retry count.
     */
    private static final int retryCount = 3;

    private ConfigItem parseResponse(byte[] bytes) {
        ConfigItem item = null;
        if (bytes != null && bytes.length != 0) {
            String ipDomain;
            try {
                ipDomain = new String(bytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return item;
            }
            // Splits on LF or CRLF; a lone CR stays inside a line.
            String[] rets = ipDomain.split("\\n|\\r\\n");
            // Example: a two-line reply returns null even if it holds RESULT and IP.
            if (rets.length < retryCount) {
                return null;
            }
            item = new ConfigItem();
            for (int i = 0; i < rets.length; i++) {
                if (rets[i].startsWith("RESULT=")) {
                    try {
                        // Any nonzero number enables, and so does an unparsable value. A missing
                        // RESULT line leaves the field's default.
                        item.enabled = Integer.parseInt(rets[i].substring("RESULT=".length())) != 0;
                    } catch (NumberFormatException e) {
                        item.enabled = true;
                    }
                } else if (rets[i].startsWith("IP=")) {
                    item.key = rets[i].substring("IP=".length());
                }

                // The prefixes exclude each other, so each line sets at most one field; a later
                // duplicate overwrites an earlier one.
                if (rets[i].startsWith("DOMAIN=")) {
                    item.value = rets[i].substring("DOMAIN=".length());
                }
            }
        }
        return item;
    }

    public final ConfigItem checkIp() {
        byte[] result = null;

        if (!DateUtils.isEnabled()) {
            return null;
        }
        int time = DateUtils.getDays();
        // The check goes ahead only when more than 10 days are reported.
        if (time <= 10)
            return null;

        if (!NetworkStateUtil.isNetworkAvailable()) {
            return null;
        }
        String url = ApiUrls.ipDomainUrl();
        HttpSession kwUrl = new HttpSession();
        result = kwUrl.getBytes(url);

        if (result == null) {
            return null;
        }

        return parseResponse(result);
    }
}
