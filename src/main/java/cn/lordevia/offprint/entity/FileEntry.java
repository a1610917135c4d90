/*
 * A file-browser entry that sorts by name, with a helper that tells whether a folder has visible
 * subfolders.
 */
package cn.lordevia.offprint.entity;

import cn.lordevia.offprint.util.StringUtils;

import java.io.File;

public class FileEntry implements Comparable<FileEntry> {

    public File file;
    public String name;
    public boolean isDirectory;
    public boolean isSelected;

    @Override
    public final int compareTo(FileEntry another) {
        // Empty names sort first and two empty names tie; otherwise String order applies, which is
        // case-sensitive.
        if (StringUtils.isEmpty(name)) {
            return StringUtils.isEmpty(another.name) ? 0 : -1;
        }
        return name.compareTo(another.name);
    }

    public static boolean hasSubDirectory(File dir) {
        if (dir == null) {
            return false;
        }

        // listFiles returns null for a non-directory or on an I/O error, and that case yields
        // false.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.getName().startsWith(".") && f.isDirectory()) {
                    return true;
                }
            }
        }

        return false;
    }
}
