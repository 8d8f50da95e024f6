/*
 * Checks the lists of running and finished charges against the demo server, on their own screen
 * and inside the orders tab of the main screen. Charges are opened and stopped through server
 * calls and the lists load them asynchronously, so each check waits with waitFor or settle and
 * lays the list out before reading a row. The ten-second reload is triggered by advancing the main
 * looper's clock. The second test also uses that clock to show that reloading stops while the
 * orders tab is hidden.
 */
package com.garrafen.recharge;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrafen.recharge.backend.ChargingServer;
import com.garrafen.recharge.ui.main.MainActivity;
import com.garrafen.recharge.ui.main.fragement.OrderTabFragment;
import com.garrafen.recharge.ui.order.fragment.OrderCurrentFragment;
import com.garrafen.recharge.ui.order.fragment.OrderHistoryFragment;
import com.garrafen.recharge.ui.recharge.OrderCurrentActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTestCase {

    private static void tenSecondsPass() {
        // Advances the main looper's clock by ten seconds and runs whatever was posted for that
        // span, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * Lets a load that may be under way, through its threads and the main looper, come to an end.
     */
    private static void settle() throws InterruptedException {
        // Five rounds of a 100 ms sleep followed by idling give background work about half a
        // second to post its result, and each round runs what was posted so far.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            idleMain();
        }
    }

    private static BaseQuickAdapter adapter(View list) {
        // Every list here is a RecyclerView whose adapter is a BaseQuickAdapter; any other kind of
        // view fails the cast with ClassCastException.
        return (BaseQuickAdapter) ((RecyclerView) list).getAdapter();
    }

    @Test
    public void runningOrdersReloadEveryTenSecondsAndStop() throws Exception {
        loginDemo();
        // An amount of 2.3 shows in the row as the integer part 2 and the fraction 30.
        openCharge("00000101", 2.3);
        OrderCurrentActivity activity = start(OrderCurrentActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> adapter(list).getData().size() == 1);
        // Laying the list out binds its rows, so getChildAt(0) returns a view; before this the
        // adapter can hold data while the list has no children.
        layout(list);
        View row = list.getChildAt(0);
        assertEquals("固定金额", text(row, R.id.tv_item_order_type));
        assertEquals("充电站1", text(row, R.id.tv_item_order_spot_name));
        assertEquals("设备编号：00000101", text(row, R.id.tv_item_order_spot_code));
        assertEquals("2", text(row, R.id.tv_item_order_money_int));
        assertEquals("30", text(row, R.id.tv_item_order_money_float));

        // The second charge appears only after the ten-second reload, so the count goes from 1 to
        // 2 without restarting the activity.
        openCharge("00000102", 1);
        tenSecondsPass();
        waitFor(() -> adapter(list).getData().size() == 2);

        layout(list);
        // Stopping the first row leaves one running charge, and the server then holds exactly one
        // finished charge for the demo login.
        list.getChildAt(0).findViewById(R.id.btn_item_order_current_stop).performClick();
        waitFor(() -> "停止充电成功".equals(toast()) && adapter(list).getData().size() == 1);
        assertEquals(1, fetch("charge/getListHistory?loginName=" + ChargingServer.DEMO_LOGIN_NAME).getJSONArray("data").size());
    }

    @Test
    public void ordersTabListsRunningAndFinishedChargesAndPollsOnlyWhileShown() throws Exception {
        loginDemo();
        // One charge is stopped at once so that the history list gets one entry, and the other
        // stays running for the current list.
        fetch("charge/stop?transactionNo=" + openCharge("00000201", 2.3));
        openCharge("00000101", 1);
        MainActivity activity = start(MainActivity.class);
        click(activity, R.id.re_tab_service);
        idleMain();
        // The tab and its two child fragments are found by type; if any of them is absent, the
        // later calls fail with a NullPointerException.
        OrderTabFragment tab = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderTabFragment) {
                tab = (OrderTabFragment) fragment;
            }
        }
        View current = null;
        View history = null;
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof OrderCurrentFragment) {
                current = fragment.getView();
            } else if (fragment instanceof OrderHistoryFragment) {
                history = fragment.getView();
            }
        }
        final View currentList = current.findViewById(R.id.recyclerView);
        final View historyList = history.findViewById(R.id.recyclerView);
        assertTrue(currentList.isShown());
        waitFor(() -> adapter(currentList).getData().size() == 1 && adapter(historyList).getData().size() == 1);

        click(activity, R.id.tv_order_tab_history);
        idleMain();
        assertTrue(historyList.isShown());
        layout((RecyclerView) historyList);
        View row = ((RecyclerView) historyList).getChildAt(0);
        assertEquals("充电站2", text(row, R.id.tv_item_order_spot_name));
        // A charge stopped right after it was opened shows zero hours and zero minutes.
        assertEquals("  0小时0分钟", text(row, R.id.tv_item_order_need_time));
        assertEquals("30", text(row, R.id.tv_item_order_money_float));

        // With the orders tab hidden, the running orders are not polled; shown again, they load at once.
        click(activity, R.id.tv_order_tab_current);
        click(activity, R.id.re_tab_home);
        // settle lets any load still in flight finish before the new charge opens. The count of 1
        // after ten more seconds then shows that no reload ran while the tab was hidden.
        settle();
        openCharge("00000102", 1);
        tenSecondsPass();
        settle();
        assertEquals(1, adapter(currentList).getData().size());
        // Showing the tab again loads the second charge at once, without waiting another ten
        // seconds.
        click(activity, R.id.re_tab_service);
        waitFor(() -> adapter(currentList).getData().size() == 2);
    }
}
