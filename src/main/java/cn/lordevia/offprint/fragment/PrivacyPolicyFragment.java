/*
 * Screen for the about and privacy text. createContentView inflates the layout and keeps the text
 * view in contentText, where the callbacks reach it. When the remote switch allows, it also starts
 * a cached request whose parsed callback fills that view.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;
import android.widget.TextView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.RequestFactory;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.ResourceUtils;
import cn.lordevia.offprint.util.UmengAnalytics;

public class PrivacyPolicyFragment extends BaseContentFragment {
	private static final String TAG = "AboutFragment";
	TextView contentText;
	@Override
	protected String getTitle() {
		return ResourceUtils.getAppString(R.string.frame_title_about);
	}
    @Override
    protected void hideRightButton() {
        rightButton.setVisibility(View.INVISIBLE);
    }
	@Override
	protected View createContentView() {
		AppLog.debug(TAG, "onCreateView");
		View contentView = getInflater().inflate(R.layout.fragment_about, null);
		contentText = (TextView) contentView.findViewById(R.id.about_content);

		// The request runs only when the cached getPolicy value is "1"; with the default "0" the
		// text view keeps its layout content.
		if ("1".equals(UmengAnalytics.loadCachedOrRequest("getPolicy", "0")))
			RequestFactory.createObjectRequest().startWithCache(
					ApiUrls.policyRequest(), new AboutPolicyCallback(this),
					true, new AboutContentCallback(this),
					new AboutErrorCallback(this));
		return contentView;
	}
	@Override
	protected void onRightButtonClick() {
		
	}
}
