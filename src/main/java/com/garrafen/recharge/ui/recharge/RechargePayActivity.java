/*
 * Lets the user choose how a free device should charge, then switches it on. Mode 0 charges until
 * full, and mode 1 charges a set amount taken from four presets or a typed value. On submit the
 * device status is checked again, and if the reply is "0" openDevice is called with a request
 * type, the login name, the device code and the amount. Success opens the current-orders screen
 * and finishes this one. A loaded promotion forces later mode changes to mode 0, while a balance
 * under 5 forces mode 1.
 */
package com.garrafen.recharge.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.library.base.BaseTopBarActivity;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.ResultVC;
import com.braritec.library.util.JSONUtil;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.manager.HttpRequestManager;
import com.garrafen.recharge.model.PromotionModel;

import java.util.List;

public class RechargePayActivity extends BaseTopBarActivity implements View.OnClickListener {

    private View btnChargeType01;
    private View btnChargeType02;

    private View btnChargeType11;
    private View btnChargeType12;
    private View btnChargeType13;
    private View btnChargeType14;
    private View btnChargeType15;

    private EditText etChargeType15Txt;
    private View vChargeMoney;

    private TextView tvDeviceNo;

    private TextView tvMineMoney;

    private View vPromotion;
    private TextView tvPromotionContent;

    private TextView tvPayDesc;

    /**
     * Device number passed in under the "code" extra; it is shown on screen and sent in both
     * device calls.
     */
    private String code;

    /**
     * 0 for charge until full, any other value for a fixed amount; set only through setChargeType,
     * which may change the requested value.
     */
    private int chargeType;
    /**
     * Index of the selected amount option: 0 to 3 are presets, 4 is the custom field.
     */
    private int payType;

    /**
     * Set false in initView and true only when the promotion list returns at least one entry.
     */
    private boolean isPromotion;

    /**
     * Amount sent to openDevice; 0 in full mode, otherwise set in the submit handler before the
     * balance check.
     */
    private double money;

    public static Intent createIntent(Context context, String code) {
        // The code extra is read back in initView.
        return new Intent(context, RechargePayActivity.class).putExtra("code", code);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_recharge_pay;
    }

    @Override
    public void initView() {
        code = getIntent().getStringExtra("code");

        isPromotion = false;

        btnChargeType01 = findViewById(R.id.btn_recharge_pay_device_charge_type01);
        btnChargeType02 = findViewById(R.id.btn_recharge_pay_device_charge_type02);

        btnChargeType11 = findViewById(R.id.btn_recharge_pay_device_charge_type11);
        btnChargeType12 = findViewById(R.id.btn_recharge_pay_device_charge_type12);
        btnChargeType13 = findViewById(R.id.btn_recharge_pay_device_charge_type13);
        btnChargeType14 = findViewById(R.id.btn_recharge_pay_device_charge_type14);
        btnChargeType15 = findViewById(R.id.btn_recharge_pay_device_charge_type15);

        etChargeType15Txt = (EditText) findViewById(R.id.et_recharge_pay_device_charge_type15_txt);

        vChargeMoney = findViewById(R.id.v_recharge_pay_device_charge_money);

        tvDeviceNo = (TextView) findViewById(R.id.tv_recharge_pay_device_no);

        tvMineMoney = (TextView) findViewById(R.id.tv_recharge_pay_device_mine_money);

        vPromotion = findViewById(R.id.v_recharge_pay_promotion);
        tvPromotionContent = (TextView) findViewById(R.id.tv_recharge_pay_promotion_content);

        tvPayDesc = (TextView) findViewById(R.id.tv_recharge_pay_desc);
    }

    @Override
    public void initViewData() {
        // Full mode and the first preset are the defaults before the balance check below.
        setChargeType(0);
        setPayType(0);

        tvDeviceNo.setText(code);

        tvMineMoney.setText("￥" + MyApplication.getInstance().getCurrentUser().getPinMoney());

        // Below 5 the screen starts in fixed-amount mode, because setChargeType refuses full mode
        // for such balances.
        if (MyApplication.getInstance().getCurrentUser().getPinMoney() < 5) {
            setChargeType(1);
        }

        // The reply arrives later and only sets the flag and panel; it leaves the mode already
        // chosen as it is.
        doLoadPromotionData();

        String desc = "";
        desc += "温馨提示：\n";
        desc += "1、收费规则以充电场地的公示牌为准。\n";
        desc += "2、账户余额需在5元以上可选择充满即停功能，设备会在充满后自动断电兵根据实际充电时长，实时收费。\n";
        desc += "3、用户余额不足时，费用扣除完后会自动断电。";
        tvPayDesc.setText(desc);
    }

