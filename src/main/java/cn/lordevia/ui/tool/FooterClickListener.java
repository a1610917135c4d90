/*
 * Forwards footer clicks to the footer's clickListener, which is read at click time, so a listener
 * set later still applies and a null one ignores clicks.
 */
package cn.lordevia.ui.tool;

import android.view.View;

class FooterClickListener implements android.view.View.OnClickListener {
	final FooterView footerView;

	FooterClickListener(FooterView footerView) {
		this.footerView = footerView;
	}

	@Override
	public void onClick(View view) {
		if (this.footerView.clickListener != null) {
			this.footerView.clickListener.onClick(view);
		}
	}
}
