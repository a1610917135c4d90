/*
 * Shows a titled block of text from string resources and makes its links clickable. newInstance
 * packs the title and content resource ids and a config key into arguments, onCreate unpacks them,
 * and createContentView renders them. When the value looked up for the config key is "1",
 * createContentView also starts a cached request for third-party SDK content, handled by three
 * callbacks.
 */
package cn.lordevia.offprint.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.api.RequestFactory;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.ResourceUtils;
import cn.lordevia.offprint.util.UmengAnalytics;

/**
 * 纯文字展示
 */
public class TextFragment extends BaseContentFragment {
    private static final String tag = "TextFragment";

    private static final String titleKey = "title";
    private static final String configKeyName = "configKey";
    private static final String contentKey = "content";

    @StringRes int titleRes;
    @StringRes int contentRes;
    String configKey;
    TextView textView;

    private void readArguments(Bundle args) {
        titleRes = args.getInt(titleKey);
        contentRes = args.getInt(contentKey);
        configKey = args.getString(configKeyName);
    }

    public static TextFragment newInstance(@StringRes int title, @StringRes int content, String configKey) {
        Bundle args = new Bundle();
        args.putInt(titleKey, title);
        args.putInt(contentKey, content);
        args.putString(configKeyName, configKey);

        TextFragment f = new TextFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getAppString(titleRes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A fragment created without newInstance has no arguments, so it keeps ids of 0 and a null
        // config key.
        if (args != null)
            readArguments(args);
    }

    @Override
    protected void hideRightButton() {
        // The right button is made invisible rather than gone, so it still takes up its space in
        // the header.
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected View createContentView() {
        AppLog.debug(tag, "onCreateView");

        View v = getInflater().inflate(R.layout.view_text, null);
        textView = (TextView) v.findViewById(R.id.content);
        textView.setText(contentRes);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // text into links.
        Linkify.addLinks(textView, Linkify.ALL);

        // The looked-up value defaults to "0", so the extra request runs only when it is exactly
        // "1". Each of the three callbacks receives this fragment.
        if ("1".equals(UmengAnalytics.loadCachedOrRequest(configKey, "0"))) {
            RequestConfig request = ApiUrls.thirdPartySdkRequest();
            RequestFactory.createObjectRequest().startWithCache(request, new JsonResponseCallback(this), true,
                    new DetailContentCallback(this), new EmptyResultCallback(this));
        }

        return v;
    }

    /**
     * Left empty, so tapping the right button does nothing.
     */
    @Override
    protected void onRightButtonClick() {
    }
}
