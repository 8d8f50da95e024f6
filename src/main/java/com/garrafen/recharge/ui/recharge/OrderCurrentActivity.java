/*
 * Screen that lists the user's running charges, with a stop button on each row. It polls the
 * current-order list every ten seconds between onResume and onPause, through the same
 * self-reposting runnable the fragments use. A stop tap sends the row's transaction number, and on
 * success reloads the list through onRefresh. The progress dialog opens before the stop request
 * and closes on both success and error.
 */
package com.garrafen.recharge.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braritec.library.base.BaseHttpListActivity;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.ResultVC;
import com.braritec.library.util.JSONUtil;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.manager.HttpRequestManager;
import com.garrafen.recharge.model.ChargeCurrentModel;
import com.garrafen.recharge.ui.order.adapter.OrderCurrentAdapter;

import java.util.List;

public class OrderCurrentActivity extends BaseHttpListActivity<ChargeCurrentModel, OrderCurrentAdapter> {

    Handler handler = new Handler();

    /**
     * Reposts itself before each load, so polling continues until onPause removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 10000);
            loadData(1);
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, OrderCurrentActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first load comes from onRefresh in initView; this only starts the ten-second
        // polling.
        handler.postDelayed(runnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        handler.removeCallbacks(runnable);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public OrderCurrentAdapter getAdapter() {
        return new OrderCurrentAdapter();
    }

    @Override
    public void initView() {
        super.initView();

        onRefresh();
    }

    @Override
    public void initEvent() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the stop button is handled; taps on other child views of a row do nothing.
                if (view.getId() == R.id.btn_item_order_current_stop) {
                    // The row's model supplies the transaction number that tells the server which
                    // charge to stop.
                    ChargeCurrentModel model = (ChargeCurrentModel) adapter.getItem(position);
                    showProgressDialog();
                    HttpRequestManager.stopDevice(model.getTransactionNo(), new HttpManager.OnHttpResponseListener() {
                        @Override
                        public void onHttpResponseSuccess(int requestCode, String resultJson) {
                            dismissProgressDialog();
                            // Reloading right after success updates the list without waiting for
                            // the next ten-second poll.
                            onRefresh();
                            showShortToast("停止充电成功");
                        }

                        @Override
                        public void onHttpResponseError(int requestCode, ResultVC result, Exception e) {
                            // On failure only the dialog closes; the list stays as it was and no
                            // message is shown here.
                            dismissProgressDialog();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean isLoadMore() {
        return false;
    }

    @Override
    public void getListAsync(int page) {
        HttpRequestManager.orderCurrentList(MyApplication.getInstance().getCurrentUser().getLoginName(), this);
    }

    @Override
    public List<ChargeCurrentModel> parseArray(String result) {
        return JSONUtil.parseArray(result, ChargeCurrentModel.class);
    }

}
