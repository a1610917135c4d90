/*
 * Stores cache entries as files under the cache directory, one subfolder per category, each file
 * named by the MD5 hex of its key. Each file starts with an 8-byte big-endian expiry in
 * milliseconds, followed by the data. A map keyed by file path keeps data already read or written.
 * isStale judges by the stored expiry, while getString also requires the file's modification time
 * to lie within a window the caller passes. The clean methods delete files and drop the matching
 * memory.
 */
package cn.lordevia.offprint.cache;

import cn.lordevia.offprint.util.ByteUtils;
import cn.lordevia.offprint.util.CacheEntry;
import cn.lordevia.offprint.util.FileUtil;
import cn.lordevia.offprint.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * File cache under the app's cache folder, one folder per category. Each entry is a file named
 * after its key whose first 8 bytes hold the expiry time; data stays readable after it expired
 * until it is cleaned.
 */
class CacheStore {

    private final HashMap<String, byte[]> memory = new HashMap<String, byte[]>();

    private static File categoryDir(String category) {
        return new File(StorageUtils.getDirectory(StorageUtils.KWDIR_CACHE), category);
    }

    private static File file(String category, String key) {
        try {
            // BigInteger drops leading zero digits, so names can be shorter than 32 characters. A
            // null key ends as IllegalStateException.
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(categoryDir(category), new java.math.BigInteger(1, md5).toString(16));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void putString(String category, int granuSeconds, int count, String key, String content) {
        try {
            // Null content or an encoding failure is swallowed, and nothing is written.
            putBytes(category, granuSeconds, count, key, content.getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }

    /** Keeps the data fresh for granuSeconds * count seconds from now. */
    void putBytes(String category, int granuSeconds, int count, String key, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        File f = file(category, key);
        f.getParentFile().mkdirs();
        // The 1000L makes the product long, so long lifetimes don't overflow int. granuSeconds
        // 3600 and count 24 give now plus 86,400,000 ms.
        long expiry = System.currentTimeMillis() + granuSeconds * 1000L * count;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            byte[] head = new byte[8];
            // Writes the highest byte first, the order in which RandomAccessFile.readLong in
            // expiry() reads it back.
            for (int i = 0; i < 8; i++) {
                head[i] = (byte) (expiry >>> (56 - 8 * i));
            }
            out.write(head);
            out.write(bytes);
            // Memory is updated only after both writes have succeeded.
            memory.put(f.getPath(), bytes);
        } catch (Exception e) {
            // A failed write removes the partial file. An older memory copy then stops being
            // served, since getBytes checks that the file exists.
            f.delete();
        } finally {
            ByteUtils.close(out);
        }
    }

    /** The text if it was written less than granuSeconds * count seconds ago and is not stale. */
    String getString(String category, int granuSeconds, int count, String key, String defVal) {
        File f = file(category, key);
        // Both rules must pass. For example, data stored for 10 minutes but read with granuSeconds
        // 60 and count 5 returns defVal once it is over 5 minutes old.
        if (isStale(category, key) || f.lastModified() + granuSeconds * 1000L * count < System.currentTimeMillis()) {
            return defVal;
        }
        String text = getText(category, key);
        return text == null ? defVal : text;
    }

    /** The data, fresh or not; null if there is none. */
    byte[] getBytes(String category, String key) {
        File f = file(category, key);
        byte[] cached = memory.get(f.getPath());
        // The memory copy counts only while the file still exists.
        if (cached != null && f.exists()) {
            return cached;
        }
        // A missing file has length 0, so it lands here too.
        if (f.length() < 8) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] data = new byte[(int) f.length() - 8];
            in.skip(8);
            int off = 0;
            // read may return fewer bytes than asked, so this loops; an early end of stream gives
            // null.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    return null;
                }
                off += n;
            }
            memory.put(f.getPath(), data);
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            ByteUtils.close(in);
        }
    }

    String getText(String category, String key) {
        byte[] data = getBytes(category, key);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static long expiry(File f) {
        // Missing, short or unreadable files count as expiry 0, which isStale and cleanExpired
        // treat as expired.
        if (f.length() < 8) {
            return 0;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, "r");
            return raf.readLong();
        } catch (Exception e) {
            return 0;
        } finally {
            ByteUtils.close(raf);
        }
    }

    /** The time the entry expires, or null without an entry. */
    CacheEntry getEntry(String category, String key) {
        File f = file(category, key);
        return f.exists() ? new CacheEntry(expiry(f)) : null;
    }

    String getFilePath(String category, String key) {
        return file(category, key).getPath();
    }

    boolean isCached(String category, String key) {
        return file(category, key).exists();
    }

    /** Missing, or at or past its expiry. */
    boolean isStale(String category, String key) {
        return expiry(file(category, key)) <= System.currentTimeMillis();
    }

    void remove(String category, String key) {
        File f = file(category, key);
        memory.remove(f.getPath());
        f.delete();
    }

    /**
     * Clears the whole memory map, not just this category's paths.
     */
    void cleanCategory(String category) {
        memory.clear();
        FileUtil.deleteDir(categoryDir(category).getPath());
    }

    /** Deletes every expired entry of every category. */
    void cleanExpired() {
        File[] dirs = new File(StorageUtils.getDirectory(StorageUtils.KWDIR_CACHE)).listFiles();
        if (dirs == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File dir : dirs) {
            // listFiles is null for a plain file at the top level, which is then skipped.
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (expiry(f) <= now) {
                    memory.remove(f.getPath());
                    f.delete();
                }
            }
        }
    }

    void cleanAll() {
        memory.clear();
        File[] dirs = new File(StorageUtils.getDirectory(StorageUtils.KWDIR_CACHE)).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                FileUtil.deleteDir(dir.getPath());
            }
        }
    }

    void clearMemory() {
        memory.clear();
    }

    void releaseResources() {
        clearMemory();
    }
}
