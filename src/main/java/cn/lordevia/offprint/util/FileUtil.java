/*
 * Helpers that read, size, copy, move and delete files by path, reporting failure as false or 0.
 * copy and move create any missing parent folders first, and move falls back to copy plus delete.
 */
package cn.lordevia.offprint.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations on paths; none of them throws.
 */
public final class FileUtil {

    public static boolean exists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isReadable(String path) {
        return exists(path) && new File(path).canRead();
    }

    /** Length in bytes, 0 for a missing file; for a folder, the length of all it holds. */
    public static long getFileSize(String path) {
        // An empty or missing path gives 0.
        return exists(path) ? size(new File(path)) : 0;
    }

    private static long size(File f) {
        // listFiles returns null for a plain file and for a folder that can't be listed; the
        // entry's own length is used then.
        File[] children = f.listFiles();
        if (children == null) {
            return f.length();
        }
        long total = 0;
        for (File c : children) {
            total += size(c);
        }
        return total;
    }

    public static boolean hasContent(String path) {
        return getFileSize(path) > 0;
    }

    public static boolean delete(String path) {
        return exists(path) && new File(path).delete();
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteDir(String path) {
        return exists(path) && deleteTree(new File(path));
    }

    private static boolean deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                // Results for children are ignored; the last delete fails if anything is left
                // inside, so only that result is returned.
                deleteTree(c);
            }
        }
        return f.delete();
    }

    public static boolean copy(String from, String to) {
        if (!exists(from) || StringUtils.isEmpty(to)) {
            return false;
        }
        File target = new File(to);
        // A bare file name has no parent, so no folder is created.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            // An existing target is truncated and overwritten.
            out = new FileOutputStream(target);
            ByteUtils.copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Both streams are closed even after a failure, and a partly written target is left in
            // place.
            ByteUtils.close(in);
            ByteUtils.close(out);
        }
    }

    /** Renames, or copies and deletes across file systems. */
    public static boolean move(String from, String to) {
        if (!exists(from) || StringUtils.isEmpty(to)) {
            return false;
        }
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // Any existing target is removed first, so it is gone even if the move then fails.
        target.delete();
        if (new File(from).renameTo(target)) {
            return true;
        }
        // If the copy succeeds but the source can't be deleted, this returns false while the
        // target already holds the data.
        return copy(from, to) && delete(from);
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
