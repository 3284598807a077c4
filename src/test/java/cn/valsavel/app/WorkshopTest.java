/*
 * Exercises the workshop tab and the screens its tools open, under Robolectric with the in-process
 * BackendServer. Two helpers set up the user: workshopOfZhangwei logs in as a single-factory user
 * and waits for f1's figures, while linaStored saves a whole-site user and reruns
 * Application.onCreate so launch() starts from it. Tests read rows through the AppHost helpers
 * texts, row and withText, and observe navigation by draining nextStarted(). Chart content is
 * checked as substrings of each AAChartView's options JSON.
 */
package cn.valsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.AAChartCoreLib.AAChartCreator.AAChartView;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.flutterboost.BaseFlutterBoostActivity;
import cn.valsavel.app.workshop.WorkshopHomeFragment;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmListActivity;
import cn.valsavel.app.workshop.subfunctions.device.DeviceHomeActivity;
import cn.valsavel.app.workshop.subfunctions.index.GalleryActivity;
import cn.valsavel.app.workshop.subfunctions.index.IndexHomeActivity;
import cn.valsavel.app.workshop.subfunctions.overview.OverviewHomeActivity;
import cn.valsavel.app.workshop.subfunctions.overview.custom.MyAxisValueFormatter;
import cn.valsavel.app.workshop.subfunctions.overview.custom.MyValueFormatter;
import cn.valsavel.app.workshop.subfunctions.video.VideoListActivity;
import cn.valsavel.app.workshop.view.MeterView;
import cn.valsavel.stub.server.BackendServer;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;

import com.hjm.bottomtabbar.BottomTabBar;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The workshop tab, its tool taps, overview, index, gallery, chart formatters. */
public class WorkshopTest extends AppHost {

    /**
     * The eleven tool labels the workshop list is expected to show.
     */
    static final List<String> TOOLS = Arrays.asList("概览", "指标", "报警", "事件", "设备", "视频", "巡检", "巡检异常",
            "统计", "巡检地图", "数据更新");

    /** Logs in as zhangwei and waits for the workshop tab to show factory f1's figures. */
    static WorkshopHomeFragment workshopOfZhangwei() {
        // fragment picks the WorkshopHomeFragment out of the activity the login leads to; the wait
        // checks both the factory title and a figure, so f1's data has reached the list.
        WorkshopHomeFragment f = fragment(loginAs("zhangwei", "123456"), WorkshopHomeFragment.class);
        waitUntil(() -> "城东污水处理厂".equals(f.title_view.getTitle()) && texts(list(f)).contains("236.00万"));
        // Draining the started intents leaves later nextStarted() calls to see only what the
        // test's own taps start.
        while (nextStarted() != null) {
            // What the main screen started meanwhile (permission requests).
        }
        return f;
    }

    static RecyclerView list(WorkshopHomeFragment f) {
        return f.getView().findViewById(R.id.list_lv);
    }

    @Test
    public void workshopShowsFactoryFiguresGaugeAndTools() {
        WorkshopHomeFragment f = workshopOfZhangwei();
        RecyclerView list = list(f);
        List<String> shown = texts(list);
        // Volumes render as a two-decimal value, a newline, then m³; the load rate shows as
        // 82.40%.
        assertTrue(shown.containsAll(Arrays.asList("负荷率：82.40%", "今日进水量", "41230.20\nm³", "今日出水量", "39870.60\nm³",
                "昨日进水总量", "78560.40\nm³", "月度处理量", "236.00万", "月度电能单耗", "kwh/万m³", "常用工具")));
        assertTrue(shown.containsAll(TOOLS));
        // The gauge is checked through its options JSON: the gauge type, the single value 82.4
        // (the load rate above) and the instantaneous-flow label.
        String options = ((AAChartView) list.findViewById(R.id.meter_view)).optionsJson;
        assertTrue(options, options.contains("\"type\":\"gauge\"") && options.contains("\"data\":[82.4]")
                && options.contains("瞬时流量：1650.80 m³"));
        // Only the whole-site role may switch factories.
        assertNull(withText(f.getView(), "切换厂区"));
    }

