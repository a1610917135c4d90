/*
 * Shows the about page inside the titled base page: the title comes from a string resource, the
 * right title button is made invisible and does nothing, and the content shows the app name with a
 * version string plus, when a channel value is set, a channel line.
 */
package cn.lordevia.offprint.fragment;

import android.view.LayoutInflater;
import android.view.View;

import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DeviceInfo;
import cn.lordevia.offprint.util.ResourceUtils;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.R;
import app.adconfig.ViewUtils;

import java.util.Locale;

public class AboutFragment extends BaseContentFragment {

    private static final String TAG = "AboutFragment";

    @Override
    protected String getTitle() {
        return ResourceUtils.getAppString(R.string.frame_title_about);
    }

    @Override
    protected void onRightButtonClick() {
        // do nothing
    }

    @Override
    protected void hideRightButton() {
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected View createContentView() {
        AppLog.debug(TAG, "onCreateView");
        LayoutInflater inflater = getInflater();
        // Inflated with a null parent; the base class then adds this view to its container with
        // match-parent layout params.
        View view = inflater.inflate(R.layout.about_layout, null);
        // 版本号
        String versionName = "2.8.0.1";
        String text = String.format(Locale.getDefault(), ResourceUtils.getAppString(R.string.app_name) +
                        " %s ( Android )",
                versionName);
        ViewUtils.setTextById(view, R.id.about_version, text);

        String channel = DeviceInfo.UMENG_CHANNEL;
        // When the channel is empty the channel view keeps whatever text the layout gives it.
        if (!StringUtils.isEmpty(channel)) {
            ViewUtils.setTextById(view, R.id.about_channel, String.format(Locale.getDefault(), "渠道：%s", channel));
        }
        return view;
    }
}
