/*
 * Checks the charging-spot list, the spot detail screen, and the error toast a list screen shows
 * when the server refuses it. The list test runs a subclass of the list activity that records each
 * page number it asks for. Paging and pull-to-refresh are therefore checked by the sequence of
 * requests as well as by the row count. Rows are bound only after layout, so each read of a row
 * comes after a layout of the list.
 */
package com.garrafen.recharge;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.ui.recharge.OrderCurrentActivity;
import com.garrafen.recharge.ui.recharge.RechargeSpotDetailActivity;
import com.garrafen.recharge.ui.recharge.RechargeSpotListActivity;
import com.garrafen.recharge.util.DistanceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SpotTest extends AppTestCase {

    /**
     * The spot list as the app has it, noting the pages it asks for.
     */
    public static class CountingSpotListActivity extends RechargeSpotListActivity {
        /**
         * Holds the page numbers in the order getListAsync was called, and the test polls it
         * through waitFor.
         */
        final List<Integer> pages = new ArrayList<>();

        @Override
        public void getListAsync(int page) {
            // The page is recorded before the parent call, so the request counts even if its load
            // later fails.
            pages.add(page);
            super.getListAsync(page);
        }
    }

    @Test
    public void spotListPagesRefreshesMeasuresAndOpensDetailAndNavigation() throws Exception {
        // The position is set before the list starts, so that each row can show a distance
        // computed from it.
        MyApplication.getInstance().setLatitude(31.986304);
        MyApplication.getInstance().setLongitude(120.896417);
        final CountingSpotListActivity activity = start(CountingSpotListActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The first page holds ten spots. Laying the list out asks for page 2, which adds two
        // more; page 3 adds none, so the count stays at 12.
        waitFor(() -> adapter.getData().size() == 10);

        layout(list);
        waitFor(() -> adapter.getData().size() == 12);
        layout(list);
        waitFor(() -> activity.pages.size() == 3);
        layout(list);
        idleMain();
        assertEquals(Arrays.asList(1, 2, 3), activity.pages);
        assertEquals(12, adapter.getData().size());

        // Pulling to refresh asks for page 1 again and replaces the twelve rows with its ten
        // instead of appending them.
        pull((PtrFrameLayout) activity.findViewById(R.id.refreshView));
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals(Arrays.asList(1, 2, 3, 1), activity.pages);

        layout(list);
        View row = list.getChildAt(0);
        assertEquals("充电站1", text(row, R.id.tv_item_spot_title));
        assertEquals("可用 2", text(row, R.id.tv_item_spot_usable));
        // The expected text comes from the same utility, given the set position and the first
        // spot's coordinates, so the format need not be repeated here.
        assertEquals(DistanceUtil.getDistanceStr(120.896417, 31.986304, 120.906417, 31.991304),
                text(row, R.id.tv_item_spot_dist));
        row.performClick();
        // Tapping a row starts the detail screen with the spot id 1 in INTENT_ID.
        assertEquals(1, nextStartedIntent().getIntExtra("INTENT_ID", 0));

        row.findViewById(R.id.btn_item_spot_nav).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"百度地图", "高德地图", "腾讯地图"}, shadowOf(dialog).getItems());
        // Item 1 is the second map app in the dialog; it is not installed on the test device, so
        // the toast asks the user to install it first.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("请先安装高德地图客户端", toast());
    }

    @Test
    public void listActivityShowsGetFailedWhenTheServerRefuses() throws Exception {
        // Logging in and then out leaves no current user. The running-orders screen is then
        // refused by the server and shows the get_failed string.
        loginDemo();
        MyApplication.getInstance().logout();
        start(OrderCurrentActivity.class);
        final String failed = RuntimeEnvironment.getApplication().getString(R.string.get_failed);
        waitFor(() -> failed.equals(toast()));
    }

    @Test
    public void spotDetailFillsEveryFieldOrSaysWhyNot() throws Exception {
        final RechargeSpotDetailActivity activity = start(RechargeSpotDetailActivity.class,
                RechargeSpotDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 3));
        waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals("充电站3", text(activity, R.id.tv_spot_detail_spot_name));
        assertEquals("示范路3号", text(activity, R.id.tv_spot_detail_address));
        assertEquals("未知", text(activity, R.id.tv_spot_detail_dist));
        assertEquals("总共：2", text(activity, R.id.tv_spot_detail_total));
        assertEquals("可用：2", text(activity, R.id.tv_spot_detail_usable));
        assertEquals("城市充电联盟", text(activity, R.id.tv_spot_detail_company_name));
        assertEquals("标准收费", text(activity, R.id.tv_spot_detail_fee_name));
        assertEquals("60分钟/元", text(activity, R.id.tv_spot_detail_fee_basic));
        assertEquals("2.0元/小时", text(activity, R.id.tv_spot_detail_fee_card));
        assertEquals("30秒/次", text(activity, R.id.tv_spot_detail_cycle));
        assertEquals("3.0元/小时", text(activity, R.id.tv_spot_detail_big_power));

        // No spot has the id 99, so the detail screen reports a load error.
        start(RechargeSpotDetailActivity.class, RechargeSpotDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 99));
        waitFor(() -> "加载错误".equals(toast()));
    }
}
