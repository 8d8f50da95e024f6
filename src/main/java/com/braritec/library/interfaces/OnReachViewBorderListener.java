package com.braritec.library.interfaces;

import android.view.View;

/**
 * Callback for a view whose scrolling reaches one of its four edges.
 */
public interface OnReachViewBorderListener
{
    /**
     * The four TYPE_ values, 0 to 3 for top, bottom, left and right, are the only ones named for
     * onReach's type argument.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_BOTTOM = 1;
    public static final int TYPE_LEFT = 2;
    public static final int TYPE_RIGHT = 3;

    /**
     * 滑动到达边界监听
     * @param type 属性分为上下左右。本参数可取OnReachViewBorderListener.TYPE_TOP等值
     */
    public void onReach(int type, View view);
}
