/*
 * Boots the whole app once under Robolectric and prints the visible text of its first screen. It
 * starts a local ChargingServer, publishes its address in the recharge.host system property,
 * resolves the package's launch intent to an activity class and builds that activity through
 * setup. After draining the main looper it walks the window's view tree and prints each shown
 * TextView that has text; the server is stopped in finally even when the launch throws.
 */
package com.garrafen.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrafen.recharge.backend.ChargingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the app's host here, creates the manifest's application and launches its
 * launcher activity against the backend stand-in on 127.0.0.1; what the first screen shows is
 * printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ChargingServer server = new ChargingServer(0);
        server.start();
        // Set before any activity is built, so code reading recharge.host during startup already
        // sees this server.
        System.setProperty("recharge.host", server.getHost());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class comes from the manifest's launcher entry rather than a fixed name, so a
            // change of launcher is followed here.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Runs main-thread work queued during setup before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                    + " and " + activity.getClass().getSimpleName() + "; the screen shows:");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not shown prunes its whole subtree, since isShown is false for every
        // child of a hidden parent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
