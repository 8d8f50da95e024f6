/*
 * Supplies the title, back and forward texts a view shows; any of the three may be null, as the
 * annotations allow.
 */
package com.braritec.library.interfaces;

import android.support.annotation.Nullable;

public interface ViewPresenter
{
    /**
     * 获取View显示的标题
     * @return
     */
    @Nullable
    String getTitleName();

    /**
     * 获取View能够返回的文字,如果不能自动返回则返回自动销毁View.
     * @return 返回Activity则返回null
     */
    @Nullable
    String getReturnName();

    /**
     * 获取View能够前进的文字,如果不需要自动跳转
     * @return
     */
    @Nullable
    String getForwardName();


}
