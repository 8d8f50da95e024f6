/*
 * Stand-in for the verification-code field of com.jkb.vcedittext, which no served registry has:
 * a plain EditText, its length set by the layout.
 */
package com.jkb.vcedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class VerificationCodeEditText extends EditText {

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
