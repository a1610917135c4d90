/*
 * Spaces RecyclerView items laid out two to a row. Every item gets right and bottom spacing, the
 * first two items also get top spacing, and even positions get left spacing.
 */
package cn.lordevia.ui.tool;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing; // 物品间隔

    // 直接传入间隔
    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 每个view的右边和底部偏移
        outRect.right = spacing;
        outRect.bottom = spacing;

        // 只有第一行的view设置top间隔
        if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
            outRect.top = spacing;
        }

        // 只有第一列的view设置left间隔
        if (parent.getChildLayoutPosition(view) % 2 != 0) {
            // Odd positions fall in the second column, so position 3 gets no left spacing while 4
            // does.
            outRect.left = 0;
        } else {
            outRect.left = spacing;
        }
    }
}
