/*
 * Exercises BaseHttpListFragment's paging, refresh, failure and caching through a small subclass
 * that lists charging spots from the local ChargingServer. show hosts the fragment in a plain
 * FragmentActivity, rows reads the adapter's data, and laying the list out binds its rows so the
 * list asks for its next page. The subclass records every page it is asked for, which lets the
 * tests check when paging starts, stops and restarts.
 */
package com.garrafen.recharge;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.braritec.library.base.BaseHttpListFragment;
import com.braritec.library.interfaces.CacheCallBack;
import com.braritec.library.manager.CacheManager;
import com.braritec.library.util.JSONUtil;
import com.garrafen.recharge.manager.HttpRequestManager;
import com.garrafen.recharge.model.RechargeSpotModel;
import com.garrafen.recharge.ui.recharge.adapter.RechargeSpotAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ListFragmentTest extends AppTestCase {

    /**
     * A list of spots as the order lists are made: pages of spot/getList, or, when told to fail, a
     * request the server refuses, or, when told to hold, a request that is never answered; with a
     * cache when asked for one.
     */
    public static class SpotListFragment extends BaseHttpListFragment<RechargeSpotModel, RechargeSpotAdapter> {
        /**
         * Every page number asked for, in order, including requests that are held back or fail.
         */
        final List<Integer> pages = new ArrayList<>();
        boolean fail;
        boolean hold;

        /**
         * Called before show in the tests, so the cache is in place for the first load.
         */
        void cacheIn(final String group) {
            initCache(new CacheCallBack<RechargeSpotModel>() {
                @Override
                public Class<RechargeSpotModel> getCacheClass() {
                    return RechargeSpotModel.class;
                }

                @Override
                public String getCacheId(RechargeSpotModel o) {
                    return String.valueOf(o.getId());
                }

                @Override
                public String getCacheGroup() {
                    return group;
                }

                @Override
                public int getCacheCount() {
                    // At most 20 rows per group, the same count read back in
                    // cachedRowsAreSavedAndReadBack.
                    return 20;
                }
            });
        }

        @Override
        protected String getLogTagName() {
            return null;
        }

        @Override
        public RechargeSpotAdapter getAdapter() {
            return new RechargeSpotAdapter();
        }

        @Override
        public void initViewData() {
            super.initViewData();
            // Starts the first load as soon as the view data is set up, since initEvent wires
            // nothing.
            onRefresh();
        }

        @Override
        public void initEvent() {
        }

        @Override
        public void getListAsync(int page) {
            pages.add(page);
            // Records the page but sends nothing, so no answer ever comes and any rows shown must
            // come from the cache.
            if (hold) {
                return;
            }
            if (fail) {
                // Asks for the order list of login name nobody, which the server refuses, so the
                // failure path runs.
                HttpRequestManager.orderCurrentList("nobody", this);
            } else {
                HttpRequestManager.rechargeSpotList(page, this);
            }
        }

        @Override
        public List<RechargeSpotModel> parseArray(String json) {
            return JSONUtil.parseArray(json, RechargeSpotModel.class);
        }
    }

    private static SpotListFragment show(SpotListFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists once show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static List<RechargeSpotModel> rows(SpotListFragment fragment) {
        return ((RechargeSpotAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    @Test
    public void pagesAppendEndReplaceAndFail() throws Exception {
        final SpotListFragment fragment = show(new SpotListFragment());
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The first page brings 10 rows.
        waitFor(() -> rows(fragment).size() == 10);

        layout(list);
        // Laying out shows the end of the list, which asks for page 2; it adds 2 rows, 12 in all,
        // and index 10 holds spot 11.
        waitFor(() -> rows(fragment).size() == 12);
        assertEquals("充电站11", rows(fragment).get(10).getName());
        layout(list);
        // A second layout asks for page 3, which brings nothing, so the end-of-data toast appears
        // and the rows stay at 12.
        waitFor(() -> "数据加载已经到底了".equals(toast()));
        assertEquals(Arrays.asList(1, 2, 3), fragment.pages);
        assertEquals(12, rows(fragment).size());

        pull(fragment.getView().findViewById(R.id.refreshView));
        // Pulling reloads page 1 and replaces the 12 rows instead of appending, leaving 10.
        waitFor(() -> rows(fragment).size() == 10);
        assertEquals(Arrays.asList(1, 2, 3, 1), fragment.pages);

        fragment.fail = true;
        fragment.onRefresh();
        final String failed = RuntimeEnvironment.getApplication().getString(R.string.get_failed);
        // The refused request ends in the get_failed toast.
        waitFor(() -> failed.equals(toast()));
    }

    @Test
    public void cachedRowsAreSavedAndReadBack() throws Exception {
        final SpotListFragment first = new SpotListFragment();
        first.cacheIn("spots");
        show(first);
        // Also waits until the 10 shown rows have been written to the spots group.
        waitFor(() -> rows(first).size() == 10
                && CacheManager.getInstance().getList(RechargeSpotModel.class, "spots", 0, 20).size() == 10);
        layout(first.getView().findViewById(R.id.recyclerView));
        waitFor(() -> "数据加载已经到底了".equals(toast()));

        final SpotListFragment second = new SpotListFragment();
        second.cacheIn("spots");
        second.hold = true;
        show(second);
        // With hold set no answer comes, so the 10 rows can only come from the first fragment's
        // cache; page 1 was still requested.
        waitFor(() -> rows(second).size() == 10 && second.pages.size() == 1);
        assertEquals("充电站1", rows(second).get(0).getName());
        second.onRefresh();
        // Sleeps and drains the looper to give any new request time to show; pages still holds
        // only 1, so this refresh asked for no page.
        Thread.sleep(200);
        idleMain();
        assertEquals(Arrays.asList(1), second.pages);
    }
}
