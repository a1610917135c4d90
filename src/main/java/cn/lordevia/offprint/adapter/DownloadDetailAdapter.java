/*
 * Renders the download list, mixing task rows and ad-container rows by view type. getView reads a
 * recycled view's tag to tell them apart: a TaskViewHolder marks a task row and a ViewGroup marks
 * an ad row. Ad rows get the cached native ad under the "downDetail" key. Task rows turn the list
 * position into a data index and fill in progress, name, a size or duration line, and a state icon
 * and label through bindStatus. Each delete icon carries its data index as a tag and shares the
 * adapter's itemClickListener.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.ads.gdt.AdManager;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.ColorMatrixHelper;
import cn.lordevia.offprint.util.DateUtils;

import java.util.List;

public class DownloadDetailAdapter extends BaseListAdapter<DownloadTask> {

    private static final String TAG = "DownloadDetailAdapter";
    private static final String FAILED_TEXT = "下载失败";
    private static final String PAUSE_TEXT = "暂停";
    private static final String WAITING_TEXT = "等待";
    private static final String DOWNLOADING_TEXT = "正在下载";
    private static final String EMPTY_TEXT = "";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup adView = null;
        TaskViewHolder holder = null;

        // 0: 普通条目, 1: 广告容器
        int itemViewType = getItemViewType(position);

        // ========== Step 1: View holder preparation ==========
        if (convertView != null && convertView.getTag() != null) {
            // The tag set when the row was inflated tells which kind of row a recycled view is, so
            // it is not inflated again.
            Object tag = convertView.getTag();
            if (tag instanceof TaskViewHolder) {
                holder = (TaskViewHolder) tag;
            } else if (tag instanceof ViewGroup) {
                adView = (ViewGroup) tag;
            }
        } else if (itemViewType == TYPE_ITEM) {
            holder = new TaskViewHolder();
            convertView = getInflater().inflate(R.layout.item_dow_download, null);
            holder.title = convertView.findViewById(R.id.tv_size);
            holder.size = convertView.findViewById(R.id.tv_name);
            holder.cover = convertView.findViewById(R.id.iv_cover);
            holder.progressBar = convertView.findViewById(R.id.pb_progress);
            holder.deleteIcon = convertView.findViewById(R.id.iv_delete_icon);
            holder.status = convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else if (itemViewType == TYPE_HEADER) {
            // Ad rows are inflated against the parent without attaching. The tag is the inner
            // container, so a reused row can pass it straight to the ad delegate.
            convertView = getInflater().inflate(R.layout.ad_container_item, parent, false);
            ViewGroup adContainer = convertView.findViewById(R.id.ad_container);
            adView = adContainer;
            convertView.setTag(adContainer);
        }

        // ========== Step 2: Ad refresh ==========
        if (TYPE_HEADER == itemViewType && adView != null) {
            // The raw adapter position, not a data index, is passed with the cache key.
            AdManager.getDefault().getDelegate().showCachedNative(getCacheKey(), adView, position);
        } else if (itemViewType == TYPE_ITEM) {
            // ====== Step 3: Data binding
            List<DownloadTask> items = this.items;
            if (null == items || 0 == items.size()) {
                //数据被清空时直接返回
                AppLog.debug(TAG, "数据被清空了");
                return null;
            }
            //计算实际position
            int dataPosition = toDataPosition(position);

            // The item is read with the index from toDataPosition, not with the raw adapter
            // position.
            DownloadTask task = getItem(dataPosition);
            if (null == task || null == holder) {
                //数据或holder为空时不填充
                return convertView;
            }

            // Progress is set here and then cleared to 0 by bindStatus for completed tasks, so a
            // finished task shows an empty bar.
            holder.progressBar.setProgress(task.progress);
            // The holder's size view is the name line, and its title view the size line: the task
            // title goes into the first, the size or duration text into the second below.
            holder.size.setText(task.title);

            //装填 data->holder绑定
            holder.deleteIcon.setTag(dataPosition);
            // The tag holds the data index, so the shared listener can read which task's delete
            // icon was tapped from the clicked view.
            holder.deleteIcon.setOnClickListener(itemClickListener);
            holder.deleteIcon.setContentDescription("删除");
            // totalLen picks the size line. Zero shows an approximate duration, a negative value
            // shows 未知大小, and a positive value shows the full size once completed. Otherwise it
            // shows formatSizeProgress followed by the percentage, e.g. progress 40 gives the
            // progress text then "(40%)".
            if (task.totalLen != 0) {
                if (task.totalLen > 0) {
                    StringBuilder builder = new StringBuilder();
                    if (task.status == TaskState.COMPELETED) {
                        builder.append(DateUtils.formatFileSize(task.totalLen));
                    } else {
                        builder.append(DateUtils.formatSizeProgress(task.totalLen, task.progress));
                        builder.append("(");
                        builder.append(task.progress);
                        builder.append("%)");
                    }
                    holder.title.setText(builder.toString());
                } else {
                    holder.title.setText("未知大小");
                }
            } else {
                holder.title.setText("约 " + DateUtils.formatDuration(task.duration));
            }

            // bindStatus runs after the size line and the progress bar are set, so its reset for
            // completed tasks wins.
            bindStatus(task.status, holder);

            //读出文字内容
            convertView.setContentDescription(task.title + holder.title.getText());
        }

        return convertView;
    }

    /**
     * Maps a task state to a cover icon and a label. PREPARING and DOWNLODING share the
     * downloading look, and COMPELETED gets the done icon, an empty label and a cleared progress
     * bar. A state with no case keeps icon 0 and a null label.
     */
    private void bindStatus(TaskState taskState, TaskViewHolder holder) {
        String text = null;
        int icon = 0;
        switch (taskState) {
            case FAILED:
                icon = R.drawable.ic_failed;
                text = FAILED_TEXT;
                break;
            case PAUSE:
                icon = R.drawable.ic_pause;
                text = PAUSE_TEXT;
                break;
            case WAITING:
                icon = R.drawable.ic_wait;
                text = WAITING_TEXT;
                break;
            case PREPARING:
            case DOWNLODING:
                icon = R.drawable.ic_play;
                text = DOWNLOADING_TEXT;
                break;
            case COMPELETED:
                icon = (R.drawable.ic_done);
                text = EMPTY_TEXT;
                holder.progressBar.setProgress(0);
                break;
        }

        // With icon 0 the cover keeps whatever image the recycled row had; only the label is
        // reset, and a null text shows as empty.
        if (icon != 0) {
            holder.cover.setImageResource(icon);
            // Only the done icon gets the helper's default tint. Every other icon clears the color
            // filter, so a cover reused from a completed row loses that tint.
            if (icon == R.drawable.ic_done) {
                //使用默认色值
                ColorMatrixHelper.getInstance().tintImageWithDefaultColor(holder.cover);
            } else {
                holder.cover.setColorFilter(null);
            }
        }
        holder.status.setText(text);
    }

    /**
     * This key is handed to the ad delegate with each ad row of this list.
     */
    @Override
    protected String getCacheKey() {
        return "downDetail";
    }
}
