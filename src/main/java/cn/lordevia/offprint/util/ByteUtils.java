package cn.lordevia.offprint.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Byte array helpers for the codecs, copying and quiet closing of streams.
 */
public final class ByteUtils {

    /** First index of pattern in data at or after from, or -1. */
    public static int indexOf(byte[] data, int from, byte[] pattern) {
        // An empty pattern gives -1, not from.
        if (data == null || pattern == null || pattern.length == 0) {
            return -1;
        }
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The first four bytes as an int, big-endian when bigEndian, else little-endian. */
    public static int bytesToInt(byte[] b, boolean bigEndian) {
        if (bigEndian) {
            // b needs at least four bytes. {0x12, 0x34, 0x56, 0x78} gives 0x12345678 here and
            // 0x78563412 as little-endian.
            return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
        }
        return ((b[3] & 0xff) << 24) | ((b[2] & 0xff) << 16) | ((b[1] & 0xff) << 8) | (b[0] & 0xff);
    }

    /** Copies the rest of in to out; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    public static void close(Closeable c) {
        if (c != null) {
            try {
                // Errors on close are swallowed.
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
