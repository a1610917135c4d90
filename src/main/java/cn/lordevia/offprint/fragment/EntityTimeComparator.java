/*
 * Orders BookInfo objects by listenCount from highest to lowest: each count is read from the other
 * argument, so a count of 9 sorts before 3.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.entity.BookInfo;

import java.util.Comparator;

class EntityTimeComparator implements Comparator {

    final HomeFragment fragment;

    EntityTimeComparator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        BookInfo t1 = (BookInfo) o1;
        BookInfo t2 = (BookInfo) o2;
        long v1 = t2.listenCount;
        long v2 = t1.listenCount;
        return v1 < v2 ? -1 : v1 == v2 ? 0 : 1;
    }
}