    /** lina, of the whole-site role, is stored as logged in, and the app starts with no factory loaded yet. */
    static void linaStored() {
        UserBean user = new UserBean();
        user.username = "lina";
        user.userId = "u2";
        user.remark = "-9999";
        // The token is issued by the backend, so requests made as lina pass its token check.
        user.access_token = BackendServer.start().issueToken("lina");
        user.isLogin = true;
        MyUtil.saveObjectToDb(user);
        MyApplication.getInstance().onCreate();
    }

    @Test
    public void wholeSiteUserLoadsFactoryThenSwitchesIt() {
        linaStored();
        WorkshopHomeFragment f = fragment(launch(), WorkshopHomeFragment.class);
        // For the whole-site user the first load sends appOverview an empty factoryId, and the
        // title becomes 总厂区 with 352.00万.
        waitUntil(() -> "总厂区".equals(f.title_view.getTitle()) && texts(list(f)).contains("352.00万"));
        assertEquals("", BackendServer.start().lastRequest("business/api-a/factoryData/appOverview").params().get("factoryId"));

        withText(f.getView(), "切换厂区").performClick();
        // The switch dialog is the latest one shown; its list fills asynchronously, so the wait is
        // on three rows, the whole site first, then both plants.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView factories = dialog.findViewById(R.id.list_lv);
        waitUntil(() -> texts(factories).size() == 3);
        assertEquals(Arrays.asList("总厂区", "城东污水处理厂", "城西污水处理厂"), texts(factories));
        row(factories, "城西污水处理厂").performClick();
        // Picking a row dismisses the dialog at once, before the new factory's figures arrive.
        assertFalse(dialog.isShowing());
        // Below 10000 the monthly figures stay as they are.
        waitUntil(() -> "城西污水处理厂".equals(f.title_view.getTitle()) && texts(list(f)).contains("9650.50"));
        assertTrue(texts(list(f)).contains("8550.00"));
    }

    @Test
    public void tabSwitchesAndToolTapsWhileTheFactoryLoadsKeepTheTabWorking() {
        linaStored();
        BackendServer server = BackendServer.start();
        WorkshopHomeFragment f;
        // While the backend is held, the factory load stays pending.
        synchronized (server) {
            Activity main = launch();
            f = fragment(main, WorkshopHomeFragment.class);
            LinearLayout tabs = ((BottomTabBar) main.findViewById(R.id.mb)).getTabBar();
            // The tab taps and the looper idle all run while the backend is held, so they happen
            // before the factory data arrives.
            tap(tabs.getChildAt(0));
            tap(tabs.getChildAt(1));
            // idleMainLooper runs the main-thread work the taps posted.
            ShadowLooper.idleMainLooper();
            while (nextStarted() != null) {
                // What the main screen started meanwhile (permission requests).
            }
            // The alarm list falls back to the user's factory; the overview waits for the loaded one.
            row(list(f), "报警").performClick();
            Intent alarms = nextStarted();
            assertEquals(AlarmListActivity.class.getName(), alarms.getComponent().getClassName());
            assertNull(alarms.getStringExtra("keyFactoryId"));
            row(list(f), "概览").performClick();
            assertNull(nextStarted());
        }
        // Leaving the synchronized block releases the backend, and the pending load must then
        // still reach the fragment.
        waitUntil(() -> "总厂区".equals(f.title_view.getTitle()) && texts(list(f)).contains("352.00万"));
        // After the tab switches the fragment must not be left registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(f));
    }

