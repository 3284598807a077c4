/*
 * Tests the messages tab, the per-type message list and the Flutter page routes and events by
 * driving the real screens against the stub BackendServer, then checking the intents started and
 * the records the server holds. Each test logs in first with loginAs. The three helpers work as a
 * chain: messagesTab taps the tab and waits for its fragment's view, rows waits until a list's
 * adapter holds the expected number of items and returns the list laid out, and text reads one
 * row's field, with a hidden field reading as null.
 */
package cn.valsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.flutterboost.BaseFlutterBoostActivity;
import cn.valsavel.app.flutterboost.MyFlutterBoostDelegate;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.messages.MessageListActivity;
import cn.valsavel.app.messages.MessagesHomeFragment;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmDetailActivity;
import cn.valsavel.stub.server.BackendServer;
import cn.valsavel.utils.util.MyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjm.bottomtabbar.BottomTabBar;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The messages tab, the message list, the Flutter routes and events. */
public class MessagesTest extends AppHost {

    /** The list's rows once it holds count items, laid out. */
    private static RecyclerView rows(View root, int count) {
        RecyclerView list = root.findViewById(R.id.list_lv);
        // The adapter's data is polled rather than the child count, because rows only exist as
        // children once laid runs afterwards; the cast assumes the list uses a BaseQuickAdapter.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count);
        return laid(list);
    }

    /** Taps the 消息 tab and returns its fragment's view. */
    private static View messagesTab(Activity main) {
        tap(((BottomTabBar) main.findViewById(R.id.mb)).getTabBar().getChildAt(0));
        // A one-element array lets the lambda keep the fragment it found, since a lambda cannot
        // assign a local variable.
        Fragment[] tab = new Fragment[1];
        // Both conditions are needed: the fragment must be attached and its view created before
        // the view can be returned.
        waitUntil(() -> (tab[0] = fragment(main, MessagesHomeFragment.class)) != null && tab[0].getView() != null);
        return tab[0].getView();
    }

