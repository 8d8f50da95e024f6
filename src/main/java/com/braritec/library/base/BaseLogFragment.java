/*
 * Gives fragments one log tag and short v, d, i, w and e helpers that pass each message to the
 * library Log under that tag.
 */
package com.braritec.library.base;

import android.support.v4.app.Fragment;

import com.braritec.library.util.Log;
import com.braritec.library.util.TextUtil;

public abstract class BaseLogFragment extends Fragment {
    private String tag;

    protected abstract String getLogTagName();

    /**
     * getLogTagName runs from the constructor, before any subclass field initializer, so only
     * constant values reach it.
     */
    public BaseLogFragment() {
        String name = getLogTagName();
        if (TextUtil.isEmptyAndNull(name)) {
            // The fallback is the simple name of BaseLogFragment itself, for every subclass.
            tag = BaseLogFragment.class.getSimpleName();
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
