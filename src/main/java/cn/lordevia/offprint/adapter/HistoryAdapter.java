/*
 * Renders viewing-history rows mixed with ad rows, reusing views by tag: a HistoryHolder tag marks
 * a history row and a ViewGroup tag marks an ad container. Ad containers show the cached native ad
 * under "history". History rows take their entry by mapped data index and show title, genre,
 * episode total, current episode with time, and a cover image. The delete button sends clicks to
 * the shared itemClickListener, and its tag is reset to the data index on each bind.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.ads.gdt.AdManager;
import app.adconfig.ImageLoader;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;

import java.util.List;
import java.util.Locale;

/**
 * 历史记录列表适配器，负责绑定数据和渲染视图
   <table>
   <tr><td>itemType</td><td>描述</td></tr>
   <tr><td>0</td><td>普通历史页面      </td></tr>
   <tr><td>1</td><td>广告区域         </td></tr>
   </table>
 */
public class HistoryAdapter extends BaseListAdapter<ExtendedBookInfo> {

    private static final String TAG = "HistoryAdapter";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup adView = null;
        HistoryHolder holder = null;
        int itemViewType = getItemViewType(position);

        // ========== Step 1: View holder preparation ==========
        if (convertView != null && convertView.getTag() != null) {
            Object tag = convertView.getTag();
            if (tag instanceof HistoryHolder) {
                holder = (HistoryHolder) tag;
            } else if (tag instanceof ViewGroup) {
                adView = (ViewGroup) tag;
            }
        } else if (itemViewType == TYPE_ITEM) {
            // A new history row is inflated without a parent. The holder keeps its view references
            // so later binds skip the findViewById lookups.
            holder = new HistoryHolder();
            convertView = getInflater().inflate(R.layout.item_history, null);

            holder.thumbnail = convertView.findViewById(R.id.iv_large_cover);
            holder.countText = convertView.findViewById(R.id.tv_count);
            holder.nameText = convertView.findViewById(R.id.tv_history_name);
            holder.descText = convertView.findViewById(R.id.tv_desc);
            holder.episodeText = convertView.findViewById(R.id.tv_episode);
            holder.statusIcon = convertView.findViewById(R.id.iv_status_icon);
            holder.deleteButton = convertView.findViewById(R.id.iv_delete);
            // The listener is attached once when the row is inflated, while the position tag is
            // refreshed on each bind, so a reused row reports its current entry.
            holder.deleteButton.setOnClickListener(itemClickListener);
            convertView.setTag(holder);

        } else if (itemViewType == TYPE_HEADER) {
            // Ad rows are inflated against the parent without attaching and tagged with their
            // inner container for reuse.
            convertView = getInflater().inflate(R.layout.ad_container_item, parent, false);
            ViewGroup adContainer = convertView.findViewById(R.id.ad_container);
            adView = adContainer;
            convertView.setTag(adContainer);
        }
        // ========== Step 2: Ad refresh ==========
        if (TYPE_HEADER == itemViewType && adView != null) {
            // The raw adapter position goes to the delegate with the "history" cache key.
            AdManager.getDefault().getDelegate().showCachedNative(getCacheKey(), adView, position);
        } else if (itemViewType == TYPE_ITEM) {
            // ====== Step 3: Data binding
            List<ExtendedBookInfo> items = this.items;
            if (null == items || 0 == items.size()) {
                //数据被清空时直接返回
                AppLog.debug(TAG, "数据被清空了");
                return null;
            }
            //计算实际position
            int dataPosition = toDataPosition(position);

            // The entry is fetched by the index from toDataPosition, the same index later stored
            // on the delete button.
            ExtendedBookInfo vm = getItem(dataPosition);
            if (null == vm || null == holder) {
                //数据或holder为空时不填充
                return convertView;
            }

            //装填 data->holder绑定
            holder.deleteButton.setTag(dataPosition);
            // Name, genre, count, episode text and cover are all rewritten on each bind, replacing
            // what a recycled row showed.
            holder.nameText.setText(vm.title);
            holder.descText.setText(vm.genre);
            // A count of 12, for example, reads 共12集.
            holder.countText.setText("共" + vm.count + "集");
            // The episode number is shown one-based from playedIndex, and vipLevel is divided by 1000
            // before formatting, e.g. 2 and 90000 give episode 3 at 90 units.
            String episodeString = String.format(Locale.getDefault(), "第%d集%s", vm.playedIndex + 1, DateUtils.formatTime(vm.vipLevel));
            holder.episodeText.setText(episodeString);
            //装载图片
            ImageLoader.displayImageWithPlaceholder(vm.imageUrl, holder.thumbnail, R.drawable.ic_empty);
        }

        return convertView;
    }

    @Override
    protected String getCacheKey() {
        return "history";
    }
}
