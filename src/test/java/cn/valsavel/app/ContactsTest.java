/*
 * Drives the contacts tab, the my page, the user info screen and the home page against the
 * BackendServer stub, asserting on shown texts, dialogs and started intents. Most tests first log
 * in through loginAs. host places fragments that no tab places into a bare FragmentActivity.
 * started skips permission-request intents so the dial intent can be found. Each asynchronous load
 * is awaited with waitUntil, and lists are laid out with laid before text reads their rows by
 * position.
 */
package cn.valsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.contacts.ContactsFragment;
import cn.valsavel.app.contacts.subfunctions.userinfo.UserInfoActivity;
import cn.valsavel.app.home.HomeFragment;
import cn.valsavel.app.home.view.HomeListView;
import cn.valsavel.app.home.view.adapter.HomeListAdapter;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.model.LEDepartmentModel;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.app.my.MyHomeFragment;
import cn.valsavel.app.my.ResetPasswordActivity;
import cn.valsavel.app.web.BaseWebActivity;
import cn.valsavel.stub.server.BackendServer;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.util.MyUtil;

import com.hjm.bottomtabbar.BottomTabBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Contacts tab, my page, user info, home news. */
public class ContactsTest extends AppHost {

    /** MyHomeFragment and HomeFragment are placed by no tab: hosted as a FragmentActivity would. */
    private static <F extends Fragment> F host(F fragment) {
        // setup() takes the bare host through create, start and resume, so the fragment added next
        // reaches the resumed state. commitNow attaches it synchronously, so getView is not null
        // once host returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * The view under id must be a TextView. A missing id fails with NullPointerException and any
     * other view type fails with ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next activity that the screen started, past the permission requests. */
    private static Intent started(Activity a) {
        Intent i;
        // The loop body is empty on purpose. The condition itself pops each started intent and
        // drops it while its action is the permission request. It stops at the first other intent,
        // or at null once the queue is empty.
        while ((i = shadowOf(a).getNextStartedActivity()) != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
        }
        return i;
    }

    @Test
    public void contactsTabShowsAddressBookAndHandlesLinks() {
        // The cast is needed for the fragment lookup below. The contacts screen is tab index 2 of
        // the bottom bar.
        FragmentActivity main = (FragmentActivity) loginAs("zhangwei", "123456");
        tap(((BottomTabBar) main.findViewById(R.id.mb)).getTabBar().getChildAt(2));
        // The web view only exists once the tab's fragment has inflated, so the lookups wait for
        // it.
        waitUntil(() -> main.findViewById(R.id.web_view) != null);
        View page = fragment(main, ContactsFragment.class).getView();
        WebView web = page.findViewById(R.id.web_view);
        // The address book page gets the stored user's access token as a query parameter. This
        // ties the loaded URL to the token saved by the login.
        assertEquals(GJNetworkHeader.getInstance().URL_H5_GLOBAL + "addressBook?token=" + MyUtil.getUserBeanInDb().access_token,
                shadowOf(web).getLastLoadedUrl());

        View list = page.findViewById(R.id.refresh_layout);
        ViewGroup segment = page.findViewById(R.id.segment);
        // The list starts hidden. Segment child 1 shows it and child 0 hides it again, so both
        // directions of the switch are checked.
        assertEquals(View.GONE, list.getVisibility());
        tap(segment.getChildAt(1));
        assertEquals(View.VISIBLE, list.getVisibility());
        tap(segment.getChildAt(0));
        assertEquals(View.GONE, list.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // An ordinary backend link returns false, which leaves the WebView to load it itself. Only
        // the gjapp links below are taken over by the client.
        assertFalse(client.shouldOverrideUrlLoading(web, BackendServer.URL + "h5/person?id=u2"));
        // MainActivity's own alert (install permission) may be showing already.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(client.shouldOverrideUrlLoading(web, "gjapp://call?type=340&oid=u2"));
        // Comparing by identity with before waits for a new dialog rather than any dialog already
        // showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("呼叫 李娜", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The one-element array lets the lambda hand back the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] dial = new Intent[1];
        // started skips permission requests that the confirmation may queue before the dial
        // intent.
        waitUntil(() -> (dial[0] = started(main)) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        // For the call link with oid u2, the alert names that user and the dial intent carries
        // that user's number from the stub data.
        assertEquals("tel:13812345602", dial[0].getDataString());

        // A token link with type 403 is handled by the client and opens the login screen with 403
        // passed on as its type extra.
        assertTrue(client.shouldOverrideUrlLoading(web, "gjapp://token?type=403"));
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(403, login.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void myPageShowsUserAndLogsOut() {
        loginAs("zhangwei", "123456");
        MyHomeFragment my = host(new MyHomeFragment());
        View page = my.getView();
        RecyclerView list = page.findViewById(R.id.list_lv);
        // The adapter is set asynchronously. laid then lays out rows so getChildAt returns real
        // row views.
        waitUntil(() -> list.getAdapter() != null);
        laid(list);
        // Rows are read by position: 0 holds the name, 2 the phone and 4 the version. Reordering
        // the page's rows breaks these indexes.
        assertEquals("张伟", text(page, R.id.name_tv));
        assertEquals("张伟", text(list.getChildAt(0), R.id.subtitle_tv));
        assertEquals("手机号码", text(list.getChildAt(2), R.id.title_tv));
        assertEquals("13812345601", text(list.getChildAt(2), R.id.subtitle_tv));
        assertEquals("当前版本", text(list.getChildAt(4), R.id.title_tv));
        assertEquals(BuildConfig.VERSION_NAME, text(list.getChildAt(4), R.id.subtitle_tv));

        tap(page.findViewById(R.id.reset_password_btn));
        // The fragment's activity is the bare host, so the started intent is read from that host's
        // queue.
        assertEquals(ResetPasswordActivity.class.getName(),
                shadowOf(my.getActivity()).getNextStartedActivity().getComponent().getClassName());

        tap(page.findViewById(R.id.logout_btn));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定退出登录？", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // MainActivity, still open under the page, receives the broadcast.
        assertEquals(LoginActivity.class, next().getClass());
        // Confirming logout leaves the stored user with isLogin false.
        assertFalse(MyUtil.getUserBeanInDb().isLogin);
    }

    @Test
    public void userInfoShowsStoredUser() {
        loginAs("zhangwei", "123456");
        // The screen is built without an intent and fills its rows from the user that loginAs
        // stored.
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // expected and rows are parallel arrays matched by index. Each row view holds its value in
        // subtitle_tv.
        String[] expected = {"张伟", "zhangwei", "13812345601", "城东水务站", "运维班长"};
        int[] rows = {R.id.name_view, R.id.username_view, R.id.phone_view, R.id.area_view, R.id.role_view};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(expected[i], text(info.findViewById(rows[i]), R.id.subtitle_tv));
        }
    }

    @Test
    public void homeShowsBannerNewsAndKeepsDepartment() {
        loginAs("zhangwei", "123456");
        HomeFragment home = host(new HomeFragment());
        View page = home.getView();
        // The banner container's first child is taken as its ViewPager.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner2)).getChildAt(0);
        // The banner adapter and departmentModel both load asynchronously, so both are awaited
        // before counting pages.
        waitUntil(() -> banner.getAdapter() != null && MyApplication.getInstance().departmentModel != null);
        assertEquals(2, banner.getAdapter().getCount());
        // Glide fetches each page's picture.
        waitUntil(() -> BackendServer.start().lastRequest("files/banner1.jpg") != null
                && BackendServer.start().lastRequest("files/banner2.jpg") != null);

        // lists and titles are parallel arrays. Each news container holds its own list_lv, found
        // inside it.
        int[] lists = {R.id.news_list_1, R.id.news_list_2, R.id.news_list_3};
        String[][] titles = {{"城东污水处理厂提标改造工程顺利通过验收", "全区水务系统开展安全生产月活动"},
                {"污水处理厂运行管理规范（2024版）"}, {"关于做好汛期排水防涝工作的通知"}};
        for (int i = 0; i < lists.length; i++) {
            RecyclerView list = page.findViewById(lists[i]).findViewById(R.id.list_lv);
            // The wait needs at least one item, so an adapter that is still empty cannot pass the
            // count check early.
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            laid(list);
            assertEquals(titles[i].length, list.getAdapter().getItemCount());
            for (int r = 0; r < titles[i].length; r++) {
                assertEquals(titles[i][r], text(list.getChildAt(r), R.id.title_tv));
            }
        }

        LEDepartmentModel dep = MyApplication.getInstance().departmentModel;
        assertEquals("滨江区", dep.departmentName);
        // The department is a tree: the root is the district, and the station sits two
        // subDepartment levels down.
        assertEquals("城东水务站", dep.subDepartment.get(0).subDepartment.get(0).departmentName);

        laid(banner);
        // Clicking page 0 starts BaseWebActivity with type 10 and leaves that banner's record in
        // passModel for the next screen.
        banner.getChildAt(0).performClick();
        Intent news = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(10, news.getIntExtra("type", 0));
        assertEquals("提标改造工程全景", MyApplication.getInstance().passModel.title);
    }

    @Test
    public void homeBannerPageOpensItsOwnBannerAndNeedsNoStoredUser() {
        // Hosted before any login, the fragment still reaches resumed, which shows the home page
        // needs no stored user.
        assertTrue(host(new HomeFragment()).isResumed());
        loginAs("zhangwei", "123456");
        // The first banner has no picture, so it gets no page.
        BackendServer.start().record("news", "n6").put("file", "");
        HomeFragment home = host(new HomeFragment());
        ViewPager banner = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.banner2)).getChildAt(0);
        waitUntil(() -> banner.getAdapter() != null);
        // Only one page remains, and clicking it yields the other banner's title, so page
        // positions map to the remaining records.
        assertEquals(1, banner.getAdapter().getCount());
        laid(banner);
        banner.getChildAt(0).performClick();
        assertEquals("安全生产月启动仪式", MyApplication.getInstance().passModel.title);
    }

    @Test
    public void homeListShowsNewsAgainAfterAnotherCategory() {
        // HomeListView is built directly on a plain Activity, with no backend involved.
        HomeListView view = new HomeListView(Robolectric.buildActivity(Activity.class).setup().get());
        // Only this model gets the news category and one sub item. The model set between its two
        // uses has neither.
        LERightsListAllModel news = new LERightsListAllModel("", 1001, new ArrayList<>(List.of(new LERightsListAllSubModel("通知"))));
        news.category = "news";
        view.setModel(news);
        view.setModel(new LERightsListAllModel("", 1002, new ArrayList<>()));
        // Setting the news model again after the other one must bring HomeListAdapter back on the
        // list.
        view.setModel(news);
        assertTrue(((RecyclerView) view.findViewById(R.id.list_lv)).getAdapter() instanceof HomeListAdapter);
    }
}
