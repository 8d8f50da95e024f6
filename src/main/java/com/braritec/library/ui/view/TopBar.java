/*
 * Horizontal bar that inflates its layout into itself and finds a back view and a title view. The
 * back view is a TextView, so its image is set as a left compound drawable.
 */
package com.braritec.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.library.R;

/**
 * A screen's title bar: a back button and the title.
 */
public class TopBar extends LinearLayout {

    private final TextView tvBack;
    private final TextView tvTitle;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.bar);
        // attachToRoot is true, so the layout's views become children of this bar and can be found
        // below.
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        tvBack = (TextView) findViewById(R.id.top_bar_back);
        tvTitle = (TextView) findViewById(R.id.top_bar_title);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setBackListener(View.OnClickListener listener) {
        tvBack.setOnClickListener(listener);
    }

    public void setBackImage(int resId) {
        // Puts the image on the left; the zeros leave the top, right and bottom without an image.
        tvBack.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
