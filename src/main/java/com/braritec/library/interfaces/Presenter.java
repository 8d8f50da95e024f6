/*
 * Base contract for the screens: shared string keys for passing data and naming actions, three
 * setup steps for data, views and events, and two state checks. isRunning reports whether the
 * screen currently has focus. isAlive is meant for worker threads to check before touching the
 * screen.
 */
package com.braritec.library.interfaces;

public interface Presenter {

    /**
     * Keys for data passed between screens; each value is the constant's own name, so no two keys
     * share text.
     */
    public static final String INTENT_DATA = "INTENT_DATA";
    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String INTENT_TYPE = "INTENT_TYPE";
    public static final String INTENT_ID = "INTENT_ID";
    public static final String INTENT_TITLE = "INTENT_TITLE";
    public static final String INTENT_PHONE = "INTENT_PHONE";
    public static final String INTENT_VERIFY = "INTENT_VERIFY";
    public static final String INTENT_PASSWORD = "INTENT_PASSWORD";
    public static final String INTENT_USER_ID = "INTENT_USER_ID";
    /**
     * Action names for refreshing lists, leaving to login, exiting and going to the current order;
     * like the keys, each equals its constant's name.
     */
    public static final String ACTION_REFRESH_CARGO_LIST = "ACTION_REFRESH_CARGO_LIST";
    public static final String ACTION_REFRESH_ISSUE_LIST = "ACTION_REFRESH_ISSUE_LIST";
    public static final String ACTION_REFRESH_SERVICE_LIST = "ACTION_REFRESH_SERVICE_LIST";
    public static final String ACTION_REFRESH_SERVICE_ORDER_LIST = "ACTION_REFRESH_SERVICE_ORDER_LIST";
    public static final String ACTION_REFRESH_WAYBILL_LIST = "ACTION_REFRESH_WAYBILL_LIST";
    public static final String ACTION_EXIT_TO_LOGIN = "ACTION_EXIT_TO_LOGIN";
    public static final String ACTION_EXIT_APP = "ACTION_EXIT_APP";
    public static final String ACTION_GO_TO_ORDER_CURRENT = "ACTION_GO_TO_ORDER_CURRENT";

    //region 生命周期回调函数
    /**
     * 初始化Activity/Fragment的数据，包括Intent获取的参数，基本属性和基本方法定义等
     */
    void initViewData();

    /**
     * 初始化UI,需要调用Activity/Fragment的findViewById等函数
     */
    void initView();

    /**
     * 初始化事件
     */
    void initEvent();

    /**
     * 用于判断是否获取到焦点
     * @return 是否当前
     */
    boolean isRunning();
    //endregion

    /**
     * 用于在子线程中回调判断主线程是否仍旧存活
     *
     * @return 是否存活
     */
    boolean isAlive();
}
