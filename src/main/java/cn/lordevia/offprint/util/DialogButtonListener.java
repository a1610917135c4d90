package cn.lordevia.offprint.util;

import android.app.Dialog;

/**
 * A button of a dialog made by AlertDialogHelper; it gets the dialog to close it.
 */
public interface DialogButtonListener {
    /**
     * Receives the dialog whose button was pressed, so the handler can close it or reuse it.
     */
    void onClick(Dialog dialog);
}
