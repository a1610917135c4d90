/*
 * Click handler that makes its owning content fragment reload, the same action ReloadClickListener
 * triggers.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ContentStateFragment fragment;

    BackClickListener(ContentStateFragment contentStateFragment) {
        this.fragment = contentStateFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.reload();
    }
}
