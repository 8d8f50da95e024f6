/*
 * Gives activities one log tag and short v, d, i, w and e helpers that pass each message to the
 * library Log under that tag.
 */
package com.braritec.library.base;

import android.support.v4.app.FragmentActivity;

import com.braritec.library.util.Log;
import com.braritec.library.util.TextUtil;

public abstract class BaseLogActivity extends FragmentActivity {
    private String tag;

    protected abstract String getLogTagName();

    /**
     * getLogTagName runs from the constructor, before any subclass field initializer, so only
     * constant values reach it; an empty or null name falls back to the runtime class's simple
     * name.
     */
    public BaseLogActivity() {
        String name = getLogTagName();
        if (TextUtil.isEmptyAndNull(name)) {
            tag = getClass().getSimpleName();
        } else {
            tag = name;
        }
    }

    protected final void v(String msg) {
        Log.v(tag, msg);
    }

    protected final void d(String msg) {
        Log.d(tag, msg);
    }

    protected final void i(String msg) {
        Log.i(tag, msg);
    }

    protected final void w(String msg) {
        Log.w(tag, msg);
    }

    protected final void e(String msg) {
        Log.e(tag, msg);
    }
}
