/*
 * Accepts file names that fully match an include regex and do not fully match an optional exclude
 * regex.
 */
package cn.lordevia.offprint.util;

import java.io.File;
import java.io.FilenameFilter;

final class RegexFilenameFilter implements FilenameFilter {
    final String includePattern;
    final String excludePattern;

    RegexFilenameFilter(String includePattern, String excludePattern) {
        this.includePattern = includePattern;
        this.excludePattern = excludePattern;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean accepted = false;
        if (filename != null && !"".equals(filename)) {
            // Any error during matching, such as a bad pattern, is logged and leaves the name
            // rejected. Example: include .*\.mp3 with exclude tmp.* rejects tmp1.mp3 and accepts
            // a.mp3.
            try {
                accepted = filename.matches(includePattern);
                if (accepted && excludePattern != null && excludePattern.length() != 0
                        && filename.matches(excludePattern)) {
                    accepted = false;
                }
            } catch (Exception e) {
                AppLog.error("FileUtils", e);
            }
        }
        return accepted;
    }
}
