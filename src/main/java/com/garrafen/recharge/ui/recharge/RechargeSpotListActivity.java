/*
 * Lists recharge spots page by page and lets the user open a spot's details or navigate to it in
 * one of three map apps. The base list activity drives paging: getListAsync asks
 * HttpRequestManager for a page with this activity as listener, and parseArray turns the returned
 * JSON array into models for RechargeSpotAdapter. Tapping a row opens RechargeSpotDetailActivity
 * with the spot id. Tapping the row's navigation button opens a chooser whose position picks the
 * Baidu, Gaode or Tencent launcher. Each launcher first checks that its app is installed, and the
 * Gaode and Tencent ones convert the coordinates with BD2GCJ before building their URI.
 */
package com.garrafen.recharge.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braritec.library.base.BaseHttpListActivity;
import com.braritec.library.ui.ItemDialog;
import com.braritec.library.util.JSONUtil;
import com.garrafen.recharge.R;
import com.garrafen.recharge.manager.HttpRequestManager;
import com.garrafen.recharge.model.RechargeSpotModel;
import com.garrafen.recharge.ui.recharge.adapter.RechargeSpotAdapter;

import java.util.List;

/**
 * 充值站点列表
 */

public class RechargeSpotListActivity extends BaseHttpListActivity<RechargeSpotModel, RechargeSpotAdapter> {

    public static Intent createIntent(Context context) {
        return new Intent(context, RechargeSpotListActivity.class);
    }

    @Override
    public List<RechargeSpotModel> parseArray(String jsonArray) {
        return JSONUtil.parseArray(jsonArray, RechargeSpotModel.class);
    }

    @Override
    public void initView() {
        super.initView();
        // The first page is requested as soon as the views exist, without waiting for a pull to
        // refresh.
        onRefresh();
    }

    @Override
    public RechargeSpotAdapter getAdapter() {
        return new RechargeSpotAdapter();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Only the navigation button is handled here; clicks on other child views match no case in
        // the switch and do nothing.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_item_spot_nav:
                        // Declared final so the dialog callback can still read this spot after
                        // onItemChildClick has returned.
                        final RechargeSpotModel spotModel = (RechargeSpotModel) adapter.getItem(position);
                        new ItemDialog(context,
                                new String[]{"百度地图", "高德地图", "腾讯地图"},
                                "请选择导航方式",
                                1,
                                new ItemDialog.OnDialogItemClickListener() {
                                    @Override
                                    public void onDialogItemClick(int requestCode, int position, String content) {
                                        // Positions follow the order of the labels array: 0 is
                                        // Baidu, 1 Gaode and 2 Tencent. Each launcher receives wd
                                        // as latitude and jd as longitude.
                                        if (position == 0) {
                                            goToBaiduMap(spotModel.getWd(), spotModel.getJd(), spotModel.getAddress());
                                        }
                                        if (position == 1) {
                                            goToGaodeMap(spotModel.getWd(),spotModel.getJd(),spotModel.getAddress());
                                        }
                                        if(position == 2){
                                            goToTencentMap(spotModel.getWd(),spotModel.getJd(),spotModel.getAddress());
                                        }
                                    }
                                }).show();
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RechargeSpotModel model = (RechargeSpotModel) adapter.getItem(position);
                startActivity(RechargeSpotDetailActivity.createIntent(context, model.getId()));
            }
        });
    }

    /**
     * 跳转到百度的客户端app
     *
     * @param mLat           导航的纬度
     * @param mLng           导航的经度
     * @param mAddressStr    导航的地址
     */
    private void goToBaiduMap(String mLat,String mLng,String mAddressStr){
        // Without the app installed, the method only shows a toast and returns, so no intent is
        // fired.
        if(!isInstalled("com.baidu.BaiduMap")){
            showShortToast("请先安装百度地图客户端");
            return;
        }

        // Baidu gets the spot coordinates unconverted, as latitude,longitude in the destination,
        // with the URI-encoded address as the name and this app's package as src.
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("baidumap://map/direction?destination=latlng:"
                        + mLat + ","
                        + mLng + "|name:"
                        + Uri.encode(mAddressStr) +      //终点
                        "&mode=driving" +          //导航路线方式
                        "&src="
                        + getPackageName()));
        startActivity(intent);
    }

    /**
     * 调用高德地图 app
     * @param mLat           导航的纬度
     * @param mLng           导航的经度
     * @param mAddressStr    导航的地址
     */
    private void goToGaodeMap(String mLat,String mLng,String mAddressStr){
        if(!isInstalled("com.autonavi.minimap")){
            showShortToast("请先安装高德地图客户端");
            return;
        }

        // The coordinates are converted with BD2GCJ before going into the Gaode URI, and
        // Double.valueOf needs numeric text in both strings.
        LatLng endPoint = BD2GCJ(new LatLng(Double.valueOf(mLat), Double.valueOf(mLng)));
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append("amap");
        stringBuffer.append("&lat=")
                .append(endPoint.latitude)
                .append("&lon=")
                .append(endPoint.longitude);
        stringBuffer.append("&keywords=" + Uri.encode(mAddressStr));
        stringBuffer.append("&dev=").append(0).append("&style=").append(2);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // setPackage limits the view intent to the Gaode app, whose presence was checked above.
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * 调用腾讯地图 app
     * @param mLat           导航的纬度
     * @param mLng           导航的经度
     * @param mAddressStr    导航的地址
     */
    private void goToTencentMap(String mLat,String mLng,String mAddressStr){
        if(!isInstalled("com.tencent.map")){
            showShortToast("请先安装腾讯地图客户端");
            return;
        }
        // Same conversion as for Gaode; the converted point goes into tocoord as
        // latitude,longitude.
        LatLng endPoint = BD2GCJ(new LatLng(Double.valueOf(mLat), Double.valueOf(mLng)));
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive")
                .append("&tocoord=")
                .append(endPoint.latitude)
                .append(",")
                .append(endPoint.longitude)
                .append("&to=" + Uri.encode(mAddressStr));
        // No package is set on this intent, so the system resolves which app handles the qqmap
        // scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        startActivity(intent);
    }
    @Override
    public void getListAsync(int page) {
        // The page number comes from the base class's paging, and the response is delivered back
        // to this activity as the listener.
        HttpRequestManager.rechargeSpotList(page, this);
    }

    @Override
    protected String getLogTagName() {
        return getClass().getName();
    }

    /**
     * Walks the whole list of installed packages and returns true on the first exact package-name
     * match. A null list or no match gives false.
     */
    private boolean isInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }

        return installed;
    }

    /**
     * 百度地图经纬度转高德地图经纬度
     */
    public static LatLng BD2GCJ(LatLng bd) {
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    /**
     * 高德地图经纬度转百度地图经纬度
     */
    public static LatLng GCJ2BD(LatLng bd) {
        double x = bd.longitude;
        double y = bd.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat, bd_lng);
    }
}
