/*
 * Matches a ChapterInfo whose size field equals the given id, for LocalDataManager's
 * ListUtils.find lookups within one book's items.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.callback.Predicate;
import cn.lordevia.offprint.entity.ChapterInfo;

class ItemIdFilter implements Predicate<ChapterInfo> {
    final LocalDataManager manager;
    final int itemId;

    ItemIdFilter(LocalDataManager owner, int id) {
        manager = owner;
        itemId = id;
    }

    @Override
    public boolean test(ChapterInfo input) {
        return input.size == itemId;
    }
}
