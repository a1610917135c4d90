/*
 * Builds and at once shows an AlertDialog whose window content is the dialog_download layout, and
 * fills its title, body and button label from the arguments. The download button gets a
 * DownloadClickListener holding the title and url, and the close button gets a
 * DismissClickListener; both close the dialog through the shared dialog field.
 */
package cn.lordevia.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.offprint.view.MainActivity;

import cn.lordevia.offprint.R;

public class DownloadDialog {

    private RelativeLayout layout;
    /**
     * Package-private because the listener classes dismiss through it.
     */
    Dialog dialog;

    public DownloadDialog(String title, String content, String downloadTitle) {
        // Without a url argument, loadCachedOrRequest supplies one from a fixed key and a fixed
        // default.
        this(title, content, downloadTitle, UmengAnalytics.loadCachedOrRequest("DownloadAPK_Url", "http://openbox.mobilem.360.cn/index/d/sid/3186920"));
    }

    public DownloadDialog(String title, String content, String downloadTitle, String url) {
        layout = (RelativeLayout) LayoutInflater.from(App.getInstance()).inflate(R.layout.dialog_download, null);
        dialog = new AlertDialog.Builder(MainActivity.Instance).create();

        // show() must come first, because AlertDialog sets up its own content on first show and
        // that would replace a layout set earlier.
        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView tips_temp = (TextView) layout.findViewById(R.id.dialog_content);
        TextView title_temp = (TextView) layout.findViewById(R.id.title);

        // A null title or content, or a null or empty button label, leaves the text from the
        // layout in place.
        if (content != null) {
            tips_temp.setText(content);
        }
        if (title != null) {
            title_temp.setText(title);
        }

        Button button = (Button) layout.findViewById(R.id.dialog_download);
        if (downloadTitle != null && !downloadTitle.isEmpty()) {
            button.setText(downloadTitle);
        }

        button.setOnClickListener(new DownloadClickListener(this, title, url));

        Button dismissBtn = (Button) layout.findViewById(R.id.dialog_close);
        dismissBtn.setOnClickListener(new DismissClickListener(this));
    }
}
