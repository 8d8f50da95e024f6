/*
 * Scans a device QR code and, if the device is free, opens the payment screen for it. The
 * ZXingView camera runs between onResume and onStop. A successful scan vibrates, stops scanning
 * and passes the text to doSubmitData, which extracts the device code and asks the server for the
 * device's status. Every path that does not go on to RechargePayActivity restarts scanning so the
 * user can try again. Separate buttons close the screen, toggle the flashlight and open
 * RechargeCodeActivity.
 */
package com.garrafen.recharge.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.braritec.library.base.BaseTopBarActivity;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.ResultVC;
import com.garrafen.recharge.R;
import com.garrafen.recharge.manager.HttpRequestManager;

/**
 * 充值扫码
 */

public class RechargeSweepActivity extends BaseTopBarActivity {

    private TextView tvRechargeOpenDesc;
    private ZXingView zXingView;

    public static Intent createIntent(Context context) {
        return new Intent(context, RechargeSweepActivity.class);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_recharge_sweep;
    }

    @Override
    public void initView() {
        tvRechargeOpenDesc = (TextView) findViewById(R.id.tv_recharge_sweep_open_desc);
        zXingView = (ZXingView) findViewById(R.id.v_btn_recharge_sweep_zxing);
    }

    @Override
    public void initViewData() {
    }

    public void doSubmitData(String result) {
        // The device code is the last 8 characters of the scan, so a shorter result is refused.
        if (result.length() < 8) {
            showShortToast("请扫描设备上的二维码");
            zXingView.startSpotAndShowRect();
            return;
        }
        // For example, the 10-character scan "XY12345678" gives substring(2), which is "12345678".
        // This code is both checked and passed on to the pay screen.
        final String code = result.substring(result.length() - 8);
        showProgressDialog();
        HttpRequestManager.checkDeviceStatus(code, new HttpManager.OnHttpResponseListener() {
            @Override
            public void onHttpResponseSuccess(int requestCode, String resultJson) {
                dismissProgressDialog();
                //设备状态 0=可用状态
                if (resultJson.equals("0")) {
                    showShortToast("设备可用，欢迎使用");
                    // The same 8-character code goes to RechargePayActivity, and scanning stays
                    // stopped as this screen is left.
                    startActivity(RechargePayActivity.createIntent(context, code));
                } else {
                    showShortToast("设备正在使用，无法使用");
                    zXingView.startSpotAndShowRect();
                }
            }

            @Override
            public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {
                // Scanning was stopped when the code was read, so it starts again for another try.
                dismissProgressDialog();
                zXingView.startSpotAndShowRect();
            }
        });
    }

    @Override
    public void initEvent() {
        // This findViewById overload takes a click listener, which it attaches to the view with
        // that id.
        findViewById(R.id.btn_recharge_sweep_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_recharge_sweep_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state is the only record of whether the flashlight is on.
                // The label shows what the next tap will do.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    tvRechargeOpenDesc.setText("关闭手电筒");
                    zXingView.openFlashlight();
                } else {
                    tvRechargeOpenDesc.setText("开启手电筒");
                    zXingView.closeFlashlight();
                }
            }
        });
        findViewById(R.id.btn_recharge_sweep_customer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RechargeCodeActivity.createIntent(context));
            }
        });
        zXingView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                vibrator();
                // Stopping the scan before the submit means one scan triggers one status check,
                // and a refusal can start it again.
                zXingView.stopSpot();
                doSubmitData(result);
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                showShortToast("打开相机出错");
            }
        });
    }

    @Override
    protected void onStop() {
        // The camera is released when the screen stops; onResume restarts both the camera and the
        // scan, so returning from the pay screen scans again.
        zXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        zXingView.startCamera();
        zXingView.startSpotAndShowRect();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view's resources as the activity is destroyed.
        zXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrator() {
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds to signal that a code was read.
        vibrator.vibrate(200);
    }
}
