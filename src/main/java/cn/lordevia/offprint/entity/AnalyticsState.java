/*
 * Keeps process-wide analytics values in mutable static fields that every caller shares.
 */
package cn.lordevia.offprint.entity;

public class AnalyticsState {

    public static int mBehavior = 1;
    public static String mCategory = null;
    public static String mSource = null;
}
