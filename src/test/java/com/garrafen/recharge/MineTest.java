/*
 * Checks, under Robolectric, the account tab of the main screen and the settings and about-us
 * pages it leads to. Each test starts an activity, clicks views by id and reads the intent the
 * click started, one check per click. The first test runs once logged out and once after
 * loginDemo, with a pause and resume in between before the logged-in views are read. The second
 * test drives the logout dialog through its cancel button and then its confirm button.
 */
package com.garrafen.recharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.ui.main.MainActivity;
import com.garrafen.recharge.ui.mine.AboutUsActivity;
import com.garrafen.recharge.ui.mine.SettingActivity;
import com.garrafen.recharge.ui.user.LoginActivity;
import com.garrafen.recharge.ui.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MineTest extends AppTestCase {

    @Test
    public void mineTabShowsTheLoginAndLeadsToItsPages() throws Exception {
        // setup() carries the activity through create, start and resume. The controller is kept so
        // that the same activity can be paused and resumed after the login changes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        click(activity, R.id.re_tab_mine);
        // Idling the main looper after the tab click runs the work the click posted before the
        // visibility is read.
        idleMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_mine_no_login).getVisibility());
        // While logged out, both the header and the wallet entry lead to the login page, and
        // settings and about-us open as they do after a login.
        click(activity, R.id.v_mine_header_info);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        click(activity, R.id.v_mine_qb);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        click(activity, R.id.v_mine_sz);
        assertEquals(SettingActivity.class.getName(), nextStarted());
        click(activity, R.id.v_mine_yq);
        assertEquals(AboutUsActivity.class.getName(), nextStarted());
        // This entry starts a dial intent with the number as its tel: data rather than an activity
        // of the app, so the whole intent is read instead of a class name.
        click(activity, R.id.v_mine_xl);
        Intent dial = nextStartedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());

        loginDemo();
        // The activity was already shown before the login. The test relies on this pause and
        // resume to see the logged-in views instead of the logged-out ones.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.v_mine_no_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_mine_login).getVisibility());
        assertEquals("13800000000", text(activity, R.id.tv_mine_loginName));
        assertEquals("13800000000", text(activity, R.id.tv_mine_loginPhoe));
        assertEquals("普通会员", text(activity, R.id.tv_mine_level));
        // Once logged in, the header starts nothing, which nextStarted reports as null, and the
        // wallet entry opens the wallet instead of the login page.
        click(activity, R.id.v_mine_header_info);
        assertEquals(null, nextStarted());
        click(activity, R.id.v_mine_qb);
        assertEquals(WalletActivity.class.getName(), nextStarted());
    }

    @Test
    public void settingsLogOutAfterTheConfirmAndOpenAboutUs() throws Exception {
        SettingActivity loggedOut = start(SettingActivity.class);
        // With no login, the logout button is hidden.
        assertEquals(View.GONE, loggedOut.findViewById(R.id.btn_setting_login_out).getVisibility());

        loginDemo();
        SettingActivity activity = start(SettingActivity.class);
        View logout = activity.findViewById(R.id.btn_setting_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog and the user stays logged in. The positive
        // button then logs out and hides the button on the same activity, with no restart.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleMain();
        assertTrue(MyApplication.getInstance().isLoggedIn());
        logout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMain();
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertEquals(View.GONE, logout.getVisibility());

        click(activity, R.id.v_setting_about_us);
        assertEquals(AboutUsActivity.class.getName(), nextStarted());
    }

    @Test
    public void aboutUsOpens() {
        AboutUsActivity activity = start(AboutUsActivity.class);
        assertEquals("关于我们", text(activity, R.id.top_bar_title));
        // The back arrow of the top bar finishes the activity.
        click(activity, R.id.top_bar_back);
        assertTrue(activity.isFinishing());
    }
}
