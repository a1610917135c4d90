/*
 * Shows a confirmation dialog with a cancel and an OK button on top of the running main screen and
 * returns it so the caller can dismiss it later. Each button's listener is wrapped in a
 * ButtonClick that hands back the AlertDialog itself.
 */
package cn.lordevia.offprint.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.lordevia.offprint.view.MainActivity;

/**
 * Two-button confirmation dialogs over the main screen.
 */
public final class AlertDialogHelper {

    public static AlertDialog showConfirmDialog(String title, String message, String cancelText, String okText,
            final DialogButtonListener cancel, final DialogButtonListener ok,
            boolean cancelable, boolean cancelOnTouchOutside) {
        // Without a live main activity there is nothing to attach the dialog to, so no dialog
        // appears and callers get null, which they must check for.
        if (MainActivity.Instance == null) {
            return null;
        }
        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.Instance)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // ButtonClick holds the created AlertDialog rather than the DialogInterface it is handed,
        // so listeners receive the same object this method returns.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new ButtonClick(dialog, cancel));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, new ButtonClick(dialog, ok));
        dialog.show();
        return dialog;
    }

    static final class ButtonClick implements DialogInterface.OnClickListener {
        final AlertDialog dialog;
        final DialogButtonListener listener;

        ButtonClick(AlertDialog dialog, DialogButtonListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            // A null listener is allowed, and the click then calls nothing.
            if (listener != null) {
                listener.onClick(dialog);
            }
        }
    }
}
