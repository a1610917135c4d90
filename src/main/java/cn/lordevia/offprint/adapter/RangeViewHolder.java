/*
 * Holds the range button of one ChapterAdapter row and is kept as that row's tag.
 */
package cn.lordevia.offprint.adapter;

import android.widget.Button;

class RangeViewHolder {

    Button button;

    RangeViewHolder(ChapterAdapter chapterAdapter) {
        owner = chapterAdapter;
    }

    final ChapterAdapter owner;
}
