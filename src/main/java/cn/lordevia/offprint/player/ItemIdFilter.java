/*
 * Predicate that keeps a ChapterInfo whose size field equals the given id, the same field
 * PlayQueue treats as a chapter's item id.
 */
package cn.lordevia.offprint.player;

import cn.lordevia.offprint.callback.Predicate;
import cn.lordevia.offprint.entity.ChapterInfo;

class ItemIdFilter implements Predicate<ChapterInfo> {
    final PlayManager owner;
    final int itemId;

    ItemIdFilter(PlayManager manager, int id) {
        owner = manager;
        itemId = id;
    }

    @Override
    public boolean test(ChapterInfo item) {
        return item.size == itemId;
    }

}
