/*
 * Hosts the charging tab: a map centered on a fixed default point, plus two buttons. One opens the
 * charging spot list. The other opens the scan page, or the login page when nobody is logged in.
 * initView sizes the top bar and captures the MapView, and initViewData then centers the map, so
 * it needs initView to have run first. The map's resume, pause and destroy follow the lazy
 * fragment lifecycle. Each lazy start asks for the camera and storage permissions that scanning
 * uses.
 */
package com.garrafen.recharge.ui.main.fragement;

import android.Manifest;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.braritec.library.base.LazyFragment;
import com.braritec.library.util.ScreenUtil;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.ui.recharge.RechargeSpotListActivity;
import com.garrafen.recharge.ui.recharge.RechargeSweepActivity;
import com.garrafen.recharge.ui.user.LoginActivity;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ChargerTabFragment extends LazyFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    //扫码所需权限（相机、读外部存储）的请求码
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;


    private MapView mMapView = null;


    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_tab_recharge;
    }

    @Override
    public void initView() {
        RelativeLayout mTopBar = (RelativeLayout) findViewById(R.id.v_tab_topbar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopBar.getLayoutParams();
        // Grows the top bar by the status bar height so that the bar also covers the status bar
        // area; a 48 px bar with a 24 px status bar becomes 72 px.
        layoutParams.height += ScreenUtil.getStatusBarHeight(context);
        mTopBar.setLayoutParams(layoutParams);

        //获取地图控件引用
        mMapView = (MapView)findViewById(R.id.map_view);
    }

    @Override
    public void initViewData() {
        // Builds one status from the default center and zoom level 14 and applies it in a single
        // step, so the map opens on that view rather than on the map's own default.
        BaiduMap mBaidumap = mMapView.getMap();
        //设置默认中心点
        LatLng cenpt = new LatLng(31.986304,120.896417);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaidumap.setMapStatus(mMapStatusUpdate);
    }



    @Override
    public void initEvent() {
        findViewById(R.id.btn_frag_top_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去热点列表页
                startActivity(RechargeSpotListActivity.createIntent(context));
            }
        });
        findViewById(R.id.btn_frag_recharge_sys, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去开始充电页
                if (MyApplication.getInstance().isLoggedIn()){
                    // The login check runs at click time, so a login made after the tab was built
                    // is seen here.
                    startActivity(RechargeSweepActivity.createIntent(context));
                }else {
                    startActivity(LoginActivity.createIntent(context));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // The MapView needs its host's resume, pause and destroy forwarded to it; these three
        // hooks pass them on through the lazy lifecycle, and onDestroyViewLazy releases the map
        // when the lazy view goes away.
        mMapView.onResume();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        mMapView.onPause();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        mMapView.onDestroy();
    }


    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Runs on every lazy start, but only asks the user while a permission is still missing.
        requestCodeQRCodePermissions();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied and, once every permission for the request code is held, reruns the
        // method annotated with that code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * The annotation makes EasyPermissions call this again after the user grants both permissions;
     * that second run finds them held and requests nothing.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(context, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }


}
