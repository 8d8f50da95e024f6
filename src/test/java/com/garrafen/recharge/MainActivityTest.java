/*
 * Drives MainActivity under Robolectric: its four bottom tabs, the permissions it asks for, the
 * last known location it stores in MyApplication, the two-press back exit, the orders tab's login
 * gate and broadcast, and the map tab's starting view and buttons. Each test starts a fresh
 * activity, logins go through LoginActivity via loginDemo, and the activities it opens are read
 * from the application's queue of started intents.
 */
package com.garrafen.recharge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.braritec.library.interfaces.Presenter;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.ui.main.MainActivity;
import com.garrafen.recharge.ui.main.fragement.OrderTabFragment;
import com.garrafen.recharge.ui.recharge.RechargeSpotListActivity;
import com.garrafen.recharge.ui.recharge.RechargeSweepActivity;
import com.garrafen.recharge.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.security.Permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * The four tab label views, in the order of the labels checked in the first test.
     */
    private static final int[] TAB_TEXTS = {R.id.tv_tab_home, R.id.tv_tab_service, R.id.tv_tab_friend, R.id.tv_tab_mine};

    @Test
    public void startAsksPermissionsKeepsTheFixAndLeavesOnTwoBackPresses() {
        // With camera and storage reading granted, the last request seen is the activity's own
        // three permissions rather than the camera and storage request found last in the map tab
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.99);
        fix.setLongitude(120.9);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // Set before setup, since the fix is read while the activity starts.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        String[] labels = new String[4];
        for (int i = 0; i < 4; i++) {
            labels[i] = text(activity, TAB_TEXTS[i]);
        }
        assertArrayEquals(new String[]{"首页", "订单", "附近", "我的"}, labels);
        assertTrue(activity.findViewById(R.id.tv_tab_home).isSelected());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(31.99, MyApplication.getInstance().getLatitude(), 0);
        assertEquals(120.9, MyApplication.getInstance().getLongitude(), 0);
        // Clearing the fix and cycling pause and resume must leave the stored latitude alone: a
        // missing location keeps the previous one.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        controller.pause().resume();
        assertEquals(31.99, MyApplication.getInstance().getLatitude(), 0);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", toast());
        // A real exit would end the test JVM, so a SecurityManager turns exit into an exception
        // carrying its status; checkPermission is left empty so nothing else is blocked, and the
        // old manager is put back in finally.
        SecurityManager securityManager = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second press follows the first at once, inside the 2 s window, so exit(0) is
            // expected.
            activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
            fail("the second press within 2 s must leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(securityManager);
        }
    }

    @Test
    public void deniedPermissionClosesTheApp() {
        MainActivity activity = start(MainActivity.class);
        // A result for request code 1 with one denied permission is enough to finish the activity.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals("必须同意所有的权限才能使用本程序", toast());
    }

    @Test
    public void ordersTabAsksForLoginThenOpensOnTapOrBroadcast() throws Exception {
        final MainActivity activity = start(MainActivity.class);
        // Not logged in, the orders tab starts LoginActivity and stays unselected.
        click(activity, R.id.re_tab_service);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertFalse(activity.findViewById(R.id.tv_tab_service).isSelected());

        loginDemo();
        // After login the broadcast alone switches to the orders tab; waitFor covers the tab's
        // lazily created views appearing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Presenter.ACTION_GO_TO_ORDER_CURRENT));
        waitFor(() -> activity.findViewById(R.id.tv_tab_service).isSelected()
                && activity.findViewById(R.id.tv_order_tab_current) != null);
        assertFalse(activity.findViewById(R.id.tv_tab_home).isSelected());
        // Only the OrderTabFragment is visible; every other fragment of the activity is hidden.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment instanceof OrderTabFragment, !fragment.isHidden());
        }
    }

    @Test
    public void mapTabOpensAtTheCentreAndLeadsToListScanAndLogin() throws Exception {
        MainActivity activity = start(MainActivity.class);
        MapStatus status = ((MapView) activity.findViewById(R.id.map_view)).getMap().getMapStatus();
        // The map opens at a fixed centre and zoom 14, compared exactly.
        assertEquals(31.986304, status.target.latitude, 0);
        assertEquals(120.896417, status.target.longitude, 0);
        assertEquals(14f, status.zoom, 0);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The list button needs no login, while the scan button first leads to LoginActivity and
        // only after login to RechargeSweepActivity.
        click(activity, R.id.btn_frag_top_list);
        assertEquals(RechargeSpotListActivity.class.getName(), nextStarted());
        click(activity, R.id.btn_frag_recharge_sys);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        loginDemo();
        click(activity, R.id.btn_frag_recharge_sys);
        assertEquals(RechargeSweepActivity.class.getName(), nextStarted());
    }
}
