/*
 * Base for the library's activities. onCreate can lay the content under the status bar, then
 * builds the screen through the subclass hooks. It also tracks whether the activity is in the
 * foreground, and offers helpers for click binding, toasts, one reusable progress dialog and
 * hiding the keyboard. isRunning follows onResume and onPause. isAlive is true while the activity
 * is neither destroyed nor finishing, for ActivityPresenter callers.
 */
package com.braritec.library.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braritec.library.interfaces.ActivityPresenter;
import com.braritec.library.util.CommonUtil;

/**
 * Sets the content view from getCreateViewLayoutId(), then runs initTopBar(), initView(),
 * initViewData() and initEvent(), in that order.
 */
public abstract class BaseActivity extends BaseLogActivity implements ActivityPresenter {

    /**
     * Set to this in onCreate, before any hook runs, so subclass code can use it as the Activity.
     */
    protected Activity context;
    private ProgressDialog progressDialog;
    private boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (!getShowSystemBar()) {
            // The content reaches under the status bar; a top bar that wants it pads for it.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The layout must be set before the hooks run, so that their findViewById calls find its
        // views.
        setContentView(getCreateViewLayoutId());
        initTopBar();
        initView();
        initViewData();
        initEvent();
    }

    protected void initTopBar() {
    }

    /**
     * @return false to draw the content under the status bar
     */
    public boolean getShowSystemBar() {
        return true;
    }

    /**
     * The id must be in the current layout; otherwise findViewById gives null and
     * setOnClickListener throws.
     */
    public View findViewById(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    public void showShortToast(String text) {
        CommonUtil.showShortToast(this, text);
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    /**
     * The dialog is built once and then reused, with only its message replaced. It is not
     * cancelable, so only dismissProgressDialog closes it.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideSoftKeyboard() {
        // When nothing has focus, the decor view still supplies a window token for the input
        // method manager.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the activity no longer counts as running during the
        // rest of the pause.
        isRunning = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing before the activity's window goes away.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public boolean isAlive() {
        return !isDestroyed() && !isFinishing();
    }
}
