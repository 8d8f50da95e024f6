/*
 * Shows the current user's wallet balance and links to the recharge screen and to the two history
 * lists. Each time the screen resumes it reloads the user from the server. It copies only the
 * balance into the stored current user, saves it and shows it, so the figure is fresh after
 * returning from a recharge.
 */
package com.garrafen.recharge.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braritec.library.base.BaseTopBarActivity;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.ResultVC;
import com.braritec.library.util.JSONUtil;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.manager.HttpRequestManager;
import com.garrafen.recharge.model.UserModel;

public class WalletActivity extends BaseTopBarActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, WalletActivity.class);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_wallet;
    }

    private TextView tvWalletMoney;

    @Override
    public void initView() {
        tvWalletMoney = (TextView) findViewById(R.id.tv_wallet_money);
    }

    @Override
    public void initViewData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs on first display, so this single call covers both the initial load
        // and every return.
        doLoadUserData();
    }

    public void doLoadUserData() {
        showProgressDialog();
        // A current user must already be stored, since its login name selects the account to load.
        HttpRequestManager.loadUser(MyApplication.getInstance().getCurrentUser().getLoginName(), new HttpManager.OnHttpResponseListener() {
            @Override
            public void onHttpResponseSuccess(int requestCode, String resultJson) {
                dismissProgressDialog();

                UserModel userModel = JSONUtil.parseObject(resultJson, UserModel.class);
                // A response that does not parse to a user leaves both the stored balance and the
                // displayed text unchanged.
                if (userModel != null) {
                    // Only pinMoney is taken from the server copy; the other fields of the stored
                    // user are kept, and the updated object is saved back.
                    MyApplication.getInstance().getCurrentUser().setPinMoney(userModel.getPinMoney());
                    MyApplication.getInstance().saveCurrentUser(MyApplication.getInstance().getCurrentUser());

                    tvWalletMoney.setText(String.valueOf(MyApplication.getInstance().getCurrentUser().getPinMoney()));
                }
            }

            @Override
            public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void initEvent() {
        findViewById(R.id.v_wallet_zc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History type 2 opens the spending list and type 1 the top-up list;
                // WalletHistoryActivity picks its title and its query from this number.
                startActivity(WalletHistoryActivity.createIntent(context, 2));
            }
        });

        findViewById(R.id.v_wallet_czmx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WalletHistoryActivity.createIntent(context, 1));
            }
        });

        findViewById(R.id.btn_wallet_recharge, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WalletRechargeActivity.createIntent(context));
            }
        });
    }
}
