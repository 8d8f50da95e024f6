/*
 * Checks the login and register screens against the demo server. Empty or mismatched fields are
 * refused with a toast at once, while server answers arrive later and are awaited with waitFor.
 * Success shows as the activity finishing, after which the app holds the current user. The fill
 * helper types all five register fields, so each attempt replaces everything typed before.
 */
package com.garrafen.recharge;

import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.manager.DataManager;
import com.garrafen.recharge.ui.user.LoginActivity;
import com.garrafen.recharge.ui.user.RegisterActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserTest extends AppTestCase {

    @Test
    public void loginKeepsTheUserAndCloses() throws Exception {
        final LoginActivity activity = start(LoginActivity.class);
        // The register link opens the register page, and the same login page is then used for the
        // login itself.
        click(activity, R.id.btn_login_to_register);
        assertEquals(RegisterActivity.class.getName(), nextStarted());

        type(activity, R.id.et_login_name, "13800000000");
        type(activity, R.id.et_login_pwd, "123456");
        click(activity, R.id.btn_login_submit);
        waitFor(() -> activity.isFinishing());
        assertTrue(MyApplication.getInstance().isLoggedIn());
        // After the login, both DataManager and MyApplication return the current user, with the
        // demo login name and a balance of 20.0.
        assertEquals("13800000000", DataManager.getInstance().getCurrentUser().getLoginName());
        assertEquals(20.0, MyApplication.getInstance().getCurrentUser().getPinMoney(), 0);
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        final LoginActivity activity = start(LoginActivity.class);
        // Only the name is typed, so the empty password is refused and the toast is read at once.
        type(activity, R.id.et_login_name, "13800000000");
        click(activity, R.id.btn_login_submit);
        assertEquals("字段不得为空", toast());

        type(activity, R.id.et_login_pwd, "654321");
        click(activity, R.id.btn_login_submit);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(activity.isFinishing());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void registerCreatesTheUserAndCloses() throws Exception {
        final RegisterActivity activity = start(RegisterActivity.class);
        // The second password has spaces around it, yet the registration passes, so the comparison
        // ignores the surrounding spaces.
        fill(activity, "13900000001", "张三", "320600199001010011", "secret", " secret ");
        click(activity, R.id.btn_register_submit);
        waitFor(() -> activity.isFinishing());
        assertEquals("注册成功", toast());

        // Logging in with the new password checks that the server stored the user along with the
        // telephone number.
        login("13900000001", "secret");
        assertEquals("13900000001", MyApplication.getInstance().getCurrentUser().getTelephone());
    }

    @Test
    public void registerRefusesEmptyFieldsUnequalPasswordsAndATakenName() throws Exception {
        final RegisterActivity activity = start(RegisterActivity.class);
        // A name of a single space counts as empty.
        fill(activity, "13900000001", " ", "320600199001010011", "secret", "secret");
        click(activity, R.id.btn_register_submit);
        assertEquals("字段不得为空", toast());

        fill(activity, "13900000001", "张三", "320600199001010011", "secret", "secret2");
        click(activity, R.id.btn_register_submit);
        assertEquals("两次输入密码不一致", toast());

        // The demo login is already taken, which only the server can tell, so this refusal is
        // awaited.
        fill(activity, "13800000000", "张三", "320600199001010011", "secret", "secret");
        click(activity, R.id.btn_register_submit);
        waitFor(() -> "该用户已注册".equals(toast()));
        assertFalse(activity.isFinishing());
    }

    private static void fill(RegisterActivity activity, String phone, String name, String card, String pwd1, String pwd2) {
        type(activity, R.id.et_register_phone, phone);
        type(activity, R.id.et_register_true_name, name);
        type(activity, R.id.et_register_user_card, card);
        type(activity, R.id.et_register_pwd1, pwd1);
        type(activity, R.id.et_register_pwd2, pwd2);
    }
}
