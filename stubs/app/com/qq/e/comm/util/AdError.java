/*
 * Stand-in for the ad SDK (com.qq.e), which no package registry serves. It serves no real ads: it
 * answers through the listeners the way the SDK does, with plain views that show the word 广告.
 * A position id is known when it is set and is not a "YOUR_..." placeholder.
 */
package com.qq.e.comm.util;

public class AdError {

    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    /** The error for a position id the stand-in does not know, or null for a known one. */
    public static AdError checkPosId(String posId) {
        if (posId == null || posId.length() == 0 || posId.startsWith("YOUR_")) {
            return new AdError(4011, "unknown position id: " + posId);
        }
        return null;
    }
}
