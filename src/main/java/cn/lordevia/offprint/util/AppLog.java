/*
 * Routes application log calls to one lazily created FileLogger, whose directory is external
 * storage plus a folder name read from string resources. A message is written only when the
 * enabled flag is true and a logger exists. The flag starts true but the logger starts null, so
 * nothing is written until setEnabled(true) or toggleFileOutput creates it. Every forwarding
 * method catches and discards exceptions, so a logging failure never reaches the caller. The
 * thread and type checks only write an ERROR debug line; they never throw.
 */
package cn.lordevia.offprint.util;

import android.os.Environment;

import cn.lordevia.offprint.App;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import cn.lordevia.offprint.R;

public final class AppLog {

    /**
     * Checked by every level method; flush and toggleFileOutput do not check it.
     */
    private static boolean enabled = true;

    private static final String TAG = "AppLog";

    // 日志目录名，取自字符串资源
    private static final String LOG_DIR = ResourceUtils.getAppString(R.string.log_dir);

    /**
     * Created at most once, by setEnabled or toggleFileOutput. While it is null, the level methods
     * do nothing.
     */
    private static FileLogger fileLogger;

    /**
     * Fatal messages and null strings are dropped; anything else goes to debug under this class's
     * tag.
     */
    public static void log(boolean fatal, String s) {
        if (!fatal && s != null)
            debug(TAG, s);
    }

    /**
     * Throws and immediately catches a marker exception so that its trace shows the caller's
     * current stack, then formats that trace with stackTraceToString.
     */
    public static String currentStackTrace() {
        try {
            throw new StackTraceException();
        } catch (Exception e) {
            return stackTraceToString(e);
        }
    }

    public static void info(String tag, String msg) {
        try {
            if (enabled && fileLogger != null) {
                fileLogger.info(tag, msg);
            }
        } catch (Exception igoreThis) {
        }
    }

    public static void debug(String tag, String msg) {
        try {
            if (enabled && fileLogger != null) {
                fileLogger.debug(tag, msg);
            }
        } catch (Exception igoreThis) {
        }
    }

    public static void error(String tag, Throwable throwable) {
        try {
            if (enabled && fileLogger != null) {
                fileLogger.error(tag, throwable);
            }
        } catch (Exception igoreThis) {
        }
    }

    public static FileLogger getFileLogger() {
        return fileLogger;
    }

    public static void verbose(String tag, String msg) {
        try {
            if (enabled && fileLogger != null) {
                fileLogger.verbose(tag, msg);
            }
        } catch (Exception igoreThis) {
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Compares the current thread id with the one App recorded; a mismatch is only logged and
     * execution continues.
     */
    public static void assertMainThread() {
        if (Thread.currentThread().getId() != App.getMainThreadId()) {
            debug("ERROR", "必须在主线程中调用");
        }
    }

    public static void assertNotMainThread() {
        if (Thread.currentThread().getId() == App.getMainThreadId()) {
            debug("ERROR", "禁止在主线程中调用");
        }
    }

    public static void checkInstance(Class<?> sub, Object obj) {
        if (!sub.isInstance(obj)) {
            debug("ERROR", obj.toString() + "必须是" + sub.toString() + "的子类");
        }
    }

    /**
     * 记录异常
     */
    public static void logException(Exception e) {
        try {
            if (enabled && fileLogger != null) {
                fileLogger.error("AcmeException", e);
            }
        } catch (Exception igoreThis) {}
    }

    /**
     * The flag is stored before the check, so disabling keeps an existing logger for later
     * re-enabling. Enabling creates a logger only if none exists yet.
     */
    public static void setEnabled(boolean enable) {
        try {
            enabled = enable;
            if (enabled && fileLogger == null) {
                fileLogger = FileLogger.create(Environment
                        .getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator + LOG_DIR);
            }
        } catch (Exception ignoreThis) {
        }
    }

    /**
     * Prints the trace into an in-memory writer. If that fails with any Throwable, such as running
     * out of memory, the fixed fallback text is returned instead.
     */
    public static String stackTraceToString(Throwable e) {
        String result = "No Memory, throwable2String failed";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            result = sw.toString();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Unlike setEnabled, this creates the logger whatever the enabled flag says, then starts or
     * stops its file output.
     */
    public static void toggleFileOutput(boolean enable) {
        try {
            if (fileLogger == null) {
                fileLogger = FileLogger.create(Environment
                        .getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator + LOG_DIR);
            }
            if (enable) {
                fileLogger.startFileOutput();
            } else {
                fileLogger.stopFileOutput();
            }
        } catch (Exception igoreThis) {
        }
    }

    /** Writes what the file logger still buffers. */
    public static void flush() {
        try {
            if (fileLogger != null) {
                fileLogger.flush();
            }
        } catch (Exception ignoreThis) {
        }
    }

    public static void warn(String tag, String msg) {
        try {
            if (enabled && fileLogger != null) {
                fileLogger.warn(tag, msg);
            }
        } catch (Exception igoreThis) {
        }
    }

    public static void trace(String tag, String msg) {
        try {
            if (enabled && fileLogger != null) {
                fileLogger.trace(tag, msg);
            }
        } catch (Exception igoreThis) {
        }
    }

}