    @Test
    public void toolTapsOpenTheirScreensOrFlutterPages() {
        WorkshopHomeFragment f = workshopOfZhangwei();
        RecyclerView list = list(f);
        // Header and figure rows receive clicks too but must start nothing.
        for (String inert : new String[]{"常用工具", "今日进水量", "月度处理量"}) {
            row(list, inert).performClick();
            assertNull(nextStarted());
        }
        UserBean user = MyUtil.getUserBeanInDb();
        // Each entry pairs a label with what its tap must start: a Class means that activity
        // directly, a FunctionType means AlarmListActivity with the type's ordinal under
        // functionType and factory f1, and a String is a Flutter route opened in
        // BaseFlutterBoostActivity.
        Object[][] expected = {
                {"概览", OverviewHomeActivity.class}, {"指标", IndexHomeActivity.class},
                {"报警", FunctionType.LE_FUNCTION_TYPE_ALARM}, {"事件", FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION},
                {"设备", DeviceHomeActivity.class}, {"视频", VideoListActivity.class}, {"巡检", "kPageTabBar"},
                {"巡检异常", FunctionType.LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION}, {"统计", "kPageStats"},
                {"巡检地图", "kPageWeb"}, {"数据更新", "kPageUpdateData"}};
        for (Object[] tool : expected) {
            row(list, (String) tool[0]).performClick();
            Intent intent = nextStarted();
            if (tool[1] instanceof Class) {
                assertEquals(((Class<?>) tool[1]).getName(), intent.getComponent().getClassName());
            } else if (tool[1] instanceof FunctionType) {
                assertEquals(AlarmListActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(((FunctionType) tool[1]).ordinal(), intent.getIntExtra("functionType", -1));
                assertEquals("f1", intent.getStringExtra("keyFactoryId"));
            } else {
                assertEquals(BaseFlutterBoostActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(tool[1], intent.getStringExtra(FlutterBoostActivity.EXTRA_URL));
                Map<?, ?> params = (Map<?, ?>) intent.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);
                // Flutter pages receive the stored user's token and uid u1 in the URL params map.
                assertEquals(user.access_token, params.get("token"));
                assertEquals("u1", params.get("uid"));
                if ("kPageWeb".equals(tool[1])) {
                    // The map page also receives a url built from the base URL with the session
                    // token, id u1 and a trailing t= whose value is not checked.
                    assertTrue(String.valueOf(params.get("url")).startsWith(
                            "http://127.0.0.1:18080/bi/inspect/appMap?session=" + user.access_token + "&id=u1&t="));
                }
            }
        }
    }

    @Test
    public void overviewShowsRemovalIssueChartAndLiveDataOrItsFailure() {
        workshopOfZhangwei();
        // Building the overview after workshopOfZhangwei means f1 is the loaded factory, which the
        // title check confirms.
        GJBaseActivity overview = (GJBaseActivity) Robolectric.buildActivity(OverviewHomeActivity.class).setup().get();
        RecyclerView list = overview.findViewById(R.id.list_lv);
        // The wait is on the inlet live-data header; once it is shown the progress hud must
        // already be hidden.
        waitUntil(() -> texts(list).contains("进水口实时数据"));
        assertFalse(overview.hud.isShowing());
        assertEquals("城东污水处理厂", overview.getActivityTitle());
        List<String> shown = texts(list);
        // Yesterday's phosphorus total and removal rate share one text joined by a newline; the
        // rate shows as 93.0%, with one decimal.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("299 Kg", "昨日含磷总量：321.5Kg\n去除率：93.0%",
                "6930.2 Kg", "今日问题处理情况", "出水口实时数据", "出水COD\nmg/L", "18.6", "出水总磷\nmg/L", "0.21",
                "进水COD\nmg/L", "286.4", "进水瞬时流量\nm³/h", "1650.8")));
        // Today's warnings, exceptions and maintenance of f1 in the stand-in: 3, 3, 1, of which 1, 0, 0 finished.
        String options = ((AAChartView) list.findViewById(R.id.bar_chart)).optionsJson;
        // Categories and both series are matched as separate JSON fragments, so the order of
        // series fields may vary but each array's order is fixed.
        assertTrue(options, options.contains("\"categories\":[\"预警\",\"异常\",\"维保\"]")
                && options.contains("\"name\":\"当日总量\"") && options.contains("\"data\":[3,3,1]")
                && options.contains("\"name\":\"已处理\"") && options.contains("\"data\":[1,0,0]"));

        // A failing step shows its message and hides the spinner.
        UserBean user = MyUtil.getUserBeanInDb();
        // An expired token is written back to the db, so the next overview's requests are
        // rejected.
        user.access_token = "expired";
        MyUtil.updateObjectToDb(user);
        // A one-element array lets the lambda given to toastOf hand the built activity out, since
        // a lambda can only capture effectively final locals.
        GJBaseActivity[] failing = new GJBaseActivity[1];
        assertEquals("登录已过期，请重新登录", toastOf(() ->
                failing[0] = (GJBaseActivity) Robolectric.buildActivity(OverviewHomeActivity.class).setup().get()));
        assertFalse(failing[0].hud.isShowing());
    }

    @Test
    public void overviewShowsARemovalRatioShort() {
        workshopOfZhangwei();
        // The first f1 record of yesterdayData gets removeHllRadio 0.57, which must show as 57.0%,
        // the ratio times 100 with one decimal.
        BackendServer.start().records("yesterdayData").stream().filter(r -> "f1".equals(r.get("factoryId"))).findFirst().get().put("removeHllRadio", 0.57);
        RecyclerView list = Robolectric.buildActivity(OverviewHomeActivity.class).setup().get().findViewById(R.id.list_lv);
        waitUntil(() -> texts(list).contains("进水口实时数据"));
        assertTrue(texts(list).toString(), texts(list).contains("昨日含磷总量：321.5Kg\n去除率：57.0%"));
    }

    @Test
    public void indexShowsCraftsAndLoadsTheSelectedOnesData() {
        workshopOfZhangwei();
        Activity index = Robolectric.buildActivity(IndexHomeActivity.class).setup().get();
        RecyclerView list = index.findViewById(R.id.list_lv);
        // The wait is on the selected craft's first data label, so both the craft rows and its
        // data have arrived.
        waitUntil(() -> texts(list).contains("进水COD\n(mg/L)"));
        // The craft of type 14567890 is left out; the first one is selected.
        assertEquals(Arrays.asList("粗格栅及进水泵房", "A²O生化池", "实时数据", "进水COD\n(mg/L)", "286.4",
                "进水氨氮\n(mg/L)", "32.8", "进水瞬时流量\n(m³/h)", "1650.8"), texts(list));
        // The selected craft's text is white; after another craft is selected, the deselected one
        // turns color4977FC.
        assertEquals(index.getColor(R.color.colorWhite), withText(list, "粗格栅及进水泵房").getCurrentTextColor());

        row(list, "A²O生化池").performClick();
        waitUntil(() -> texts(list).contains("出水pH"));
        // The second load asks getData for craftId c2, the id of the tapped A²O生化池.
        assertEquals("c2", BackendServer.start().lastRequest("business/api-a/factoryData/getData").params().get("craftId"));
        assertEquals(Arrays.asList("粗格栅及进水泵房", "A²O生化池", "实时数据", "出水COD\n(mg/L)", "18.6",
                "出水总磷\n(mg/L)", "0.21", "出水pH", "7.2"), texts(list));
        assertEquals(index.getColor(R.color.colorWhite), withText(list, "A²O生化池").getCurrentTextColor());
        assertEquals(index.getColor(R.color.color4977FC), withText(list, "粗格栅及进水泵房").getCurrentTextColor());
    }

    @Test
    public void galleryMeterShows32Of100() {
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        MeterView meter = gallery.findViewById(R.id.meter_view);
        // A delta of 0 demands exact floats: the gallery meter runs from 0 to 100 with value 32.
        assertEquals(0f, meter.min, 0f);
        assertEquals(100f, meter.max, 0f);
        assertEquals(32f, meter.value, 0f);
    }

    @Test
    public void chartFormattersGroupThousandsWithOneDecimal() {
        // 1234.56 rounds to one decimal as 1234.6, gains a comma every three digits, then a space
        // and $; the null entry, handler and axis arguments show the result depends on the value
        // alone.
        assertEquals("1,234.6 $", new MyValueFormatter().getFormattedValue(1234.56f, null, 0, null));
        assertEquals("1,234.6 $", new MyAxisValueFormatter().getFormattedValue(1234.56f, null));
    }
}
