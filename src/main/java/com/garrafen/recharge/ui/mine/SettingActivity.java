/*
 * Settings screen with an about entry and a logout button that is shown only while a user is
 * logged in. The button's visibility is set once in initView and again right after a confirmed
 * logout, so the screen updates without being reopened.
 */
package com.garrafen.recharge.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.braritec.library.base.BaseTopBarActivity;
import com.braritec.library.ui.AlertDialog;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;

public class SettingActivity extends BaseTopBarActivity {

    private View btnLoginOut;

    public static Intent createIntent(Context context){
        return new Intent(context,SettingActivity.class);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        btnLoginOut = findViewById(R.id.btn_setting_login_out);
        // refreshLoginStatusView reads btnLoginOut, which is assigned on the line above, so these
        // two lines must stay in this order.
        refreshLoginStatusView();
    }

    @Override
    public void initViewData() {

    }

    private void refreshLoginStatusView(){
        if (MyApplication.getInstance().isLoggedIn()){
            //显示退出登录按钮
            btnLoginOut.setVisibility(View.VISIBLE);
        }else {
            //隐藏退出登录按钮
            btnLoginOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_setting_login_out, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示确认提示框
                new AlertDialog(context,"友情提醒", "您确定要退出登录嘛？", true, 1, new AlertDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(int requestCode, boolean isPositive) {
                        // Only the confirming button logs out; any other choice leaves the session
                        // as it is. Logging out first means refreshLoginStatusView then sees no
                        // login and hides the button.
                        if (isPositive){
                            MyApplication.getInstance().logout();
                            refreshLoginStatusView();
                        }
                    }
                }).show();
            }
        });
        findViewById(R.id.v_setting_about_us, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutUsActivity.createIntent(context));
            }
        });
    }
}
