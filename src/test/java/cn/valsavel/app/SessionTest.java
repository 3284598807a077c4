/*
 * Tests the session: how a stale token, a password change, the logout broadcast and the settings
 * logout each end at LoginActivity, and what state the stored user is left in. Each test logs in
 * first. Both reset-password screens share resetPassword, which runs one fixed order of
 * submissions where each step fills one more field, so exactly one check fails at a time until the
 * change succeeds.
 */
package cn.valsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.contacts.subfunctions.setting.SettingActivity;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.tabbar.MainActivity;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

/** Token handling, both reset-password screens, logout. */
public class SessionTest extends AppHost {

    @Test
    public void expiredTokenLeadsToLogin() {
        loginAs("zhangwei", "123456");
        UserBean user = MyUtil.getUserBeanInDb();
        // The token is replaced and saved, and a newly built MainActivity then ends at
        // LoginActivity with type 403 and isLogin cleared.
        user.access_token = "expired";
        MyUtil.updateObjectToDb(user);
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(403, login.getIntent().getIntExtra("type", 0));
        assertFalse(MyUtil.getUserBeanInDb().isLogin);
    }

    private static String submit(Activity a, String old, String pw, String confirm) {
        ((EditText) a.findViewById(R.id.old_password_et)).setText(old);
        ((EditText) a.findViewById(R.id.new_password_et)).setText(pw);
        ((EditText) a.findViewById(R.id.new_password_confirm_et)).setText(confirm);
        // All three fields are set before each tap, so an earlier step's text never leaks into the
        // next check.
        return toastOf(() -> tap(a.findViewById(R.id.submit_btn)));
    }

    private void resetPassword(Class<? extends Activity> screen) {
        loginAs("zhangwei", "123456");
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // The checks run in order: empty old password, empty new one, empty confirmation,
        // mismatch, wrong old password, then success.
        assertEquals("请输入原密码", submit(a, "", "", ""));
        assertEquals("请输入新密码", submit(a, "123456", "", ""));
        assertEquals("请再次输入新密码", submit(a, "123456", "abc123", ""));
        assertEquals("新密码两次输入不一致，请重新输入", submit(a, "123456", "abc123", "abc124"));
        assertEquals("原密码错误", submit(a, "654321", "abc123", "abc123"));
        // A successful change opens LoginActivity; logging in there with the new password finishes
        // that screen and sets isLogin.
        assertEquals("修改成功，请重新登录", submit(a, "123456", "abc123", "abc123"));
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.password_et)).setText("abc123");
        tap(login.findViewById(R.id.login_btn));
        // Type 400: the login goes back to where it came from.
        waitUntil(login::isFinishing);
        assertEquals(true, MyUtil.getUserBeanInDb().isLogin);
    }

    @Test
    public void contactsResetPasswordChangesItAndLogsInAgain() {
        // Two distinct ResetPasswordActivity classes in different packages run the same steps.
        resetPassword(cn.valsavel.app.contacts.subfunctions.password.ResetPasswordActivity.class);
    }

    @Test
    public void myResetPasswordChangesItAndLogsInAgain() {
        resetPassword(cn.valsavel.app.my.ResetPasswordActivity.class);
    }

    @Test
    public void logoutBroadcastLeadsToLogin() {
        Activity main = loginAs("zhangwei", "123456");
        // Only the app's own broadcasts reach the receiver, and one with no type is ignored.
        ShadowApplication.Wrapper logout = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof MainActivity.LogoutReceiver).findFirst().get();
        assertEquals(Context.RECEIVER_NOT_EXPORTED, logout.flags & Context.RECEIVER_NOT_EXPORTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("log_out_action"));
        // Idling the main looper delivers the broadcast with no type, and the main screen keeps
        // running.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        // Only the type "broadcast_log_out" logs out: LoginActivity opens, isLogin is cleared and
        // the main screen finishes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("log_out_action").putExtra("type", "broadcast_log_out"));
        assertEquals(LoginActivity.class, next().getClass());
        assertFalse(MyUtil.getUserBeanInDb().isLogin);
        waitUntil(main::isFinishing);
    }

    @Test
    public void settingLogoutAsksThenLeadsToLogin() {
        loginAs("zhangwei", "123456");
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = laid(setting.findViewById(R.id.list_lv));
        // The first settings row asks 是否退出登录, and the positive button logs out.
        list.getChildAt(0).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出登录", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, next().getClass());
        assertFalse(MyUtil.getUserBeanInDb().isLogin);
    }
}
