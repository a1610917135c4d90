package cn.lordevia.offprint.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主页列表-项目
 */
class HomeHolder {
    /**
     * 标题文本
     */
    TextView titleText;
    /**
     * 副标题文本
     */
    TextView subtitleText;
    /**
     * 总数文本
     */
    TextView countText;
    /**
     * 图片
     */
    ImageView imageView;
}
