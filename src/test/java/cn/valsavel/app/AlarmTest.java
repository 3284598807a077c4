/*
 * Robolectric tests for the alarm, warning and exception screens, driven as a user would drive
 * them and checked against the backend stub. Each test logs in through AppHost, opens a screen by
 * intent and reads it as one string of visible texts joined by "|". It taps rows found by a
 * substring of that text and waits for server replies by running the main looper. Results are
 * checked on screen, in the parameters of the stub's last request to a path, and in the records
 * the stub holds. Every screen started through the start and next here is listed in hosted and
 * destroyed after the test.
 */
package cn.valsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.model.BaseEvent;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmDealProgressActivity;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmDetailActivity;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmExceptionAddActivity;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmListActivity;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmUpdateActivity;
import cn.valsavel.stub.server.BackendServer;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.HttpUtil;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.LEUtil;
import cn.valsavel.utils.view.photoview.LEPhotoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.slider.Slider;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Alarm and exception lists, details, handling, reporting and handling records. */
public class AlarmTest extends AppHost {
    /**
     * List endpoint for every type except the alarm type, which reads warningData/list instead;
     * the status, type and maintainType parameters tell the types apart.
     */
    private static final String EXC_LIST = "business/api-a/excTypeDevice/list";
    /**
     * Static because the static start and next add to it; it is emptied after each test, so it
     * only ever holds the current test's screens.
     */
    private static final List<Activity> hosted = new ArrayList<>();

    // The screens stay registered for "refresh" until destroyed: they end with the test, as with the process.
    public static Activity start(Intent intent) {
        // This hides AppHost.start rather than overriding it, since static calls bind at compile
        // time.
        Activity a = AppHost.start(intent);
        hosted.add(a);
        return a;
    }

    /**
     * AppHost.next calls AppHost.start directly, so a screen opened through it would skip the
     * hosted list; this wrapper records it as well.
     */
    public static Activity next() {
        Activity a = AppHost.next();
        hosted.add(a);
        return a;
    }

    @After
    public void destroyScreens() {
        // Goes straight through the instrumentation, so onDestroy runs even though the screen was
        // never paused or stopped by a controller.
        for (Activity a : hosted) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        hosted.clear();
    }

    // ---- reading and acting on the screens ----

    private static RecyclerView list(Activity a) {
        // The tall layout binds every row of the list as a child view, which the text search below
        // needs, since it walks children and not adapter data.
        return laid(a.findViewById(R.id.list_lv));
    }

    /** The visible texts of the view, each followed by "|". */
    private static String text(View v) {
        // GONE and INVISIBLE views both add nothing, so hidden buttons and rows cannot match a
        // search.
        if (v.getVisibility() != View.VISIBLE) return "";
        // An empty EditText adds nothing, because its hint is not text, while an empty plain
        // TextView still adds "|". For example, an unfilled title row gives "标题|", not "标题||".
        if (v instanceof TextView) return ((TextView) v).getText().length() == 0 && v instanceof EditText ? "" : ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Children are walked depth first in layout order, so the expected strings in the tests
        // follow each row's view tree.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static String shown(Activity a) {
        return text(list(a));
    }

    private static View row(Activity a, String s) {
        RecyclerView rv = list(a);
        // Matching is by substring and the first child wins, so a short key such as "2" picks the
        // earliest row whose text contains it anywhere.
        for (int i = 0; i < rv.getChildCount(); i++) if (text(rv.getChildAt(i)).contains(s)) return rv.getChildAt(i);
        // The failure message carries the whole list's text, showing what was on screen instead.
        throw new AssertionError(s + " not in " + text(rv));
    }

    private static List<?> data(Activity a) {
        // The adapter's backing list fills as soon as a reply is applied, before any layout, which
        // is why waits count it rather than rows on screen.
        return ((BaseQuickAdapter<?, ?>) list(a).getAdapter()).getData();
    }

    /** The shown title-bar button with this text, or null. */
    private static View titleButton(Activity a, String s) {
        ViewGroup bar = a.findViewById(R.id.title_view);
        // The match is exact, text plus "|", and a hidden button yields "", so a button present
        // but not shown also gives null.
        for (int i = 0; i < bar.getChildCount(); i++) if (text(bar.getChildAt(i)).equals(s + "|")) return bar.getChildAt(i);
        return null;
    }

