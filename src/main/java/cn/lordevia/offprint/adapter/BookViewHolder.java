/*
 * Holds the views of one book row, found once at inflate time and reused through the row's tag.
 */
package cn.lordevia.offprint.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BookViewHolder {

    public TextView readCount;
    public TextView title; // 书标题或者章节标题
    public TextView author;
    public TextView heat;
    public ImageView cover;
    public ImageView badge;
}
