/*
 * Fills a ListView with download entries mixed with ad rows, and reuses row views by tag in the
 * same way as the book list. Ad rows show a cached native ad under the key "down". Each entry row
 * asks DownloadFacade how many of its downloads are complete and shows that beside the total. The
 * cover and the resume button carry the entry's data index as their tag and share the adapter's
 * click listener. The resume button shows only for the selected entry while it is unfinished.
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
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.entity.BookEntry;
import cn.lordevia.offprint.util.AppLog;

import java.util.List;
import java.util.Locale;

public class DownloadAdapter extends BaseListAdapter<BookEntry> {

    private final String logTag = "DownloadAdapter";

    /**
     * -1 means no entry is selected, and the value is compared against entry.tableId.
     */
    private int selectedId = -1;

    /**
     * Only stores the id, so rows show the change after the next rebind, not at once.
     */
    public void setSelectedId(int value){
        selectedId = value;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // 类型 0 为数据项，1 为广告项
        final int type = getItemViewType(position);

        DownloadViewHolder holder = null;
        ViewGroup adContainer = null;
        if (convertView != null && convertView.getTag() != null)
        {
            final Object tag = convertView.getTag();
            if (tag instanceof DownloadViewHolder)
                holder = (DownloadViewHolder) tag;
            else if(tag instanceof ViewGroup)
                adContainer = (ViewGroup) tag;
        } else if (type == TYPE_ITEM)
        {
            holder = new DownloadViewHolder();
            convertView = getInflater().inflate(R.layout.download_item, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.download_cover);
            holder.title = (TextView) convertView.findViewById(R.id.download_title);
            holder.progress = (TextView) convertView.findViewById(R.id.download_progress);
            holder.resumeButton = (TextView) convertView.findViewById(R.id.resume_button);

            convertView.setTag(holder);

        } else if (type == TYPE_HEADER)
        {
            convertView = getInflater().inflate(R.layout.list_item_ad, parent, false);
            adContainer = (ViewGroup) convertView.findViewById(R.id.adLayout);

            convertView.setTag(adContainer);
        }

        if (TYPE_HEADER == type && adContainer != null) {
            AdManager.getDefault().getDelegate().showCachedNative(getCacheKey(), adContainer, position);
        } else if (type == TYPE_ITEM)
        {
            final List<BookEntry> items = this.items;
             if (items == null || items.size() == 0)
             {
                 AppLog.debug(logTag, "数据被清空了");
                 return null;
             }

            final int itemPos = toDataPosition(position);
            final BookEntry entry = getItem(itemPos);
             if (entry == null || holder == null)
                 return convertView;

            // The completed count is fetched again on every bind, keyed by the entry's tableId.
            final int completed = DownloadFacade
                    .getInstance().getCompletedCount(entry.tableId);
            // For example, 10 downloads with 3 complete give 共10个下载        (3/10).
            final String progress = String.format(Locale.getDefault(),
                    "共%d个下载        (%d/%d)", entry.count, completed, entry.count);

             ImageLoader.displayImageDefault(entry.getCoverUrl(), holder.cover);

             // The tags store the data index, not the list position, so the click listener can
             // find the entry from the clicked view.
             holder.cover.setTag(itemPos);
             holder.resumeButton.setTag(itemPos);

             holder.cover.setOnClickListener(itemClickListener);
             holder.resumeButton.setOnClickListener(itemClickListener);

             holder.title.setText(entry.title);
            holder.progress.setText(progress);

            // Example: selectedId equals tableId with count 10 and completed 3, so the button
            // shows, but at 10/10 it is hidden.
            if (selectedId == entry.tableId && entry.count > completed)
                holder.resumeButton.setVisibility(View.VISIBLE);
            else
                holder.resumeButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    protected String getCacheKey() {
        return "down";
    }
}
