package cn.valsavel.app;

import static org.junit.Assert.assertEquals;

import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.tabbar.MainActivity;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;

import org.junit.Test;

/** J1: the app's start, from the Application through WelcomeActivity to its first screen. */
public class StartTest extends AppHost {

    @Test
    public void withoutStoredUserStartGoesToLogin() {
        assertEquals("WUPRO", MyApplication.getInstance().serverModel.code);
        assertEquals("http://127.0.0.1:18080/", GJNetworkHeader.getInstance().URL_GLOBAL);
        assertEquals(LoginActivity.class, launch().getClass());
    }

    @Test
    public void withStoredLoggedInUserStartGoesToMain() {
        UserBean user = new UserBean();
        user.username = "zhangsan";
        user.isLogin = true;
        MyUtil.saveObjectToDb(user);
        // The process starts again, now with the user stored.
        MyApplication.getInstance().onCreate();
        assertEquals(MainActivity.class, launch().getClass());
    }
}
