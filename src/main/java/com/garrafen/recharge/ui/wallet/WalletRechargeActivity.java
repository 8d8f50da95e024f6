/*
 * Lets the user choose a top-up amount and a payment option, asks the server to create the charge,
 * and hands the returned payment fields to the WeChat SDK to open payment. chargeType (0 to 5) and
 * payType (0 or 1) record the current choice. setChargeType and setPayType mark the matching
 * button as selected and clear the rest of its group. Tapping a preset amount clears focus from
 * the custom amount field, and focusing that field selects the custom option, so the two stay in
 * step. doSubmitChargeMoney turns chargeType into a money value and runs the request.
 */
package com.garrafen.recharge.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.braritec.library.base.BaseTopBarActivity;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.ResultVC;
import com.garrafen.recharge.R;
import com.garrafen.recharge.config.MyConstant;
import com.garrafen.recharge.manager.HttpRequestManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletRechargeActivity extends BaseTopBarActivity implements View.OnClickListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, WalletRechargeActivity.class);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_wallet_recharge;
    }

    /**
     * Buttons 01 to 06 are the amount group, matched to chargeType 0 to 5; 11 and 12 are the
     * payment group, matched to payType 0 and 1.
     */
    private View btnChargeType01, btnChargeType02, btnChargeType03, btnChargeType04, btnChargeType05, btnChargeType06, btnChargeType11, btnChargeType12;
    /**
     * Index of the selected amount; 5 means the custom amount typed into etChargeType06Txt.
     */
    private int chargeType;
    private EditText etChargeType06Txt; // 自定义
    private int payType;

    @Override
    public void initView() {
        btnChargeType01 = findViewById(R.id.btn_wallet_recharge_type_1);
        btnChargeType02 = findViewById(R.id.btn_wallet_recharge_type_2);
        btnChargeType03 = findViewById(R.id.btn_wallet_recharge_type_3);
        btnChargeType04 = findViewById(R.id.btn_wallet_recharge_type_4);
        btnChargeType05 = findViewById(R.id.btn_wallet_recharge_type_5);
        btnChargeType06 = findViewById(R.id.btn_wallet_recharge_type_6);
        btnChargeType11 = findViewById(R.id.btn_wallet_recharge_type_11);
        btnChargeType12 = findViewById(R.id.btn_wallet_recharge_type_12);
        etChargeType06Txt = (EditText) findViewById(R.id.et_wallet_recharge_type_6_txt);
    }

    @Override
    public void initViewData() {
        // Opens with the first amount selected, worth 5.0 when submitted, and with the first
        // payment option selected.
        setChargeType(0);
        setPayType(0);
    }

    @Override
    public void initEvent() {
        btnChargeType01.setOnClickListener(this);
        btnChargeType02.setOnClickListener(this);
        btnChargeType03.setOnClickListener(this);
        btnChargeType04.setOnClickListener(this);
        btnChargeType05.setOnClickListener(this);
        btnChargeType06.setOnClickListener(this);
        btnChargeType11.setOnClickListener(this);
        btnChargeType12.setOnClickListener(this);

        findViewById(R.id.btn_wallet_recharge_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmitChargeMoney();
            }
        });

        // Only gaining focus matters: tapping into the field selects the custom amount without the
        // user pressing its button.
        etChargeType06Txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setChargeType(5);
                }
            }
        });
    }

    public void doSubmitChargeMoney() {
        double money;
        // A custom amount must be typed, and must be a number.
        if (chargeType == 5) {
            if (etChargeType06Txt.getText().toString().length() == 0) {
                showShortToast("请输入自定义金额");
                return;
            }

            try {
                // Double.valueOf accepts text such as "12.5"; text such as "12元" throws, and the
                // user sees a toast instead of a request being sent.
                money = Double.valueOf(etChargeType06Txt.getText().toString());
            } catch (NumberFormatException e) {
                showShortToast("自定义金额格式不正确");
                return;
            }
        } else if (chargeType == 0) {
            // Preset indexes map to fixed amounts: 0 is 5.0, 1 is 20.0, 2 is 50.0 and 3 is 100.0.
            // Any other index, in practice 4, is 200.0.
            money = 5.0;
        } else if (chargeType == 1) {
            money = 20.0;
        } else if (chargeType == 2) {
            money = 50.0;
        } else if (chargeType == 3) {
            money = 100.0;
        } else {
            money = 200.0;
        }

        showProgressDialog();
        HttpRequestManager.chargeWallet(money, new HttpManager.OnHttpResponseListener() {
            @Override
            public void onHttpResponseSuccess(int requestCode, String resultJson) {
                // Dismissed before parsing, so the dialog closes whether or not the payment fields
                // are valid.
                dismissProgressDialog();

                // 微信支付
                try {
                    // The body must hold appid, partnerid, prepayid, package, noncestr, timestamp
                    // and sign as strings. getString throws if any key is missing, so no payment
                    // request is sent and a toast is shown instead.
                    JSONObject jsonObject = new JSONObject(resultJson);
                    PayReq request = new PayReq();
                    request.appId = jsonObject.getString("appid");
                    request.partnerId = jsonObject.getString("partnerid");
                    request.prepayId = jsonObject.getString("prepayid");
                    request.packageValue = jsonObject.getString("package");
                    request.nonceStr = jsonObject.getString("noncestr");
                    request.timeStamp = jsonObject.getString("timestamp");
                    request.sign = jsonObject.getString("sign");

                    payByWXPay(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortToast("支付信息有误");
                }
            }

            @Override
            public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {
                // On failure no payment request is made and the selected amount stays as it was.
                dismissProgressDialog();
            }
        });
    }

    // 微信支付
    private void payByWXPay(PayReq request) {
        // The API is created and registered with the same app id on every payment; registerApp
        // runs before sendReq so the request goes out under that id.
        IWXAPI api = WXAPIFactory.createWXAPI(this, MyConstant.WX_APP_ID, true);
        api.registerApp(MyConstant.WX_APP_ID);
        // This method only launches the payment; the payment outcome is not handled here.
        api.sendReq(request);
    }

    /**
     * For 0 to 5 the matching amount button is selected and the other five are cleared. Any other
     * value still sets chargeType but leaves the buttons as they were. The payment buttons 11 and
     * 12 are untouched.
     */
    public void setChargeType(int type) {
        this.chargeType = type;
        if (type == 0) {
            btnChargeType01.setSelected(true);
            btnChargeType02.setSelected(false);
            btnChargeType03.setSelected(false);
            btnChargeType04.setSelected(false);
            btnChargeType05.setSelected(false);
            btnChargeType06.setSelected(false);
        } else if (type == 1) {
            btnChargeType01.setSelected(false);
            btnChargeType02.setSelected(true);
            btnChargeType03.setSelected(false);
            btnChargeType04.setSelected(false);
            btnChargeType05.setSelected(false);
            btnChargeType06.setSelected(false);
        } else if (type == 2) {
            btnChargeType01.setSelected(false);
            btnChargeType02.setSelected(false);
            btnChargeType03.setSelected(true);
            btnChargeType04.setSelected(false);
            btnChargeType05.setSelected(false);
            btnChargeType06.setSelected(false);
        } else if (type == 3) {
            btnChargeType01.setSelected(false);
            btnChargeType02.setSelected(false);
            btnChargeType03.setSelected(false);
            btnChargeType04.setSelected(true);
            btnChargeType05.setSelected(false);
            btnChargeType06.setSelected(false);
        } else if (type == 4) {
            btnChargeType01.setSelected(false);
            btnChargeType02.setSelected(false);
            btnChargeType03.setSelected(false);
            btnChargeType04.setSelected(false);
            btnChargeType05.setSelected(true);
            btnChargeType06.setSelected(false);
        } else if (type == 5) {
            btnChargeType01.setSelected(false);
            btnChargeType02.setSelected(false);
            btnChargeType03.setSelected(false);
            btnChargeType04.setSelected(false);
            btnChargeType05.setSelected(false);
            btnChargeType06.setSelected(true);
        }
    }

    /**
     * Case 0 selects button 11 and case 1 selects button 12, clearing the other; any other value
     * is stored but changes no button.
     */
    public void setPayType(int type) {
        this.payType = type;
        switch (type) {
            case 0:
                btnChargeType11.setSelected(true);
                btnChargeType12.setSelected(false);
                break;
            case 1:
                btnChargeType11.setSelected(false);
                btnChargeType12.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wallet_recharge_type_1:
                // Clearing focus lets a later tap on the custom field gain focus again and
                // reselect type 5. Hiding the keyboard drops input that is no longer needed.
                setChargeType(0);
                etChargeType06Txt.clearFocus();
                hideSoftKeyboard();
                break;
            case R.id.btn_wallet_recharge_type_2:
                setChargeType(1);
                etChargeType06Txt.clearFocus();
                hideSoftKeyboard();
                break;
            case R.id.btn_wallet_recharge_type_3:
                setChargeType(2);
                etChargeType06Txt.clearFocus();
                hideSoftKeyboard();
                break;
            case R.id.btn_wallet_recharge_type_4:
                setChargeType(3);
                etChargeType06Txt.clearFocus();
                hideSoftKeyboard();
                break;
            case R.id.btn_wallet_recharge_type_5:
                setChargeType(4);
                etChargeType06Txt.clearFocus();
                hideSoftKeyboard();
                break;
            case R.id.btn_wallet_recharge_type_6:
                // Focus and keyboard are left alone here so the user can go on to type the custom
                // amount.
                setChargeType(5);
                break;
            case R.id.btn_wallet_recharge_type_11:
                // Choosing a payment option also leaves the custom field, but chargeType keeps
                // whatever amount was last selected.
                setPayType(0);
                etChargeType06Txt.clearFocus();
                hideSoftKeyboard();
                break;
            case R.id.btn_wallet_recharge_type_12:
                setPayType(1);
                etChargeType06Txt.clearFocus();
                hideSoftKeyboard();
                break;
        }
    }
}