    private static String title(Activity a) {
        return ((GJBaseActivity) a).getActivityTitle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The root itself counts, and the search is depth first, returning the first view of the
        // type.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private static Activity open(Class<? extends Activity> screen, FunctionType type, String aid) {
        // The type travels as its ordinal, so the screen must map it back in the same enum order.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("functionType", type.ordinal());
        // Without an aid, the list form gets the logged-in user's factory id, which is null before
        // login() returns, so open must come after it; with an aid, only the record id is sent.
        return start(aid == null ? i.putExtra("keyFactoryId", MyApplication.getInstance().factoryModel.id) : i.putExtra("aid", aid));
    }

    /** Logs in and waits for the user's factory, which the app loads after the login. */
    private static Activity login(String name, String password) {
        Activity main = loginAs(name, password);
        // loginAs returns as soon as the next screen starts, but the factory arrives by a later
        // request, and open reads it.
        waitUntil(() -> MyApplication.getInstance().factoryModel != null);
        return main;
    }

    /** The list's pull-down refresh has ended. */
    private static boolean refreshed(Activity list) {
        // None means neither a pull-down refresh nor a load-more is running, so the list's last
        // request has been answered.
        return ((SmartRefreshLayout) list.findViewById(R.id.refresh_layout)).getState() == RefreshState.None;
    }

    private static Object last(String path) {
        // Tests compare the returned object by identity with an earlier one to see that a new
        // request to the path was made.
        return BackendServer.start().lastRequest(path);
    }

    private static String param(String path, String key) {
        // Throws NullPointerException if the path was never requested, since params() is called on
        // the result.
        return BackendServer.start().lastRequest(path).params().get(key);
    }

    private static void assertOpened(Class<?> screen, String aid) {
        // Hosts the next started intent, so the screen must already have been started by the
        // preceding tap.
        Activity a = next();
        assertEquals(screen, a.getClass());
        assertEquals(aid, a.getIntent().getStringExtra("aid"));
    }

    private static String submit(Activity a) {
        // Each submit in these tests either fails a form check or succeeds, and both show a toast,
        // so waiting for a new toast cannot hang on a valid step.
        return toastOf(() -> tapFound(() -> row(a, "提交")));
    }

