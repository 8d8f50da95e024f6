package com.garrafen.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braritec.library.manager.CacheManager;
import com.braritec.library.manager.HttpManager;
import com.garrafen.recharge.backend.ChargingServer;
import com.garrafen.recharge.manager.DataManager;
import com.garrafen.recharge.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against one backend stand-in on 127.0.0.1, put back to its seed
 * data before each test. The managers' singletons keep the first test's Application, so they are
 * dropped before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final ChargingServer server;

    static {
        try {
            server = new ChargingServer(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.start();
        System.setProperty("recharge.host", server.getHost());
    }

    @Before
    public void resetState() throws Exception {
        server.reset();
        for (Class<?> c : new Class<?>[]{HttpManager.class, DataManager.class, CacheManager.class}) {
            java.lang.reflect.Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, and waits for the background threads, until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Logs in through LoginActivity as a user would.
     */
    protected static void login(String loginName, String password) throws Exception {
        final LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.et_login_name, loginName);
        type(activity, R.id.et_login_pwd, password);
        click(activity, R.id.btn_login_submit);
        waitFor(() -> activity.isFinishing());
    }

    protected static void loginDemo() throws Exception {
        login(ChargingServer.DEMO_LOGIN_NAME, ChargingServer.DEMO_PASSWORD);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStartedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * @return the class name of the next activity started, null when none was
     */
    protected static String nextStarted() {
        Intent intent = nextStartedIntent();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Asks the backend stand-in directly, as another client would.
     */
    protected static JSONObject fetch(String pathAndQuery) throws Exception {
        return answer(new URL(server.getHost() + "/api/" + pathAndQuery).openStream());
    }

    /**
     * Posts a form to the backend stand-in directly, as another client would.
     */
    protected static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getHost() + "/api/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return answer(connection.getInputStream());
    }

    private static JSONObject answer(InputStream body) {
        try (Scanner in = new Scanner(body, "UTF-8")) {
            return JSON.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /**
     * Starts a charge of the demo user on the device.
     */
    protected static String openCharge(String deviceNo, double fee) throws Exception {
        return fetch("charge/open?type=2&loginName=" + ChargingServer.DEMO_LOGIN_NAME + "&deviceNo=" + deviceNo
                + "&fee=" + fee).getJSONObject("data").getString("transactionNo");
    }

    /**
     * Pulls the list down to refresh it. Robolectric's clock stands still while the main looper
     * runs, so the header's scroll animation is made instant, or it would never end.
     */
    protected static void pull(PtrFrameLayout refreshView) {
        refreshView.setDurationToClose(0);
        refreshView.setDurationToCloseHeader(0);
        refreshView.autoRefresh(true);
    }

    /**
     * Lays the list out, so that its rows are bound.
     */
    protected static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }
}
