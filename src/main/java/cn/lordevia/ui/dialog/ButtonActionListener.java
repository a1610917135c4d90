/*
 * Click handler for a button that KwDialog builds from an ActionItem. It hides the owning KwDialog
 * first, then forwards the click to the item's listener if one is set.
 */
package cn.lordevia.ui.dialog;

import android.view.View;

import cn.lordevia.ui.tool.ActionItem;

class ButtonActionListener implements View.OnClickListener {
    final KwDialog owner;
    final ActionItem data;

    ButtonActionListener(KwDialog owner, ActionItem data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        owner.hide();

        if (data.listener != null) {
            data.listener.onClick(view);
        }
    }
}
