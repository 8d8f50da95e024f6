/*
 * Extends Presenter with one method that returns the layout resource used to create the view.
 */
package com.braritec.library.interfaces;

import android.support.annotation.LayoutRes;

public interface ActivityPresenter extends Presenter
{
    /**
     * 创建视图
     * @return ID
     */
    @LayoutRes
    int getCreateViewLayoutId();


}
