/*
 * Binds an optional top bar in the activity's layout: the bar shows the activity title, and its
 * back control finishes the activity.
 */
package com.braritec.library.base;

import android.text.TextUtils;
import android.view.View;

import com.braritec.library.R;
import com.braritec.library.ui.view.TopBar;

public abstract class BaseTopBarActivity extends BaseActivity {
    protected TopBar topBar;

    @Override
    protected void initTopBar() {
        // A layout without top_bar leaves topBar null, and then the setters below do nothing.
        topBar = (TopBar) findViewById(R.id.top_bar);
        if (topBar != null) {
            // The title is copied only when it is non-empty, so otherwise the bar keeps its own
            // text.
            if (!TextUtils.isEmpty(getTitle())) {
                topBar.setTitle(getTitle().toString());
            }
            topBar.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setTopBarTitle(String str) {
        if (topBar != null) {
            topBar.setTitle(str);
        }
    }

    public void setBackImage(int res) {
        if (topBar != null) {
            topBar.setBackImage(res);
        }
    }
}
