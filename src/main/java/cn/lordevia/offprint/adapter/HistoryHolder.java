/*
 * Plain view-reference fields for one history row, kept as the row's tag by HistoryAdapter so
 * rebinding reuses the views it looked up.
 */
package cn.lordevia.offprint.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * 历史记录列表项
 */
public class HistoryHolder {
    /**
     * 封面图
     */
    ImageView thumbnail;
    /**
     * 总集数文字
     */
    TextView countText;
    /**
     * 名称
     */
    TextView nameText;
    /**
     * 描述
     */
    TextView descText;
    /**
     * 剧集进度文字
     */
    TextView episodeText;
    /**
     * 状态图标
     */
    ImageView statusIcon;
    /**
     * 切换按钮
     */
    ToggleButton toggle;
    /**
     * 删除按钮
     */
    ImageView deleteButton;

    /**
     * The protected constructor limits creation to this package and subclasses.
     */
    protected HistoryHolder() {
    }
}
