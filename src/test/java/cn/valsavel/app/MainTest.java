/*
 * Checks the main screen after login: it opens on the workshop tab and switches tabs, asks for
 * consent and install rights, requests the latest version on return from settings, and hints
 * before exit. Other tests check the upgrade offer and the unread badge on the tab bar and the
 * launcher. shown finds the first non-hidden fragment. alertWith searches the shown dialogs by
 * message. launcherCount reads the last badge broadcast.
 */
package cn.valsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.valsavel.app.messages.MessagesHomeFragment;
import cn.valsavel.app.workshop.WorkshopHomeFragment;
import cn.valsavel.stub.server.BackendServer;

import com.hjm.bottomtabbar.BottomTabBar;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import q.rorbin.badgeview.QBadgeView;

/** The main screen's shell, its unread badge. */
public class MainTest extends AppHost {

    /**
     * Returns the first fragment that is not hidden, or null if all are hidden or none are added.
     */
    private static Fragment shown(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static AlertDialog alertWith(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The isShowing and null-message checks come first, so dismissed dialogs and dialogs
            // without a message are passed over.
            if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage() != null
                    && message.equals(shadowOf((AlertDialog) d).getMessage().toString())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void mainOpensOnWorkshopAsksConsentAndInstallRightsAndHintsBeforeExit() {
        // With package installs denied, main asks for install rights in its own alert.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        Activity main = loginAs("zhangwei", "123456");
        BottomTabBar bar = main.findViewById(R.id.mb);
        // Main opens on the workshop fragment, and tab 0 switches to messages.
        waitUntil(() -> shown(main) instanceof WorkshopHomeFragment);
        tap(bar.getTabBar().getChildAt(0));
        waitUntil(() -> shown(main) instanceof MessagesHomeFragment);

        // The latest alert here is the consent dialog, closed through its agree_tv view.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.agree_tv).performClick();
        assertFalse(consent.isShowing());
        // Agreeing stores 1 under protocolPop in the preferences of the same name.
        assertEquals(1, main.getSharedPreferences("protocolPop", 0).getInt("protocolPop", 0));

        AlertDialog install = alertWith("自动更新功能需要打开未知来源权限，请去设置中开启权限");
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] settings = new Intent[1];
        waitUntil(() -> (settings[0] = shadowOf(main).getNextStartedActivity()) != null
                && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(settings[0].getAction()));
        // The settings intent names this app's package in a package: URI.
        assertEquals("package:cn.valsavel.app", settings[0].getDataString());
        // Back from the settings screen, the app asks for the latest version.
        shadowOf(main).receiveResult(settings[0], Activity.RESULT_CANCELED, null);
        waitUntil(() -> BackendServer.start().lastRequest("app/upgrade/getLatestAppVersion") != null);

        // The first back press only shows the hint toast.
        assertEquals("再按一次退出程序", toastOf(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
    }

    @Test
    public void withInstallRightsANewerVersionIsOffered() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // Raising record av2's versionCode to 113 is what makes an offer appear once installs are
        // allowed.
        BackendServer.start().record("appVersions", "av2").put("versionCode", 113);
        loginAs("zhangwei", "123456");
        waitUntil(() -> alertWith("新增设备维护提醒，优化报警列表加载速度") != null);
        assertEquals("发现新版本 1.1.0", shadowOf(alertWith("新增设备维护提醒，优化报警列表加载速度")).getTitle().toString());
        // Install rights are turned back off after the check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @Test
    public void badgeShowsUnreadTotalEveryTenSecondsOnTabBarAndLauncher() {
        // A fake launcher that resolves the shortcutbadger intent makes badge updates go out as
        // broadcasts, which launcherCount reads.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        launcher.activityInfo.name = "launcher.Badges";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE"), launcher);
        Activity main = loginAs("zhangwei", "123456");
        BottomTabBar bar = main.findViewById(R.id.mb);
        QBadgeView badge = (QBadgeView) ((ViewGroup) bar.getTabBar().getParent()).getChildAt(1);
        // The stub's unread total starts at 5.
        waitUntil(() -> badge.getBadgeNumber() == 5);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(5, launcherCount());
        View window = main.getWindow().getDecorView();
        // Measuring the window at exactly 320 by 470 lets the test check that the content fills
        // above 300, the tab bar's bottom edge sits at 470 and the badge matches the bar's height.
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 320, 470);
        int[] at = new int[2];
        bar.getTabBar().getLocationInWindow(at);
        assertTrue(bar.getChildAt(0).getHeight() > 300);
        assertEquals(470, at[1] + bar.getTabBar().getHeight());
        assertEquals(bar.getTabBar().getHeight(), badge.getHeight());

        // Marking message s1 as read drops the unread total from 5 to 4.
        BackendServer.start().record("messages", "s1").put("massageStatus", 1);
        // Advancing the main looper by 10 seconds runs the next periodic unread poll.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitUntil(() -> badge.getBadgeNumber() == 4);
        assertEquals(4, launcherCount());
    }

    /**
     * Returns badge_count from the last broadcast, or -1 if it lacks one. It fails with an
     * exception if no broadcast was sent.
     */
    private static int launcherCount() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getIntExtra("badge_count", -1);
    }
}
