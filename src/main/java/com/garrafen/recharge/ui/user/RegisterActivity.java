/*
 * Validates a registration form of phone, real name, card number and a password typed twice, then
 * submits the trimmed values and closes on success. The checks run in order: an empty field stops
 * the submit first, then a password mismatch does. Only when both checks pass does doSubmitData
 * send the request.
 */
package com.garrafen.recharge.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.braritec.library.base.BaseTopBarActivity;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.ResultVC;
import com.garrafen.recharge.R;
import com.garrafen.recharge.manager.HttpRequestManager;

public class RegisterActivity extends BaseTopBarActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_register;
    }

    private EditText etPhone, etRealName, etCardNo, etPwd1, etPwd2;

    @Override
    public void initView() {
        etPhone = (EditText) findViewById(R.id.et_register_phone);
        etRealName = (EditText) findViewById(R.id.et_register_true_name);
        etCardNo = (EditText) findViewById(R.id.et_register_user_card);
        etPwd1 = (EditText) findViewById(R.id.et_register_pwd1);
        etPwd2 = (EditText) findViewById(R.id.et_register_pwd2);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_register_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed first, so one that holds only spaces counts as empty.
                if (etPhone.getText().toString().trim().length() == 0 ||
                        etRealName.getText().toString().trim().length() == 0 ||
                        etCardNo.getText().toString().trim().length() == 0 ||
                        etPwd1.getText().toString().trim().length() == 0 ||
                        etPwd2.getText().toString().trim().length() == 0) {
                    showShortToast("字段不得为空");
                    return;
                }

                // The passwords are compared after trimming, so "abc " and "abc" count as equal;
                // the trimmed first password is the one sent.
                if (!etPwd1.getText().toString().trim().equals(etPwd2.getText().toString().trim())) {
                    showShortToast("两次输入密码不一致");
                    return;
                }

                doSubmitData();
            }
        });
    }

    /**
     * Reads the fields at call time, so it relies on the submit listener's checks having just
     * passed.
     */
    public void doSubmitData() {
        showProgressDialog();
        // Every value is trimmed again here; the phone number fills both of the first two
        // parameters.
        HttpRequestManager.register(etPhone.getText().toString().trim(), etPhone.getText().toString().trim(),
                etRealName.getText().toString().trim(), etCardNo.getText().toString().trim(),
                etPwd1.getText().toString().trim(),
                new HttpManager.OnHttpResponseListener() {
                    @Override
                    public void onHttpResponseSuccess(int requestCode, String resultJson) {
                        dismissProgressDialog();
                        // finish returns to the screen that opened registration, such as login,
                        // where the new account can sign in.
                        showShortToast("注册成功");
                        finish();
                    }

                    @Override
                    public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {
                        // On failure the form stays filled so the user can resubmit after the
                        // dialog closes.
                        dismissProgressDialog();
                    }
                });
    }
}
