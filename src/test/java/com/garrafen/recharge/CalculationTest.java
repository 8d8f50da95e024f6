/*
 * Checks value conversions in isolation: the two order adapters splitting a fee into whole and
 * two-digit fraction text, distance text with and without a coordinate, converting a point from
 * Baidu to GCJ-02 coordinates and back, and the span between two timestamps in hours and minutes.
 */
package com.garrafen.recharge;

import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.braritec.library.util.TimeUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrafen.recharge.model.ChargeCurrentModel;
import com.garrafen.recharge.model.ChargeHistoryModel;
import com.garrafen.recharge.model.SpotModel;
import com.garrafen.recharge.ui.order.adapter.OrderCurrentAdapter;
import com.garrafen.recharge.ui.order.adapter.OrderHistoryAdapter;
import com.garrafen.recharge.ui.recharge.RechargeSpotListActivity;
import com.garrafen.recharge.util.DistanceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class CalculationTest extends AppTestCase {

    @Test
    public void orderRowsSplitTheFeeIntoYuanAndTwoCentDigits() {
        SpotModel spot = new SpotModel();
        spot.setName("充电站1");
        // Only a parent to inflate rows into; it is never attached to a window.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        ChargeCurrentModel current = new ChargeCurrentModel();
        current.setFee(12.5);
        current.setSpotObject(spot);
        OrderCurrentAdapter currentAdapter = new OrderCurrentAdapter();
        currentAdapter.setNewData(Collections.singletonList(current));
        // Rows are created and bound by hand, so no RecyclerView layout pass is needed to see
        // bound text.
        BaseViewHolder row = currentAdapter.onCreateViewHolder(parent, 0);
        currentAdapter.onBindViewHolder(row, 0);
        assertEquals("12", text(row.itemView, R.id.tv_item_order_money_int));
        // 12.5 shows as 12 and 50, so the fraction is padded to two digits.
        assertEquals("50", text(row.itemView, R.id.tv_item_order_money_float));
        // No type was set on the running charge, and its row still shows the non-member label.
        assertEquals("非会员充电", text(row.itemView, R.id.tv_item_order_type));

        ChargeHistoryModel finished = new ChargeHistoryModel();
        finished.setType(2);
        // 3.06 has no exact double form; the row must still show 06, not 05, so rounding must not
        // truncate.
        finished.setFee(3.06);
        finished.setSpotObject(spot);
        OrderHistoryAdapter historyAdapter = new OrderHistoryAdapter();
        historyAdapter.setNewData(Collections.singletonList(finished));
        row = historyAdapter.onCreateViewHolder(parent, 0);
        historyAdapter.onBindViewHolder(row, 0);
        assertEquals("3", text(row.itemView, R.id.tv_item_order_money_int));
        assertEquals("06", text(row.itemView, R.id.tv_item_order_money_float));
    }

    @Test
    public void distanceIsUnknownWithoutACoordinateAndInKilometresWithOne() {
        // Zeros in the first pair give 未知; moving one degree of latitude at the same longitude
        // gives 111.32km.
        assertEquals("未知", DistanceUtil.getDistanceStr(0, 0, 120.0, 31.0));
        assertEquals("111.32km", DistanceUtil.getDistanceStr(120.0, 30.0, 120.0, 31.0));
    }

    @Test
    public void mapCoordinatesConvertBetweenBaiduAndGaode() {
        LatLng gaode = RechargeSpotListActivity.BD2GCJ(new LatLng(39.915, 116.404));
        assertEquals(39.909, gaode.latitude, 1e-3);
        assertEquals(116.3975, gaode.longitude, 1e-3);
        LatLng baidu = RechargeSpotListActivity.GCJ2BD(gaode);
        // The round trip is held to 1e-5, much tighter than the 1e-3 allowed for the one-way
        // result.
        assertEquals(39.915, baidu.latitude, 1e-5);
        assertEquals(116.404, baidu.longitude, 1e-5);
    }

    @Test
    public void timeSpanIsInHoursAndMinutes() {
        // 08:00:00 to 10:30:59 is 2 h 30 min 59 s, and the seconds are dropped; a null end or an
        // unparsable start gives an empty string rather than an exception.
        assertEquals("2小时30分钟", TimeUtil.getTwoTimeDist("2026-12-17 08:00:00", "2026-12-17 10:30:59"));
        assertEquals("", TimeUtil.getTwoTimeDist("2026-12-17 08:00:00", null));
        assertEquals("", TimeUtil.getTwoTimeDist("yesterday", "2026-12-17 10:30:00"));
    }
}
