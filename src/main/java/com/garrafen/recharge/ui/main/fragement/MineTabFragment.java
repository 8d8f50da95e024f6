/*
 * Shows the user tab. Its header switches between a logged-in panel, showing name, phone and
 * member level, and a not-logged-in panel, and below it are rows for wallet, settings, a service
 * phone line and the about page. The header is refreshed in onResumeLazy rather than initViewData,
 * so coming back from the login or settings screen shows the new state. Rows that need an account
 * check the login state at click time and open the login page instead when nobody is logged in.
 */
package com.garrafen.recharge.ui.main.fragement;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.braritec.library.base.LazyFragment;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.model.UserModel;
import com.garrafen.recharge.ui.mine.AboutUsActivity;
import com.garrafen.recharge.ui.mine.SettingActivity;
import com.garrafen.recharge.ui.user.LoginActivity;
import com.garrafen.recharge.ui.wallet.WalletActivity;

public class MineTabFragment extends LazyFragment implements View.OnClickListener {

    private View vLogined;
    private View vNoLogined;
    private TextView tvLoginName;
    private TextView tvLoginPhone;
    private TextView tvLoginLevel;


    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_tab_mine;
    }

    @Override
    public void initView() {
        vLogined = findViewById(R.id.v_mine_login);
        vNoLogined = findViewById(R.id.v_mine_no_login);
        tvLoginName = (TextView) findViewById(R.id.tv_mine_loginName);
        tvLoginPhone = (TextView) findViewById(R.id.tv_mine_loginPhoe);
        tvLoginLevel = (TextView) findViewById(R.id.tv_mine_level);
    }

    @Override
    public void initViewData() {


    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Each branch sets both panels, so exactly one is visible whatever the previous state was.
        // When logged in but no current user is held, the panels still switch while the text views
        // keep their earlier text.
        if (MyApplication.getInstance().isLoggedIn()) {
            vLogined.setVisibility(View.VISIBLE);
            vNoLogined.setVisibility(View.GONE);

            UserModel userModel = MyApplication.getInstance().getCurrentUser();
            if (userModel != null) {
                tvLoginName.setText(userModel.getLoginName());
                tvLoginPhone.setText(userModel.getTelephone());
                tvLoginLevel.setText(userModel.getMemberLevelObject().getName());
            }
        } else {
            vLogined.setVisibility(View.GONE);
            vNoLogined.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        // The header only reacts when logged out; while a user is logged in the click does
        // nothing.
        findViewById(R.id.v_mine_header_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查登录状态，未登录则去登录页
                if (!MyApplication.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.createIntent(context));
                }
            }
        });
        findViewById(R.id.v_mine_qb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLoggedIn()) {
                    startActivity(WalletActivity.createIntent(context));
                } else {
                    startActivity(LoginActivity.createIntent(context));
                }
            }
        });
        findViewById(R.id.v_mine_sz, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingActivity.createIntent(context));
            }
        });
        findViewById(R.id.v_mine_xl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone("0000-00000000");
            }
        });
        findViewById(R.id.v_mine_yq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutUsActivity.createIntent(context));
            }
        });
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is needed; the number gets the tel: scheme, e.g. 0123 becomes
     * tel:0123.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
