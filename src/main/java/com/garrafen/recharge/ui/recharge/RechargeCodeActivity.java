/*
 * Takes a device number typed into an eight-cell code field and asks the server whether that
 * device is free. If it is, the pay screen opens for it. The submit button checks the length, then
 * doSubmitData makes the status call. A reply of exactly "0" means free, and any other reply gets
 * an in-use toast.
 */
package com.garrafen.recharge.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.braritec.library.base.BaseTopBarActivity;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.ResultVC;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.garrafen.recharge.R;
import com.garrafen.recharge.manager.HttpRequestManager;

public class RechargeCodeActivity extends BaseTopBarActivity {

    private VerificationCodeEditText etCodeText;

    public static Intent createIntent(Context context) {
        return new Intent(context, RechargeCodeActivity.class);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_recharge_code;
    }

    @Override
    public void initView() {
        etCodeText = (VerificationCodeEditText) findViewById(R.id.et_recharge_code_text);
    }

    @Override
    public void initViewData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Focus on each resume lets the user type at once without tapping the field.
        etCodeText.requestFocus();
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_recharge_code_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly eight characters are required; seven or nine both stop here with a
                // toast.
                if (etCodeText.getText().length() != 8) {
                    showShortToast("请输入全设备编号才能进行下一步操作");
                    return;
                }

                etCodeText.clearFocus();
                doSubmitData(etCodeText.getText().toString());
            }
        });
    }

    public void doSubmitData(final String result) {
        // Keeps the last eight characters; since submit already demands length 8, code equals the
        // whole input on that path.
        final String code = result.substring(result.length() - 8);

        showProgressDialog();
        HttpRequestManager.checkDeviceStatus(code, new HttpManager.OnHttpResponseListener() {
            @Override
            public void onHttpResponseSuccess(int requestCode, String resultJson) {
                dismissProgressDialog();
                if (resultJson.equals("0")) {
                    showShortToast("设备可用，欢迎使用");
                    // The untrimmed input, not code, is what the pay screen receives.
                    startActivity(RechargePayActivity.createIntent(context, result));
                } else {
                    showShortToast("设备正在使用，无法使用");
                }
            }

            @Override
            public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {
                // On error only the dialog closes; the user stays on this screen and can submit
                // again.
                dismissProgressDialog();
            }
        });
    }

}
