/*
 * Shows a short toast, passing the caller's Context and text straight to Toast.
 */
package com.braritec.library.util;

import android.content.Context;
import android.widget.Toast;

public class CommonUtil {

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
