/*
 * Collects a login name and password and sends them to the login request. On success it parses the
 * returned user, stores it as the application's current user and closes the screen; a second
 * button opens registration.
 */
package com.garrafen.recharge.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.braritec.library.base.BaseTopBarActivity;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.ResultVC;
import com.braritec.library.util.JSONUtil;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.manager.HttpRequestManager;
import com.garrafen.recharge.model.UserModel;

public class LoginActivity extends BaseTopBarActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login;
    }

    private EditText etLoginName, etPassword;

    @Override
    public void initView() {
        etLoginName = (EditText) findViewById(R.id.et_login_name);
        etPassword = (EditText) findViewById(R.id.et_login_pwd);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        // LoginActivity stays on the back stack, so when registration finishes the user lands back
        // here to sign in.
        findViewById(R.id.btn_login_to_register, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RegisterActivity.createIntent(context));
            }
        });

        findViewById(R.id.btn_login_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are checked without trimming, so input of only spaces passes and is sent
                // as typed.
                if (etLoginName.getText().toString().length() == 0 || etPassword.getText().toString().length() == 0) {
                    showShortToast("字段不得为空");
                    return;
                }

                // Both callbacks dismiss the dialog, so it is cleared when the request succeeds
                // and when it fails.
                showProgressDialog("正在提交...");
                HttpRequestManager.login(etLoginName.getText().toString(), etPassword.getText().toString(), new HttpManager.OnHttpResponseListener() {
                    @Override
                    public void onHttpResponseSuccess(int requestCode, String resultJson) {
                        dismissProgressDialog();

                        // The whole response body is parsed as the user; saveCurrentUser stores
                        // what screens such as the wallet later read through getCurrentUser.
                        UserModel userModel = JSONUtil.parseObject(resultJson, UserModel.class);
                        MyApplication.getInstance().saveCurrentUser(userModel);

                        // Closing returns to whichever screen opened login.
                        finish();
                    }

                    @Override
                    public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {
                        // Failure only clears the dialog; the fields keep their text so the user
                        // can retry.
                        dismissProgressDialog();
                    }
                });
            }
        });
    }
}
