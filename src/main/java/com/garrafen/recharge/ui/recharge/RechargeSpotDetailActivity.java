/*
 * Shows the details of one recharge spot. initView reads the spot id from the launching intent and
 * binds the text views, then initViewData fetches that spot and fills the views from the parsed
 * model. The id travels in the "INTENT_ID" extra: createIntent writes that key and initView reads
 * it, so the two keys must stay equal. The loading view is hidden once the request ends, whether
 * it succeeded, parsed to null or failed.
 */
package com.garrafen.recharge.ui.recharge;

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
import com.garrafen.recharge.model.SpotModel;
import com.garrafen.recharge.util.DistanceUtil;

/**
 * 充值站点详情
 */

public class RechargeSpotDetailActivity extends BaseTopBarActivity {

    private TextView tvSpotName;
    private TextView tvSpotDist;
    private TextView tvAddress;
    private TextView tvSpotTotal;
    private TextView tvSpotUsable;
    private TextView tvCompanyName;
    private TextView tvFeeName;
    private TextView tvFeeBasic;
    private TextView tvFeeCard;
    private TextView tvCycle;
    private TextView tvBigPower;
    private View     loadingView;

    /**
     * Spot id taken from the intent. It is 0 when the extra is absent, and it is passed unchanged
     * to the detail request.
     */
    private Integer id;

    public static Intent createIntent(Context context, int id) {
        return new Intent(context, RechargeSpotDetailActivity.class).putExtra("INTENT_ID", id);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_recharge_spot_detail;
    }

    @Override
    public void initView() {
        id = getIntent().getIntExtra("INTENT_ID", 0);

        tvSpotName = (TextView) findViewById(R.id.tv_spot_detail_spot_name);
        tvSpotDist = (TextView) findViewById(R.id.tv_spot_detail_dist);
        tvAddress = (TextView) findViewById(R.id.tv_spot_detail_address);
        tvSpotTotal = (TextView) findViewById(R.id.tv_spot_detail_total);
        tvSpotUsable = (TextView) findViewById(R.id.tv_spot_detail_usable);
        tvCompanyName = (TextView) findViewById(R.id.tv_spot_detail_company_name);
        tvFeeName = (TextView) findViewById(R.id.tv_spot_detail_fee_name);
        tvFeeBasic = (TextView) findViewById(R.id.tv_spot_detail_fee_basic);
        tvFeeCard = (TextView) findViewById(R.id.tv_spot_detail_fee_card);
        tvBigPower = (TextView) findViewById(R.id.tv_spot_detail_big_power);
        tvCycle = (TextView) findViewById(R.id.tv_spot_detail_cycle);
        loadingView = findViewById(R.id.loading_view);
    }

    @Override
    public void initViewData() {
        doLoadData();
    }

    public void doLoadData() {
        HttpRequestManager.rechargeSpotDetail(id, new HttpManager.OnHttpResponseListener() {
            @Override
            public void onHttpResponseSuccess(int requestCode, String resultJson) {
                // When the JSON does not parse into a model, every text view keeps its layout text
                // and only the loading view is hidden.
                SpotModel spotModel = JSONUtil.parseObject(resultJson, SpotModel.class);
                if (spotModel != null) {
                    //填充数据
                    tvSpotName.setText(spotModel.getName());
                    tvAddress.setText(spotModel.getAddress());
                    // The distance runs from the user's position held in MyApplication to the
                    // spot. jd goes in the longitude slot and wd in the latitude slot, matching
                    // the order of the user's coordinates, so both must hold numeric text for
                    // Double.valueOf.
                    tvSpotDist.setText(
                            DistanceUtil.getDistanceStr(
                                    MyApplication.getInstance().getLongitude(),
                                    MyApplication.getInstance().getLatitude(),
                                    Double.valueOf(spotModel.getJd()),
                                    Double.valueOf(spotModel.getWd())));
                    tvSpotTotal.setText("总共：" + spotModel.getDeviceCount());
                    tvSpotUsable.setText("可用：" + spotModel.getFreeDeviceCount());
                    // The company name comes from the league object and the five fee lines from
                    // the fee object, each with a unit suffix; for example, a getMoneyPerHour of 2
                    // shows as "2元/小时".
                    tvCompanyName.setText(spotModel.getLeagueObject().getName());
                    tvFeeName.setText(spotModel.getFeeObject().getName());
                    tvFeeBasic.setText(spotModel.getFeeObject().getDefaultMinutes() + "分钟/元");
                    tvFeeCard.setText(spotModel.getFeeObject().getMoneyPerHour() + "元/小时");
                    tvCycle.setText(spotModel.getFeeObject().getUpdateFrenquency() + "秒/次");
                    tvBigPower.setText(spotModel.getFeeObject().getBigPowerRate() + "元/小时");
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {
                // On error a toast is shown and the views keep their layout text.
                showShortToast("加载错误");
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initEvent() {
    }
}
