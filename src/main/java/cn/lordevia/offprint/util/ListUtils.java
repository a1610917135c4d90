package cn.lordevia.offprint.util;

import cn.lordevia.offprint.callback.Predicate;
import cn.lordevia.offprint.callback.Reducer;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches and walks over lists; a null list is treated as empty.
 */
public final class ListUtils {

    public static <T> T find(List<T> list, Predicate<? super T> predicate) {
        int i = indexOf(list, predicate);
        // Null means no match, but also a match that is itself null; the two cannot be told apart.
        return i < 0 ? null : list.get(i);
    }

    public static <T> int indexOf(List<T> list, Predicate<? super T> predicate) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (predicate.test(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static <T> List<T> copy(List<T> list) {
        // Always a new mutable list, so changing it leaves the source as it was. The items
        // themselves are shared.
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    /** Feeds every item to the reducer, front to back when forward, else back to front. */
    public static <T> T traverse(List<T> list, Reducer<T> reducer, boolean forward) {
        // The reducer gets null as the accumulator for the first item. A null or empty list gives
        // null.
        T acc = null;
        if (list != null) {
            for (int k = 0; k < list.size(); k++) {
                // Backward, [a, b, c] feeds c, then b, then a.
                acc = reducer.apply(list.get(forward ? k : list.size() - 1 - k), acc);
            }
        }
        return acc;
    }
}