    /** Back from a screen: Android resumes the one below it. */
    private static void resume(Activity a) {
        // Robolectric does not resume the screen below when a picker finishes; the form shows a
        // picked value only after its onResume runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    /** Adds a photo as the gallery does: tap the grid's add cell, pick a file. */
    private static void addPhoto(Activity a) throws Exception {
        LEPhotoView grid = row(a, "附件").findViewById(R.id.photo_view);
        // The grid's last cell is its add cell, so the position is the count minus one; tapping it
        // sets the static result listener used below.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        File f = new File(a.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 4x4 JPEG, so the upload sends an actual file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(f.getPath());
        media.setRealPath(f.getPath());
        // Delivering the result straight to the listener stands in for the gallery returning a
        // pick.
        PictureSelectionConfig.listener.onResult(List.of(media));
        // Drops the gallery intent the tap started, so the next call to next() gets the screen
        // started after it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void listShowsEachStatusPagesAndLeadsOn() {
        Activity main = login("zhangwei", "123456");
        // 20 more pending events of the factory, so that 待处理 has two pages.
        AtomicInteger done = new AtomicInteger();
        // Type 1 is the event type, the same value the event list sends as its type parameter;
        // with the seeded pending event this makes 21, one more than the page size of 20.
        for (int i = 0; i < 20; i++) {
            Map<String, Object> m = new HashMap<>(Map.of("title", "巡查记录" + i, "type", 1));
            HttpUtil.getInstance(main).post("business/api-a/excTypeDevice", m, new MyHttpListener(main, false) {
                @Override
                public void onRes(ResultBean r) {
                    done.incrementAndGet();
                }
            });
        }
        // The posts answer on the main looper, so the count is waited on rather than assumed.
        waitUntil(() -> done.get() == 20);

        Activity list = open(AlarmListActivity.class, FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION, null);
        waitUntil(() -> data(list).size() == 20);
        assertEquals("事件异常记录", title(list));
        ((SmartRefreshLayout) list.findViewById(R.id.refresh_layout)).autoLoadMore();
        // The second page holds the one remaining item: 20 plus 1 gives 21, and the request
        // carries pageNum 2.
        waitUntil(() -> data(list).size() == 21 && refreshed(list));
        assertEquals("2", param(EXC_LIST, "pageNum"));
        assertTrue(shown(list).contains("进水渠漂浮物堆积|负责人|张伟|异常状态|待处理|异常等级|2|处理时限|24|"));

        // A "refresh" reloads the shown status from its first page.
        BackendServer.start().record("exceptions", "e1").put("status", 3);
        // Any screen still registered reloads on this event, so e1's new status 3 drops it from
        // the pending page.
        EventBus.getDefault().post(new BaseEvent("refresh"));
        // The reload starts again from page 1, so only the 20 added events remain, all on one
        // page.
        waitUntil(() -> "1".equals(param(EXC_LIST, "pageNum")) && data(list).size() == 20 && refreshed(list));
        assertFalse(shown(list).contains("进水渠漂浮物堆积"));

        // 处理中: the event being handled, with its progress and 处理 for a leader.
        tap(((ViewGroup) list.findViewById(R.id.segment)).getChildAt(1));
        // Segment index 1 maps to status 2, being handled; index 2 maps to status 3.
        waitUntil(() -> "2".equals(param(EXC_LIST, "status")) && data(list).size() == 1 && refreshed(list));
        assertTrue(shown(list).contains("出水总磷接近排放限值|负责人|张伟、李娜|异常状态|处理中|异常等级|1|处理时限|48|50%|处理|"));
        // update_tv is the row's 处理 button, which opens the update screen, while a tap on the row
        // itself opens the detail.
        tapFound(() -> row(list, "出水总磷").findViewById(R.id.update_tv));
        assertOpened(AlarmUpdateActivity.class, "e2");
        tapFound(() -> row(list, "出水总磷"));
        assertOpened(AlarmDetailActivity.class, "e2");

        // 已处理: e1 now.
        tap(((ViewGroup) list.findViewById(R.id.segment)).getChildAt(2));
        waitUntil(() -> "3".equals(param(EXC_LIST, "status")) && data(list).size() == 1 && refreshed(list));
        assertTrue(shown(list).contains("进水渠漂浮物堆积|"));

        // 上报 starts the report screen with the same type ordinal the list was opened with.
        tap(titleButton(list, "上报"));
        Activity add = next();
        assertEquals(AlarmExceptionAddActivity.class, add.getClass());
        assertEquals(FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION.ordinal(), add.getIntent().getIntExtra("functionType", -1));
    }

    @Test
    public void eachTypeListsFromItsEndpointWithItsParams() {
        login("zhangwei", "123456");
        // type, segment to show, request params, a row it shows
        Object[][] cases = {
                {FunctionType.LE_FUNCTION_TYPE_ALARM, 0, "status=1 type=null maintainType=null", "2号潜水提升泵运行电流超出上限|负责人|张伟|预警类型|电流超限|"},
                {FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION, 0, "status=1 type=1 maintainType=null", "进水渠漂浮物堆积|"},
                {FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCEPTION, 0, "status=1 type=0 maintainType=0", "2号提升泵异响|负责人|张伟|"},
                {FunctionType.LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE, 1, "status=2 type=0 maintainType=1", "鼓风机季度保养|负责人|张伟、李娜|状态|处理中|设备名称|1号曝气鼓风机|处理时限|7 天|"},
                {FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCHANGE, 2, "status=3 type=0 maintainType=2", "1号提升泵机械密封更换|"},
                {FunctionType.LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION, 0, "status=new type=3 maintainType=null", "巡检发现护栏松动|"},
        };
        // Each case opens a fresh list; segment 0 is the one shown on opening, so only later
        // segments need a tap and a second request.
        for (Object[] c : cases) {
            FunctionType type = (FunctionType) c[0];
            String path = type == FunctionType.LE_FUNCTION_TYPE_ALARM ? "business/api-a/warningData/list" : EXC_LIST;
            // Taken before the screen opens, so the wait below can tell the new request from an
            // earlier test case's by identity.
            Object before = last(path);
            Activity list = open(AlarmListActivity.class, type, null);
            waitUntil(() -> last(path) != before && refreshed(list));
            if ((int) c[1] > 0) {
                Object first = last(path);
                tap(((ViewGroup) list.findViewById(R.id.segment)).getChildAt((int) c[1]));
                waitUntil(() -> last(path) != first && refreshed(list));
            }
            // Absent parameters print as "null", so the expected strings also pin which parameters
            // are not sent.
            String sent = "status=" + param(path, "status") + " type=" + param(path, "type") + " maintainType=" + param(path, "maintainType");
            assertEquals(type + "", c[2], sent);
            assertEquals("f1", param(path, "factoryId"));
            assertEquals("20", param(path, "pageSize"));
            assertTrue(type + ": " + shown(list), shown(list).contains((String) c[3]));
            // Only the event and device exception lists offer 上报; every other type must have no
            // such button.
            boolean report = type == FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION || type == FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCEPTION;
            assertEquals(type + "", report, titleButton(list, "上报") != null);
        }
    }

    @Test
    public void detailOfEachTypeShowsItsRowsAndActions() {
        login("zhangwei", "123456");
        // type, id, rows it shows, 开始处理 shown, 处理记录 shown
        Object[][] cases = {
                {FunctionType.LE_FUNCTION_TYPE_ALARM, "w1", "2号潜水提升泵电流超限|0%|预警编号|YJ20240501001|预警等级|1|", true, false},
                {FunctionType.LE_FUNCTION_TYPE_DATA_EXCEPTION, "x1", "异常编号|SJ20240501001|异常类型|溶解氧超标|", false, false},
                {FunctionType.LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION, "e6", "巡检发现护栏松动|0%|巡检点|生化池东侧走道|", true, false},
                {FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCEPTION, "e3", "异常等级|1级预警|负责人|张伟|处理状态|待处理|处理时限|4小时|", true, false},
                {FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION, "e2", "出水总磷接近排放限值|50%|", false, true},
                {FunctionType.LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE, "e4", "设备保养信息|鼓风机季度保养|30%|编号|WH20240501004|厂区|城东污水处理厂|所属工艺|A²O生化池|生产设备|1号曝气鼓风机|维护人|张伟、李娜|维护周期(天)|90|", false, true},
                {FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCHANGE, "e5", "设备更换信息|1号提升泵机械密封更换|100%|", false, true},
        };
        for (Object[] c : cases) {
            Activity detail = open(AlarmDetailActivity.class, (FunctionType) c[0], (String) c[1]);
            // The detail rows come from one reply, so a non-empty adapter means the whole detail
            // has arrived.
            waitUntil(() -> !data(detail).isEmpty());
            assertTrue(c[0] + ": " + shown(detail), shown(detail).contains((String) c[2]));
            // 开始处理 is checked as the last row, so its presence is tested by the end of the text.
            assertEquals(c[0] + "", c[3], shown(detail).endsWith("开始处理|"));
            assertEquals(c[0] + "", c[4], titleButton(detail, "处理记录") != null);
            if ((boolean) c[3]) {
                tapFound(() -> row(detail, "开始处理"));
                assertOpened(AlarmUpdateActivity.class, (String) c[1]);
            }
            if ((boolean) c[4]) {
                tap(titleButton(detail, "处理记录"));
                assertOpened(AlarmDealProgressActivity.class, (String) c[1]);
            }
        }
    }

    @Test
    public void handleRightsNeedTheUserAmongTheLeaders() {
        // lina's id is u2, as the assertions below require.
        login("lina", "admin888");
        // The id must equal one whole entry of the comma-separated leaders, so "u12,u22" does not
        // grant u2, and null grants nothing.
        assertTrue(LEUtil.hasHandleRights("u1,u2"));
        assertTrue(LEUtil.hasHandleRights("u2"));
        assertFalse(LEUtil.hasHandleRights("u1"));
        assertFalse(LEUtil.hasHandleRights("u12,u22"));
        assertFalse(LEUtil.hasHandleRights(null));
        // w1 waits for u1 only: no 开始处理 for u2.
        Activity detail = open(AlarmDetailActivity.class, FunctionType.LE_FUNCTION_TYPE_ALARM, "w1");
        waitUntil(() -> !data(detail).isEmpty());
        assertFalse(shown(detail).contains("开始处理"));
    }

    @Test
    public void handlingAnAlarmUploadsPhotosUpdatesItAndReloadsTheList() throws Exception {
        login("zhangwei", "123456");
        Activity list = open(AlarmListActivity.class, FunctionType.LE_FUNCTION_TYPE_ALARM, null);
        waitUntil(() -> !data(list).isEmpty());
        tapFound(() -> row(list, "2号潜水提升泵运行电流超出上限"));
        Activity detail = next();
        waitUntil(() -> !data(detail).isEmpty());
        tapFound(() -> row(detail, "开始处理"));
        Activity update = next();
        waitUntil(() -> !data(update).isEmpty());
        // The form starts empty and at 0%, with the device name as its first row.
        assertTrue(shown(update), shown(update).startsWith("2号潜水提升泵|标题|处理进度|0%|描述|附件|添加图片|提交|"));

        // Each submit fails on the first empty row, in order: title, progress, description,
        // attachment.
        assertEquals("请输入标题", submit(update));
        ((EditText) row(update, "标题").findViewById(R.id.et)).setText("更换电机轴承");
        assertEquals("请选择处理进度", submit(update));
        ((Slider) row(update, "处理进度").findViewById(R.id.slider)).setValue(60f);
        assertTrue(shown(update).contains("处理进度|60%|"));
        assertEquals("请输入描述", submit(update));
        ((EditText) row(update, "描述").findViewById(R.id.et)).setText("轴承磨损，已更换");
        assertEquals("请上传附件", submit(update));
        addPhoto(update);

        Object listRequest = last("business/api-a/warningData/list");
        // After all four rows are filled, the submit uploads the photo, posts the handling record
        // and updates the warning, then closes the screen.
        assertEquals("更新成功！", submit(update));
        assertTrue(update.isFinishing());
        Map<String, Object> w1 = BackendServer.start().record("warnings", "w1");
        // The slider's 60 becomes the progress, and the status moves to 2, being handled.
        assertEquals("60 2", w1.get("progress") + " " + w1.get("status"));
        Map<String, Object> h = BackendServer.start().records("warningHandles").get(0);
        assertEquals("w1 更换电机轴承 轴承磨损，已更换 1", h.get("dataId") + " " + h.get("title") + " " + h.get("remark") + " " + ((List<?>) h.get("imgs")).size());
        // The list reloads: w1 is no longer pending.
        waitUntil(() -> last("business/api-a/warningData/list") != listRequest && !shown(list).contains("运行电流超出上限"));
    }

    /** Fills the report form row by row; each submit before a row is filled shows that row's placeholder. */
    private static void fillAndSubmit(Activity add, boolean event) throws Exception {
        // The form's rows come from the adapter, so they must exist before the first submit.
        waitUntil(() -> !data(add).isEmpty());
        assertEquals("请输入标题", submit(add));
        ((EditText) row(add, "标题").findViewById(R.id.et)).setText("曝气管破裂");

        assertEquals("请选择发现异常时间", submit(add));
        tapFound(() -> row(add, "发现异常时间"));
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May, shown as 2024-05-02.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2024, 4, 2);
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(10);
        time.setMinute(30);
        // The picker's button bar is the first child of the DatePicker's parent, and its third
        // child confirms.
        ViewGroup bar = (ViewGroup) ((ViewGroup) find(picker.getWindow().getDecorView(), DatePicker.class).getParent()).getChildAt(0);
        bar.getChildAt(2).performClick(); // 确定
        assertTrue(shown(add).contains("发现异常时间|2024-05-02 10:30:00|"));

        assertEquals("请输入异常内容", submit(add));
        ((EditText) row(add, "异常内容").findViewById(R.id.et)).setText("东侧曝气管漏气");

        assertEquals("请选择异常等级", submit(add));
        tapFound(() -> row(add, "异常等级"));
        Activity levels = next();
        // The level picker lists three levels; picking "2" takes the first row containing that
        // text.
        waitUntil(() -> data(levels).size() == 3);
        assertEquals("请选择异常等级", title(levels));
        tapFound(() -> row(levels, "2"));
        assertTrue(levels.isFinishing());
        resume(add);
        assertTrue(shown(add).contains("异常等级|2|"));

        assertEquals("请选择异常推送方式", submit(add));
        View push = row(add, "异常推送方式");
        // The push options load after the form opens; the third checkbox showing means all three
        // are there.
        waitUntil(() -> push.findViewById(R.id.cb2).getVisibility() == View.VISIBLE);
        assertEquals("APP推送|短信|电话|", text(push).replace("异常推送方式|", ""));
        ((CheckBox) push.findViewById(R.id.cb0)).setChecked(true);
        ((CheckBox) push.findViewById(R.id.cb2)).setChecked(true);

        assertEquals("请选择异常负责人", submit(add));
        tapFound(() -> row(add, "异常负责人"));
        Activity persons = next();
        waitUntil(() -> data(persons).size() == 3);
        // Confirming with nobody chosen shows the picker's own placeholder and keeps it open.
        assertEquals("请选择异常负责人", toastOf(() -> tap(titleButton(persons, "确定"))));
        tapFound(() -> row(persons, "张伟"));
        tapFound(() -> row(persons, "李娜"));
        tap(titleButton(persons, "确定"));
        assertTrue(persons.isFinishing());
        resume(add);
        assertTrue(shown(add).contains("异常负责人|张伟、李娜|"));

        // An event needs only a process area, while a device problem picks an area and then a
        // device in that area, which closes both pickers.
        String craftRow = event ? "所属工艺" : "异常设备";
        assertEquals(event ? "请选择所属工艺" : "请选择异常设备", submit(add));
        tapFound(() -> row(add, craftRow));
        Activity crafts = next();
        waitUntil(() -> !data(crafts).isEmpty());
        // The area picker asks for the logged-in user's factory, f1.
        assertEquals("f1", param("business/api-a/factoryCraft/all", "facId"));
        tapFound(() -> row(crafts, "预处理区-粗格栅及进水泵房"));
        if (!event) {
            Activity devices = next();
            waitUntil(() -> data(devices).size() == 2);
            // The device picker asks for the devices of the picked area, c1.
            assertEquals("c1", param("business/api-a/factoryDevice/list", "craftId"));
            tapFound(() -> row(devices, "2号潜水提升泵"));
            assertTrue(devices.isFinishing());
        }
        assertTrue(crafts.isFinishing());
        resume(add);
        assertTrue(shown(add), shown(add).contains(craftRow + "|" + (event ? "预处理区-粗格栅及进水泵房|" : "2号潜水提升泵|")));

        assertEquals("请上传附件", submit(add));
        addPhoto(add);
        assertEquals("操作成功！", submit(add));
        assertTrue(add.isFinishing());
    }

