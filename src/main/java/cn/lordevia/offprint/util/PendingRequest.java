/*
 * Mutable holder pairing an index range, startIndex to endIndex, with a CountdownTimer.
 */
package cn.lordevia.offprint.util;

class PendingRequest {
    public int startIndex;

    public int endIndex;

    public CountdownTimer callback;
}
