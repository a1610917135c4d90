package cn.lordevia.offprint.util;

/**
 * Thrown and caught at once to capture the caller's stack.
 */
public class StackTraceException extends Exception {
}
