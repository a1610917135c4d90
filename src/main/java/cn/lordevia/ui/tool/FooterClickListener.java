package cn.lordevia.ui.tool;

import android.view.View;

class FooterClickListener implements android.view.View.OnClickListener {
	final FooterView footerView;

	FooterClickListener(FooterView paramFooterView) {
		this.footerView = paramFooterView;
	}

	@Override
	public void onClick(View paramView) {
		if (this.footerView.clickListener != null) {
			this.footerView.clickListener.onClick(paramView);
		}
	}
}
