/*
 * Shows an AlertDialog at once with the dialog_update layout, a fixed title and a body built from
 * string resources. It then wires the upgrade, cancel and close buttons to listeners that dismiss
 * through the dialog field. The type passed to the constructor decides which of the upgrade and
 * cancel buttons stay visible.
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

public class UpdateDialog {

    private RelativeLayout layout;
    private int type;
    /**
     * Package-private because the three listener classes dismiss through it.
     */
    Dialog dialog;

    public UpdateDialog(int type) {
        this.type = type;

        layout = (RelativeLayout) LayoutInflater.from(App.getInstance()).inflate(R.layout.dialog_update, null);
        dialog = new AlertDialog.Builder(MainActivity.Instance).create();

        // The dialog is shown first so that AlertDialog's first-show setup does not replace the
        // custom layout.
        dialog.show();
        dialog.getWindow().setContentView(layout);

        setupTexts();
        setupButtons();
    }

    private void setupButtons() {
        Button upgradeButton = (Button) layout.findViewById(R.id.dialog_download);
        // Both buttons are made visible before the switch, so what ends up visible depends only on
        // type.
        upgradeButton.setVisibility(View.VISIBLE);
        upgradeButton.setOnClickListener(new UpdateConfirmListener(this));

        Button cancelButton = (Button) layout.findViewById(R.id.dialog_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new UpdateSkipListener(this));

        // Type 1 hides the upgrade button, type 2 hides the cancel button, and any other value
        // keeps both.
        switch (type) {
            case 1:
                upgradeButton.setVisibility(View.GONE);
                break;

            case 2:
                cancelButton.setVisibility(View.GONE);
                break;

            default:
        }

        Button dismissBtn = (Button) layout.findViewById(R.id.dialog_close);
        dismissBtn.setOnClickListener(new UpdateDismissListener(this));
    }

    private void setupTexts() {
        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        titleView.setText("检测到更新！");
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);

        TextView contentView = (TextView) layout.findViewById(R.id.dialog_content);
        // The body is update_prefix, app_name and update_suffix joined with no separators.
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceUtils.getAppString(R.string.update_prefix));
        builder.append(ResourceUtils.getAppString(R.string.app_name));
        builder.append(ResourceUtils.getAppString(R.string.update_suffix));
        contentView.setText(builder.toString());
    }
}