    private static String text(RecyclerView list, int row, int id) {
        TextView view = list.getChildAt(row).findViewById(id);
        // Hidden views give null, not their text, so assertNull checks that a badge or status is
        // hidden, as for row 3's badge, even if the view still holds old text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void messagesTabShowsTypeCountsAndOpensATypesListWhereTappingMarksReadAndOpensDetail() {
        // The tab lists seven message types, and only the first shows a badge, holding "1".
        RecyclerView types = rows(messagesTab(loginAs("zhangwei", "123456")), 7);
        assertEquals("事件异常", text(types, 0, R.id.title_tv));
        assertEquals("1", text(types, 0, R.id.badge_tv));
        assertEquals("设备维护", text(types, 3, R.id.title_tv));
        assertNull(text(types, 3, R.id.badge_tv));

        // The supplier fetches the row again through rows, so the tap goes to the view present at
        // tap time.
        tapFound(() -> rows(types, 7).getChildAt(0));
        Activity list = next();
        // The tapped type reaches the list as the string extra "1", and the list's title follows
        // it.
        assertEquals("1", list.getIntent().getStringExtra(MessageListActivity.keyType));
        assertEquals("事件异常", ((MessageListActivity) list).getActivityTitle());
        RecyclerView messages = rows(list.getWindow().getDecorView(), 2);
        assertEquals("事件异常待处理", text(messages, 0, R.id.title_tv));
        assertEquals("未读", text(messages, 0, R.id.status_tv));
        assertNull(text(messages, 1, R.id.status_tv));

        tapFound(() -> rows(messages, 2).getChildAt(0));
        // Tapping an unread message sets record s1's massageStatus to 1 on the server; the update
        // arrives asynchronously, hence the wait.
        waitUntil(() -> Integer.valueOf(1).equals(BackendServer.start().record("messages", "s1").get("massageStatus")));
        Intent detail = nextStarted();
        assertEquals(AlarmDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The functionType extra carries the enum's ordinal, not its name.
        assertEquals(FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION.ordinal(), detail.getIntExtra("functionType", -1));
        assertEquals("e1", detail.getStringExtra("aid"));

        // Type 7 (data exceptions) opens the data exception's detail.
        Activity dataList = start(new Intent(list, MessageListActivity.class).putExtra(MessageListActivity.keyType, "7"));
        // The type "7" list holds a single row.
        tapFound(() -> rows(dataList.getWindow().getDecorView(), 1).getChildAt(0));
        detail = nextStarted();
        assertEquals(FunctionType.LE_FUNCTION_TYPE_DATA_EXCEPTION.ordinal(), detail.getIntExtra("functionType", -1));
        assertEquals("x1", detail.getStringExtra("aid"));
    }

    @Test
    public void systemMessageRouteOpensItsListPagedWhereTapsDoNothing() {
        loginAs("zhangwei", "123456");
        // Pushing the native route kPageSystemMsg opens MessageListActivity with type "6".
        new MyFlutterBoostDelegate().pushNativeRoute(new FlutterBoostRouteOptions.Builder().pageName("kPageSystemMsg").build());
        Activity list = next();
        assertEquals("6", list.getIntent().getStringExtra(MessageListActivity.keyType));
        assertEquals("系统消息", ((MessageListActivity) list).getActivityTitle());
        // The first page holds ten rows; loadMore adds one more and asks the server for pageNum
        // "2".
        rows(list.getWindow().getDecorView(), 10);
        ((MessageListActivity) list).loadMore();
        RecyclerView messages = rows(list.getWindow().getDecorView(), 11);
        assertEquals("2", BackendServer.start().lastRequest("business/api-a/sysMassage/list").params().get("pageNum"));

        tapFound(() -> rows(messages, 11).getChildAt(0));
        // Every started intent is drained until nextStarted gives null, and none may name a
        // component, so tapping a system message opens no screen.
        for (Intent i; (i = nextStarted()) != null; ) {
            assertNull(i.getComponent());
        }
        assertEquals(2, BackendServer.start().record("messages", "s7").get("massageStatus"));
    }

    @Test
    public void myHomeOpensAFlutterPageWhoseEventsTrackTopAndLogOut() throws Exception {
        Activity main = loginAs("zhangwei", "123456");
        ArrayList<View> myHome = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains 个人中心; the first match is
        // tapped.
        messagesTab(main).findViewsWithText(myHome, "个人中心", View.FIND_VIEWS_WITH_TEXT);
        tap(myHome.get(0));
        Activity page = next();
        assertEquals(BaseFlutterBoostActivity.class, page.getClass());
        assertEquals("kPageMyHome", page.getIntent().getStringExtra(FlutterBoostActivity.EXTRA_URL));
        // The page's arguments arrive as a serializable map in EXTRA_URL_PARAM and carry the
        // stored access token.
        Map<?, ?> arguments = (Map<?, ?>) page.getIntent().getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);
        assertEquals(MyUtil.getUserBeanInDb().access_token, arguments.get("token"));

        // isTop is private, so it is read by reflection.
        Field top = BaseFlutterBoostActivity.class.getDeclaredField("isTop");
        top.setAccessible(true);
        Map<Object, Object> event = new HashMap<>();
        event.put("action", "top");
        event.put("top", "no");
        // An event on "baseNativeEvent" with action "top" and top "no" clears isTop on the open
        // page.
        FlutterBoost.instance().sendEventToNative("baseNativeEvent", event);
        assertFalse(top.getBoolean(page));

        // The same map is reused: action is replaced, and the leftover "top" key stays in the
        // event.
        event.put("action", "login");
        event.put("login", false);
        FlutterBoost.instance().sendEventToNative("baseNativeEvent", event);
        // login false logs out: LoginActivity opens, the main screen finishes and the stored
        // user's isLogin is cleared.
        assertEquals(LoginActivity.class, next().getClass());
        waitUntil(main::isFinishing);
        assertFalse(MyUtil.getUserBeanInDb().isLogin);
    }
}
