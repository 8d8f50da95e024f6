/*
 * Extends Presenter with argument keys and result codes for handing data into and back out of a
 * view, plus the layout resource id that the view is created from.
 */
package com.braritec.library.interfaces;

import android.support.annotation.LayoutRes;

public interface FragmentPresenter extends Presenter {

    /**
     * Fragment默认Intent传递Int数据的键值,如果多个Bundle则自行改键值
     */
    String ARGUMENT_ID = "ARGUMENT_ID";
    /**
     * Like ARGUMENT_ID, each argument key's text is the constant's own name, so the three keys are
     * distinct.
     */
    String ARGUMENT_USER_ID = "ARGUMENT_USER_ID";
    String ARGUMENT_POSITION = "ARGUMENT_POSITION";

    /**
     * 结果成功返回 RESULT_OK=-1
     */
    int RESULT_OK = -1;
    /**
     * 结果取消返回 RESULT_CANCELED=0
     */
    int RESULT_CANCELED = 0;

    /**
     * 创建视图
     * @return ID
     */
    @LayoutRes
    int getCreateViewLayoutId();
}
