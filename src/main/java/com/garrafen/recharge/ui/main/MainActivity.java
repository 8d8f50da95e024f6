/*
 * Runs the main screen with four bottom tabs and a one-shot location lookup. On setup it creates
 * the location client and asks for any missing location, phone-state and storage permissions. It
 * starts locating at once only if all of them were already granted, and onResume starts it again
 * each time. Each location result stops the client, and GPS or network fixes are stored in
 * MyApplication. A broadcast switches to tab 1, where selectFragment sends logged-out users to the
 * login screen, and two back presses within two seconds leave the app.
 */
package com.garrafen.recharge.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.braritec.library.base.BaseBottomTabActivity;
import com.braritec.library.base.BaseBroadcastReceiver;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.ui.main.fragement.ChargerTabFragment;
import com.garrafen.recharge.ui.main.fragement.MineTabFragment;
import com.garrafen.recharge.ui.main.fragement.OrderTabFragment;
import com.garrafen.recharge.ui.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseBottomTabActivity {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means there has
     * been none, so the first press always shows the toast.
     */
    private long firstTime = 0;

    @Override
    protected String getLogTagName() {
        return null;
    }

    /**
     * Builds an explicit intent for this screen; the caller starts it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean getShowSystemBar() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();

        // Must run before requestLocation below, since mLocationClient stays null until
        // initLocation creates it.
        initLocation();

        List<String> permissionList = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Request code 1 here is the value onRequestPermissionsResult matches, so changing one
        // without the other leaves the result unhandled.
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);

            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            //已经有了权限
            requestLocation();
        }

        // A broadcast with this action makes the receiver select tab 1; the matching unregister is
        // in onDestroy.
        BaseBroadcastReceiver.register(context, receiver, "ACTION_GO_TO_ORDER_CURRENT");
    }

    @Override
    protected void onResume() {
        super.onResume();

        requestLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running lookup so the listener no longer fires after the screen is gone.
        mLocationClient.stop();
        BaseBroadcastReceiver.unregister(context, receiver);
    }

    /**
     * Goes through selectFragment, so a logged-out user gets the login screen instead of tab 1.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            selectFragment(1);
        }
    };

    /*****************************
     * location相关
     *********************************/
    private LocationClient mLocationClient;

    private void requestLocation() {
        e("开始定位");
        // Each start gives a single result, because the listener stops the client on its first
        // callback.
        mLocationClient.start();
    }

    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyBDAbstractLocationListener());
    }

    private class MyBDAbstractLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            final StringBuilder currentPosition = new StringBuilder();
            currentPosition.append("维度：");
            currentPosition.append(bdLocation.getLatitude());
            currentPosition.append("\n");
            currentPosition.append("经度：");
            currentPosition.append(bdLocation.getLongitude());
            currentPosition.append("\n");
            currentPosition.append("定位方式：");
            e("当前的定位方式="+ bdLocation.getLocType());
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                currentPosition.append("GPS");
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                currentPosition.append("网络");
            }
            e(currentPosition.toString());

            // Stopping here makes each start a single lookup; the next one comes from the next
            // onResume or permission grant.
            mLocationClient.stop();

            // Only a GPS or network fix is saved, so a failed attempt keeps the last position; the
            // text built above only goes to the log.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                MyApplication.getInstance().setLatitude(bdLocation.getLatitude());
                MyApplication.getInstance().setLongitude(bdLocation.getLongitude());
            }

        }

    }

    @Override
    public void initViewData() {
        super.initViewData();
    }

    @Override
    protected int[] getTabClickIds() {
        // Four tab ids; getTabSelectIds lists four icon ids and four text ids in the same order,
        // and getFragment handles positions 0 to 3.
        return new int[]{R.id.re_tab_home, R.id.re_tab_service,R.id.re_tab_friend, R.id.re_tab_mine};
    }

    @Override
    protected int[][] getTabSelectIds() {
        return new int[][]{
                {R.id.iv_tab_home, R.id.iv_tab_service,R.id.iv_tab_friend, R.id.iv_tab_mine},
                {R.id.tv_tab_home, R.id.tv_tab_service, R.id.tv_tab_friend,R.id.tv_tab_mine},
        };
    }

    @Override
    public int getFragmentContainerResId() {
        return R.id.main_content;
    }

    @Override
    protected Fragment getFragment(int position) {
        // Positions 0 and 2 both build a new ChargerTabFragment, while 3 and any other value build
        // MineTabFragment.
        switch (position) {
            case 0:
                return new ChargerTabFragment();
            case 1:
                return new OrderTabFragment();
            case 2:
                return new ChargerTabFragment();
            case 3:
            default:
                return new MineTabFragment();
        }
    }

    @Override
    protected void selectTab(int position) {

    }

    @Override
    public void selectFragment(int position) {
        // Only tab 1 is gated: without a login, LoginActivity opens and the base selection is
        // skipped, so the current tab stays selected.
        if ( position == 1 ) {
            if ( !MyApplication.getInstance().isLoggedIn() ) {
                startActivity(LoginActivity.createIntent(context));
                return ;
            }
        }
        super.selectFragment(position);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms with firstTime 0 differs by 10000, which is above
                // 2000, so it shows the toast and stores 10000; a press at 11500 differs by 1500
                // and exits.
                if (secondTime - firstTime > 2000) {
                    showShortToast("再按一次退出");
                    firstTime = secondTime;
                } else {
                    moveTaskToBack(false);
                    System.exit(0);
                }
                break;
            default:
                // Back presses are consumed by returning true; every other key goes to the base
                // class.
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, shows an error toast
                // and keeps the activity open without locating.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        // Any single denied permission closes the screen, so location starts only
                        // when every requested permission is granted.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this,
                                    "必须同意所有的权限才能使用本程序",
                                    Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                    }
                    requestLocation();
                } else {
                    Toast.makeText(this, "发生了错误", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }
}
