/*
 * Drives LoginActivity's field checks, its successful login with the stored user, push alias and
 * crash handler, and the expired-session path. Toast texts are captured by wrapping a tap on the
 * login button in toastOf.
 */
package cn.valsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.tabbar.MainActivity;
import cn.valsavel.utils.util.CrashHandler;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login, the push alias set on login and the crash handler. */
public class LoginTest extends AppHost {

    /**
     * setText replaces whatever the field held.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toastAfterLogin(Activity login) {
        return toastOf(() -> tap(login.findViewById(R.id.login_btn)));
    }

    @Test
    public void loginChecksFieldsThenStoresUserAndOpensMain() {
        Activity login = launch();
        // The empty username is reported first. The password message appears only once a username
        // is present.
        type(login, R.id.username_et, "");
        assertEquals("请输入用户名", toastAfterLogin(login));
        type(login, R.id.username_et, "zhangwei");
        assertEquals("请输入密码", toastAfterLogin(login));
        type(login, R.id.password_et, "wrong");
        // With both fields filled, the wrong password brings the error toast and no main screen.
        assertEquals("用户名或密码错误", toastAfterLogin(login));

        type(login, R.id.password_et, "123456");
        tap(login.findViewById(R.id.login_btn));
        assertEquals(MainActivity.class, next().getClass());
        UserBean user = MyUtil.getUserBeanInDb();
        assertEquals("zhangwei", user.username);
        assertTrue(user.isLogin && user.access_token.length() > 0);
        assertEquals("城东水务站", user.departmentName);
        // Waiting on factoryModel lets main's asynchronous startup finish before the alias
        // preference and the default handler are checked.
        waitUntil(() -> MyApplication.getInstance().factoryModel != null);
        assertEquals("u1", login.getSharedPreferences("jpush", 0).getString("alias", null));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // The next login screen is prefilled with the last name submitted.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangwei", ((EditText) again.findViewById(R.id.username_et)).getText().toString());
    }

    @Test
    public void expiredSessionAlertsThenNewIntentLogsInAndGoesBack() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("type", 403)).setup();
        assertEquals("登录失效，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A new intent carrying credentials logs in with no typing, and the screen then finishes
        // itself.
        c.newIntent(new Intent().putExtra("username", "lina").putExtra("password", "admin888"));
        waitUntil(() -> c.get().isFinishing());
        assertEquals("lina", MyUtil.getUserBeanInDb().username);
        // Every started intent must have no component, so no explicit screen is opened after this
        // login.
        for (Intent started; (started = shadowOf(c.get()).getNextStartedActivity()) != null; ) {
            assertEquals(null, started.getComponent());
        }
    }
}
