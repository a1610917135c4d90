/*
 * Sends every line to logcat and, while a writer is open, appends the line with a time to that
 * day's file. startFileOutput opens the writer and stopFileOutput closes it. All of these methods
 * lock the same instance, because they share the writer field.
 */
package cn.lordevia.offprint.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes AppLog's lines to logcat and, while file output is on, to a day's file in the log folder.
 */
public class FileLogger {

    private final File dir;
    private PrintWriter out;

    private FileLogger(File dir) {
        this.dir = dir;
    }

    public static FileLogger create(String dir) {
        return new FileLogger(new File(dir));
    }

    public synchronized void startFileOutput() {
        if (out == null) {
            try {
                dir.mkdirs();
                // The day is fixed when output starts, so a writer left open past midnight keeps
                // writing to the earlier day's file.
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                // Opening in append mode keeps the lines written before a restart.
                out = new PrintWriter(new FileWriter(new File(dir, day + ".log"), true));
            } catch (Exception e) {
                // If the file can't be opened, file output stays off while logcat keeps working.
                out = null;
            }
        }
    }

    public synchronized void stopFileOutput() {
        if (out != null) {
            out.close();
            out = null;
        }
    }

    public synchronized void flush() {
        if (out != null) {
            out.flush();
        }
    }

    private synchronized void write(int level, String tag, String msg) {
        Log.println(level, tag, msg == null ? "null" : msg);
        if (out != null) {
            // This writer does not flush on its own, so lines stay in its buffer until flush() or
            // stopFileOutput() runs.
            out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + tag + ": " + msg);
        }
    }

    public void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public void trace(String tag, String msg) {
        // trace writes at the same VERBOSE level as verbose.
        write(Log.VERBOSE, tag, msg);
    }

    public void error(String tag, Throwable t) {
        write(Log.ERROR, tag, AppLog.stackTraceToString(t));
    }
}
