/*
 * Checks where app start leads depending on the stored user, and how the database manager switches
 * between servers. The start tests rely on launch() from the shared AppHost base. The server test
 * reaches the manager's private db field by reflection to seed a server row, and restores the
 * default in finally so later tests see WUPRO again.
 */
package cn.valsavel.app;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.tabbar.MainActivity;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;

import java.lang.reflect.Field;

import org.junit.Test;

/** The app's start, from the Application through WelcomeActivity to its first screen. */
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

    @Test
    public void switchingServerFlagsItAloneAndReadsItsTables() throws Exception {
        VPFMDBManager manager = VPFMDBManager.getInstance();
        // getDeclaredField plus setAccessible reads the manager's private SQLiteDatabase, so the
        // test can insert a row directly.
        Field field = VPFMDBManager.class.getDeclaredField("db");
        field.setAccessible(true);
        SQLiteDatabase db = (SQLiteDatabase) field.get(manager);
        // is_default 0: the new server exists but is not chosen, so the rights table is still
        // app_menu.
        db.execSQL("INSERT INTO server_info (server, is_default, code, table_name, my_table_name) VALUES ('http://127.0.0.1:18081/', 0, 'WUTEST', 'test_menu', 'test_my_menu')");
        try {
            assertEquals("app_menu", manager.getRightsTableName());
            // Switching by code must make WUTEST the default and point both table names at its
            // row, test_menu and test_my_menu.
            manager.setDefaultServerWithCode("WUTEST");
            assertEquals("WUTEST", manager.getDefaultServerInfo().code);
            assertEquals("test_menu", manager.getRightsTableName());
            assertEquals("test_my_menu", manager.getMyTableName());
        } finally {
            // Cleanup runs even if an assertion fails; restoring WUPRO matters because the manager
            // is a singleton shared by later tests.
            db.execSQL("DELETE FROM server_info WHERE code = 'WUTEST'");
            manager.setDefaultServerWithCode("WUPRO");
        }
    }
}
