/*
 * Wraps the platform AlertDialog, which is built once in the constructor and shown by show(). Each
 * button calls the listener with the request code given here, plus true for confirm and false for
 * cancel, so one listener can serve several dialogs. The listener must not be null, because the
 * button handlers call it directly.
 */
package com.braritec.library.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A title, a message and a confirm button, with a cancel button when asked for; the tapped button
 * goes back with the request code.
 */
public class AlertDialog {

    private final android.app.AlertDialog dialog;

    public AlertDialog(Context context, String title, String message, boolean showNegativeButton,
                       final int requestCode, final OnDialogButtonClickListener listener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDialogButtonClick(requestCode, true);
                    }
                });
        // Without the cancel button, only the confirm button reports back. Back or an outside tap
        // closes the dialog with no callback.
        if (showNegativeButton) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onDialogButtonClick(requestCode, false);
                }
            });
        }
        // Created once, so show can be called again on the same dialog.
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(int requestCode, boolean isPositive);
    }
}
