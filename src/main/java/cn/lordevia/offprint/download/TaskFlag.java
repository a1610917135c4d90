/*
 * Single-bit task kinds, cache 1 and download 2, that CacheMode combines into masks.
 */
package cn.lordevia.offprint.download;

enum TaskFlag {
    CACHE((byte) 1),
    DOWNLOAD((byte) 2);

    private final byte flag;

    private TaskFlag(byte m) {
        this.flag = m;
    }

    public byte getFlag() {
        return this.flag;
    }
}
