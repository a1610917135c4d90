/*
 * Filters file names by suffix for File.list or listFiles.
 */
package cn.lordevia.offprint.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

final class ExtensionFilter implements FilenameFilter {

    final String[] extensions;

    ExtensionFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File dir, String name) {
        if (!TextUtils.isEmpty(name)) {
            for (String ext : extensions) {
                // The name is lower-cased first, so extensions must be given in lower case to
                // match. An empty or null name is rejected.
                if (name.toLowerCase(Locale.getDefault()).endsWith(ext)) {
                    return true;
                }
            }
        }
        return false;
    }

}
