/*
 * Callback for a tapped focus banner, given its bean and clicked view.
 */
package cn.lordevia.ui.tool;

import android.view.View;

import cn.lordevia.offprint.entity.FocusImgBean;

public interface OnFocusItemListener {
    void onItemClick(FocusImgBean imgBean, View view);
}