    @Override
    public void initEvent() {
        btnChargeType01.setOnClickListener(this);
        btnChargeType02.setOnClickListener(this);

        btnChargeType11.setOnClickListener(this);
        btnChargeType12.setOnClickListener(this);
        btnChargeType13.setOnClickListener(this);
        btnChargeType14.setOnClickListener(this);
        btnChargeType15.setOnClickListener(this);

        findViewById(R.id.btn_recharge_pay_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full mode sends an amount of 0, with request type 4 when a promotion was loaded
                // and type 1 otherwise.
                if (chargeType == 0) {
                    money = 0;
                    if (isPromotion) {
                        doSubmitCheckDeviceData(4);
                    } else {
                        doSubmitCheckDeviceData(1);
                    }
                } else {
                    if (payType == 4) {
                        // An empty custom amount is refused, and so is text that is no number.
                        if (etChargeType15Txt.getText().toString().length() == 0) {
                            showShortToast("自定义金额不得为空");
                            return;
                        } else {
                            try {
                                // Text such as "abc" or "1.2.3" throws NumberFormatException and
                                // is refused by the catch below.
                                money = Double.valueOf(etChargeType15Txt.getText().toString());
                            } catch (NumberFormatException e) {
                                showShortToast("自定义金额格式不正确");
                                return;
                            }
                        }
                    } else {
                        // Presets map by index plus one: payType 0 gives 1, payType 3 gives 4.
                        money = payType + 1;
                    }

                    // A custom 7 with a balance of 6.5 stops here; an amount equal to the balance
                    // passes.
                    if (money > MyApplication.getInstance().getCurrentUser().getPinMoney()) {
                        showShortToast("选择充电金额大于余额，请先充值");
                        return;
                    }

                    // Fixed-amount charges always use request type 2, promotion or not.
                    doSubmitCheckDeviceData(2);
                }
            }
        });

        etChargeType15Txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the custom field selects pay option 4; losing focus to a preset keeps it.
                if (hasFocus) {
                    setPayType(4);
                }
            }
        });
    }

    //检查是否有促销活动
    public void doLoadPromotionData() {
        // Only the first entry of the returned list is shown.
        HttpRequestManager.promotionList(1, new HttpManager.OnHttpResponseListener() {
            @Override
            public void onHttpResponseSuccess(int requestCode, String resultJson) {
                // A null or empty reply, or an error, leaves isPromotion false and the panel
                // hidden.
                if (resultJson != null) {
                    List<PromotionModel> list = JSONUtil.parseArray(resultJson, PromotionModel.class);
                    if (list != null && list.size() > 0) {
                        PromotionModel model = list.get(0);

                        isPromotion = true;

                        vPromotion.setVisibility(View.VISIBLE);
                        String contentTxt = "";
                        contentTxt += "起始时间：" + model.getBeginTime() + "\n";
                        contentTxt += "结束时间：" + model.getEndTime() + "\n";
                        contentTxt += "" + model.getComments();
                        tvPromotionContent.setText(contentTxt);
                    }
                }
            }

            @Override
            public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {

            }
        });
    }

    //查询设备状态
    public void doSubmitCheckDeviceData(final int type) {
        // Status is checked again right before opening; any reply other than "0" stops with a
        // toast and nothing is opened.
        showProgressDialog();
        HttpRequestManager.checkDeviceStatus(code, new HttpManager.OnHttpResponseListener() {
            @Override
            public void onHttpResponseSuccess(int requestCode, String resultJson) {
                dismissProgressDialog();
                if (resultJson.equals("0")) {
                    // The request type chosen in the submit handler passes through unchanged.
                    doSubmitOpenDevice(type);
                } else {
                    showShortToast("设备正在使用，无法使用");
                }
            }

            @Override
            public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {
                dismissProgressDialog();
            }
        });
    }

    //开启插座
    public void doSubmitOpenDevice(final int type) {
        showProgressDialog();
        // money is read from the field here, so it holds the value set by the latest submit.
        HttpRequestManager.openDevice(type, MyApplication.getInstance().getCurrentUser().getLoginName(), code, money, new HttpManager.OnHttpResponseListener() {
            @Override
            public void onHttpResponseSuccess(int requestCode, String resultJson) {
                dismissProgressDialog();
                showShortToast("开启插座成功");
                // This screen finishes after the orders screen starts, so back does not return to
                // the pay form.
                startActivity(OrderCurrentActivity.createIntent(context));
                finish();
            }

            @Override
            public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge_pay_device_charge_type01:
                setChargeType(0);
                // Each button except the custom one clears focus from the custom field; its text
                // stays.
                etChargeType15Txt.clearFocus();
                break;
            case R.id.btn_recharge_pay_device_charge_type02:
                setChargeType(1);
                etChargeType15Txt.clearFocus();
                break;
            case R.id.btn_recharge_pay_device_charge_type11:
                setPayType(0);
                etChargeType15Txt.clearFocus();
                break;
            case R.id.btn_recharge_pay_device_charge_type12:
                setPayType(1);
                etChargeType15Txt.clearFocus();
                break;
            case R.id.btn_recharge_pay_device_charge_type13:
                setPayType(2);
                etChargeType15Txt.clearFocus();
                break;
            case R.id.btn_recharge_pay_device_charge_type14:
                setPayType(3);
                etChargeType15Txt.clearFocus();
                break;
            case R.id.btn_recharge_pay_device_charge_type15:
                // The custom button selects option 4 but leaves focus unchanged, unlike the preset
                // buttons.
                setPayType(4);
                break;
        }
    }

    public void setChargeType(int type) {
        // The promotion rule runs first and the balance rule second, so with a promotion and a
        // balance of 3 a request for mode 1 becomes 0 and then 1 again, with two toasts.
        if (isPromotion) {
            showShortToast("促销活动只能选择充满即停");
            type = 0;
        }

        if (MyApplication.getInstance().getCurrentUser().getPinMoney() < 5 && type == 0) {
            showShortToast("账户余额小于5不能选择充满即停");
            type = 1;
        }

        // The adjusted value is stored, so a caller may not get the mode it asked for.
        chargeType = type;

        if (type == 0) {
            btnChargeType01.setSelected(true);
            btnChargeType02.setSelected(false);
            // The amount panel is shown only in fixed-amount mode.
            vChargeMoney.setVisibility(View.GONE);
        } else {
            btnChargeType01.setSelected(false);
            btnChargeType02.setSelected(true);
            vChargeMoney.setVisibility(View.VISIBLE);
        }
    }

    public void setPayType(int type) {
        payType = type;

        // For values 0 to 4 exactly one of the five amount buttons is selected; any other value
        // changes payType but no button.
        switch (type) {
            case 0:
                btnChargeType11.setSelected(true);
                btnChargeType12.setSelected(false);
                btnChargeType13.setSelected(false);
                btnChargeType14.setSelected(false);
                btnChargeType15.setSelected(false);
                break;
            case 1:
                btnChargeType11.setSelected(false);
                btnChargeType12.setSelected(true);
                btnChargeType13.setSelected(false);
                btnChargeType14.setSelected(false);
                btnChargeType15.setSelected(false);
                break;
            case 2:
                btnChargeType11.setSelected(false);
                btnChargeType12.setSelected(false);
                btnChargeType13.setSelected(true);
                btnChargeType14.setSelected(false);
                btnChargeType15.setSelected(false);
                break;
            case 3:
                btnChargeType11.setSelected(false);
                btnChargeType12.setSelected(false);
                btnChargeType13.setSelected(false);
                btnChargeType14.setSelected(true);
                btnChargeType15.setSelected(false);
                break;
            case 4:
                btnChargeType11.setSelected(false);
                btnChargeType12.setSelected(false);
                btnChargeType13.setSelected(false);
                btnChargeType14.setSelected(false);
                btnChargeType15.setSelected(true);
                break;
        }
    }

}
