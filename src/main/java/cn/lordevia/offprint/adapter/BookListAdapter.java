/*
 * Fills a ListView with book rows mixed with ad rows, and getItemViewType decides which kind each
 * list position is. Each row view keeps its helper object in its tag: a BookViewHolder for a book
 * row or the ad container ViewGroup for an ad row. New views are inflated and tagged by type,
 * while tagged views are reused. Ad rows show a cached native ad under the key "book". Book rows
 * map the position to a data index and fill title, artist, count, heat, cover and badge.
 */
package cn.lordevia.offprint.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.gdt.AdManager;
import app.adconfig.ImageLoader;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;

import java.util.List;

public class BookListAdapter extends BaseListAdapter<BookInfo> {

    private final String logTag = "BookListAdapter";

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // 类型 0 为数据项，1 为广告项
        final int type = getItemViewType(position);

        BookViewHolder holder = null;
        ViewGroup adContainer = null;
        // A tagged view is reused without inflating again, and the class of its tag decides
        // whether it fills a book row or an ad row.
        if (convertView != null && convertView.getTag() != null)
        {
            final Object tag = convertView.getTag();
            if (tag instanceof BookViewHolder)
                holder = (BookViewHolder) tag;
            else if(tag instanceof ViewGroup)
                adContainer = (ViewGroup) tag;
        } else if (type == TYPE_ITEM)
        {
            holder = new BookViewHolder();
            // Inflated with no parent, so layout params from the layout's root are not applied,
            // which is what the lint suppression allows.
            convertView = getInflater().inflate(R.layout.novel_item_book, null);
            holder.title = (TextView) convertView.findViewById(R.id.novel_title);
            holder.author = (TextView) convertView.findViewById(R.id.novel_chapter);
            holder.readCount = (TextView) convertView.findViewById(R.id.novel_chapter_count);
            holder.heat = (TextView) convertView.findViewById(R.id.novel_read_count);
            holder.cover = (ImageView) convertView.findViewById(R.id.novel_cover);
            holder.badge = (ImageView) convertView.findViewById(R.id.badge);

            convertView.setTag(holder);

        } else if (type == TYPE_HEADER)
        {
            convertView = getInflater().inflate(R.layout.list_item_ad, parent, false);
            adContainer = (ViewGroup) convertView.findViewById(R.id.adLayout);

            convertView.setTag(adContainer);
        }

        // An ad is shown only when an ad container was found, and the ad delegate receives the row
        // position.
        if (TYPE_HEADER == type  && adContainer != null)
            AdManager.getDefault().getDelegate().showCachedNative(getCacheKey(), adContainer, position);
        else if (type == TYPE_ITEM){

            final List<BookInfo> items = this.items;

            if (items == null || items.size() == 0) {
                AppLog.debug(logTag, "数据被清空了");
                return null;
            }
            // getItem receives the position after toDataPosition has mapped it, never the raw list
            // position.
            final BookInfo bookItem = getItem(toDataPosition(position));
            // holder is null when a recycled view carried an ad container, and such a view is
            // returned without book data.
            if (bookItem == null || holder == null)
                return convertView;

            holder.title.setText(bookItem.title);
            holder.author.setText(bookItem.artist);
            // For example, a count of 12 shows 共12回.
            holder.readCount.setText("共" + bookItem.count + "回");

            // A zero count hides the heat text; any other count shows it, also on a recycled row.
            if (bookItem.listenCount == 0L){
                holder.heat.setVisibility(View.GONE);
            } else {
                holder.heat.setText("热度：" + DateUtils.formatNumber(bookItem.listenCount));
                holder.heat.setVisibility(View.VISIBLE);
            }

            ImageLoader.displayImageDefault(bookItem.imageUrl, holder.cover);

            // getIconRes returns -1 when the volume has no badge, and the badge is then hidden,
            // not left with a recycled image.
            final int resId = getIconRes(bookItem.volume);
            // findViewById gives null when the layout has no badge view, so badge handling is
            // skipped then.
            if (holder.badge != null) {
                if (resId == -1) {
                    holder.badge.setVisibility(View.GONE);
                } else {
                    holder.badge.setImageResource(resId);
                    holder.badge.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    @Override
    protected String getCacheKey() {
        return "book";
    }

    /**
     * Maps a volume to a badge drawable: 1 gives the lock, 4 gives the exclusive mark, and any
     * other value, such as 2, gives -1 for no badge.
     */
    protected int getIconRes(int volume){

        if (1 == volume)
            return R.drawable.purchase_item_lock;
        else if (4 == volume)
            return R.drawable.purchase_item_exclusive;

        return -1;
    }
}