    @Test
    public void reportingADeviceExceptionCreatesItWithTheChosenValues() throws Exception {
        login("zhangwei", "123456");
        Activity list = open(AlarmListActivity.class, FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCEPTION, null);
        waitUntil(() -> data(list).size() == 1);
        tap(titleButton(list, "上报"));
        Activity add = next();
        assertEquals("设备问题", title(add));
        fillAndSubmit(add, false);

        Map<String, Object> e = BackendServer.start().records("exceptions").get(0);
        // The chosen values reach the stored record as ids: level 2 as r2, 张伟 and 李娜 as u1 and u2,
        // the pump as v2, with type 0 for a device problem.
        assertEquals("曝气管破裂 0 r2 12 [\"u1\",\"u2\"] [\"1\",\"3\"] v2 c1 f1 2024-05-02 10:30:00 1", e.get("title") + " " + e.get("type") + " "
                + e.get("level") + " " + e.get("handleTime") + " " + e.get("noticePerson") + " " + e.get("noticeMethod") + " "
                + e.get("facDeviceId") + " " + e.get("craftId") + " " + e.get("factoryId") + " " + e.get("exceptionTime") + " "
                + ((List<?>) e.get("imgs")).size());

        // It shows in the list, and its detail shows the photo, which opens in the preview.
        waitUntil(() -> data(list).size() == 2);
        tapFound(() -> row(list, "曝气管破裂"));
        Activity detail = next();
        waitUntil(() -> !data(detail).isEmpty());
        LEPhotoView photos = row(detail, "附件").findViewById(R.id.photo_view);
        assertEquals(1, photos.getAdapter().getCount());
        // The photo's first id names its download path; waiting for that request means the grid's
        // image has been fetched before the preview opens.
        String file = "files/" + ((List<?>) e.get("ids")).get(0);
        waitUntil(() -> last(file) != null);
        photos.performItemClick(null, 0, 0);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // The preview pages through the record's photos, one here.
        assertEquals(1, find(preview.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount());
    }

    @Test
    public void reportingAnEventEndsWithTheCraftAndItsFactory() throws Exception {
        login("zhangwei", "123456");
        Activity add = start(new Intent(RuntimeEnvironment.getApplication(), AlarmExceptionAddActivity.class)
                .putExtra("functionType", FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION.ordinal()));
        assertEquals("异常上报", title(add));
        fillAndSubmit(add, true);
        Map<String, Object> e = BackendServer.start().records("exceptions").get(0);
        // An event report stores type 1 with the area and factory and no device.
        assertEquals("1 c1 f1 null", e.get("type") + " " + e.get("craftId") + " " + e.get("factoryId") + " " + e.get("facDeviceId"));
    }

    @Test
    public void handlingRecordsShowSixRowsEachAndOfferAnUpdate() {
        login("zhangwei", "123456");
        Activity records = open(AlarmDealProgressActivity.class, FunctionType.LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE, "e4");
        // One leading item plus six rows per record: one record gives 7 items, two give 13.
        waitUntil(() -> data(records).size() == 7);
        assertEquals("e4", param("business/api-a/deviceMaintain/all", "excId"));
        // The follow-up time is read from the stub's record, so the expected text does not depend
        // on when the seed was made.
        assertTrue(shown(records), shown(records).contains("更换空气滤芯|跟进时间|" + BackendServer.start().record("deviceMaintains", "m2").get("createTime")
                + "|跟进人员|张伟|处理进度|30%|处理备注|滤芯已更换，待检查皮带|附件|"));
        tap(titleButton(records, "更新"));
        assertOpened(AlarmUpdateActivity.class, "e4");

        // An alarm's records come from warningHandle/all; one that is done offers no update.
        Activity done = open(AlarmDealProgressActivity.class, FunctionType.LE_FUNCTION_TYPE_ALARM, "w3");
        waitUntil(() -> data(done).size() == 7);
        assertEquals("w3", param("business/api-a/warningHandle/all", "dataId"));
        assertTrue(shown(done).startsWith("1号潜水提升泵轴承温度偏高|更换润滑脂|"));
        assertNull(titleButton(done, "更新"));
    }

    @Test
    public void aRecordWithoutRemarkShowsNoneWhereItsRowTakesAnotherRecordsView() {
        login("zhangwei", "123456");
        // Moves m3 under e4 and removes its remark, giving e4 a second record whose remark row
        // must show empty.
        Map<String, Object> m3 = BackendServer.start().record("deviceMaintains", "m3");
        m3.put("excId", "e4");
        m3.remove("remark");
        Activity records = open(AlarmDealProgressActivity.class, FunctionType.LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE, "e4");
        RecyclerView list = records.findViewById(R.id.list_lv);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 13);
        // A short list scrolled down: the second record's remark row takes the first one's view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
        while (list.findViewHolderForAdapterPosition(11) == null) list.scrollBy(0, 50);
        // An empty text shows the rebound view does not carry over the first record's remark.
        assertEquals("", ((EditText) list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.et)).getText().toString());
    }
}
