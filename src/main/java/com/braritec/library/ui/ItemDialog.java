/*
 * Wraps a platform list dialog built once in the constructor. A tap calls the listener with the
 * request code, the tapped index and that item's text. The listener must not be null.
 */
package com.braritec.library.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled list of items; the tapped one goes back with its position and the request code.
 */
public class ItemDialog {

    private final android.app.AlertDialog dialog;

    public ItemDialog(Context context, final String[] items, String title, final int requestCode,
                      final OnDialogItemClickListener listener) {
        dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the index in items; tapping the second entry gives 1 and
                        // items[1].
                        listener.onDialogItemClick(requestCode, which, items[which]);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface OnDialogItemClickListener {
        void onDialogItemClick(int requestCode, int position, String item);
    }
}
