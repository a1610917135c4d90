/*
 * Stand-in for the ad SDK (com.qq.e), which no package registry serves. It serves no real ads: it
 * answers through the listeners the way the SDK does, with plain views that show the word 广告.
 * A position id is known when it is set and is not a "YOUR_..." placeholder.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /** The stand-in's ads size themselves, so the size is not kept. */
    public ADSize(int width, int height) {
    }
}
