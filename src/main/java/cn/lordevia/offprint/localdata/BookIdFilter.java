/*
 * Matches a BookInfo whose tableId equals the given id, for LocalDataManager's ListUtils.find
 * lookups.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.callback.Predicate;
import cn.lordevia.offprint.entity.BookInfo;

class BookIdFilter implements Predicate<BookInfo> {
    final LocalDataManager manager;
    final int bookId;

    BookIdFilter(LocalDataManager owner, int id) {
        manager = owner;
        bookId = id;
    }

    @Override
    public boolean test(BookInfo input) {
        return input.tableId == bookId;
    }
}
