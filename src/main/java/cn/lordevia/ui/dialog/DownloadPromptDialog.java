/*
 * Shows an AlertDialog at once and reuses the dialog_update layout as a download prompt. The
 * prompt has a fixed title, a body that puts the app name before the given content, a confirm
 * button that downloads from the url, and a restyled cancel button. setupTexts and setupButtons
 * both read the layout field, so they run only after it is inflated and set as the window content.
 */
package cn.lordevia.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.util.ResourceUtils;
import cn.lordevia.offprint.view.MainActivity;

import cn.lordevia.offprint.R;

public class DownloadPromptDialog {

    private RelativeLayout layout;
    /**
     * Package-private because DownloadPromptListener and PromptDismissListener dismiss through it.
     */
    Dialog dialog;

    public DownloadPromptDialog(String content, String url) {
        layout = (RelativeLayout) LayoutInflater.from(App.getInstance()).inflate(R.layout.dialog_update, null);
        dialog = new AlertDialog.Builder(MainActivity.Instance).create();

        // The dialog is shown before setContentView so that AlertDialog's first-show setup does
        // not replace the layout.
        dialog.show();
        dialog.getWindow().setContentView(layout);

        setupTexts(content);
        setupButtons(url);
    }

    private void setupButtons(String url) {
        Button confirmButton = (Button) layout.findViewById(R.id.dialog_download);
        confirmButton.setOnClickListener(new DownloadPromptListener(this, url));

        Button cancelButton = (Button) layout.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new PromptDismissListener(this));
        // The cancel button is restyled in code and the close button is hidden, so the prompt
        // offers only confirm and cancel buttons.
        cancelButton.setBackgroundResource(R.drawable.btn_cancel_bg);
        cancelButton.setText("取消");
        cancelButton.setTextColor(App.getInstance().getResources().getColor(R.color.cancel_text));

        Button dismissBtn = (Button) layout.findViewById(R.id.dialog_close);
        dismissBtn.setVisibility(View.GONE);
    }

    private void setupTexts(String content) {
        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        titleView.setText("提示");
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);

        TextView contentView = (TextView) layout.findViewById(R.id.dialog_content);
        contentView.setText("下载《" + ResourceUtils.getAppString(R.string.app_name) + "》完整版，" + content);
    }
}
