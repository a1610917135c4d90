/*
 * Stand-in for the ad SDK (com.qq.e), which no package registry serves. It serves no real ads: it
 * answers through the listeners the way the SDK does, with plain views that show the word 广告.
 * A position id is known when it is set and is not a "YOUR_..." placeholder.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    private VideoOption() {
    }

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
