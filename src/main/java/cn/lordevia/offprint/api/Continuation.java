/*
 * A deferred step handed to a parsed callback; calling resume runs it, such as a cache write.
 */
package cn.lordevia.offprint.api;

public interface Continuation {
    void resume();
}
