/*
 * Covers the camera list with its factory switch and playback, and the device screens from crafts
 * to list, detail and alarms. Each test starts from workshopOfZhangwei and opens screens directly
 * or by starting the intents they queue. opened and assertOpens check the next intent's target.
 * assertOpens also checks the functionType ordinal and one id extra. ShadowMediaPlayer fakes
 * playback: media info is registered for the stream URL, and a create listener captures the player
 * the screen makes.
 */
package cn.valsavel.app;

import static cn.valsavel.app.WorkshopTest.workshopOfZhangwei;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmDetailActivity;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmListActivity;
import cn.valsavel.app.workshop.subfunctions.device.DeviceDetailActivity;
import cn.valsavel.app.workshop.subfunctions.device.DeviceHomeActivity;
import cn.valsavel.app.workshop.subfunctions.device.DeviceListActivity;
import cn.valsavel.app.workshop.subfunctions.video.VideoListActivity;
import cn.valsavel.app.workshop.subfunctions.video.VideoPlayActivity;
import cn.valsavel.stub.server.BackendServer;
import cn.valsavel.utils.baseactivity.GJBaseActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Cameras and their playback, devices. */
public class DeviceVideoTest extends AppHost {

    /**
     * Asserts the next queued intent targets className, then starts it and returns the new
     * activity. If nothing was queued, getComponent fails with NullPointerException.
     */
    static Activity opened(String className) {
        Intent intent = nextStarted();
        assertEquals(className, intent.getComponent().getClassName());
        return start(intent);
    }

    static void assertOpens(Intent intent, Class<?> screen, FunctionType type, String key, String id) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // functionType is compared by ordinal, so reordering FunctionType constants changes the
        // expected extra. The -1 default makes a missing extra fail.
        assertEquals(type.ordinal(), intent.getIntExtra("functionType", -1));
        assertEquals(id, intent.getStringExtra(key));
    }

    @Test
    public void videoListSwitchesFactoryAndPlaysTheTappedCamera() {
        workshopOfZhangwei();
        GJBaseActivity videos = (GJBaseActivity) Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView list = videos.findViewById(R.id.list_lv);
        waitUntil(() -> texts(list).size() == 5);
        assertEquals(Arrays.asList("预处理区", "粗格栅间", "进水泵房", "生化区", "A²O生化池"), texts(list));
        assertEquals(7, list.getChildCount());

        // Switching factory opens a dialog with its own list_lv, which is awaited at three
        // factories.
        withText(videos.getWindow().getDecorView(), "切换厂区").performClick();
        RecyclerView factories = ShadowDialog.getLatestDialog().findViewById(R.id.list_lv);
        waitUntil(() -> texts(factories).size() == 3);
        row(factories, "城西污水处理厂").performClick();
        // Waiting on exact equality makes sure the previous factory's rows are gone, not merely
        // that new ones were added.
        waitUntil(() -> texts(list).equals(Arrays.asList("沉淀区", "1号二沉池")));
        assertEquals("城西污水处理厂", videos.getActivityTitle());

        row(list, "1号二沉池").performClick();
        // Tapping a camera requests its play address by id. The media info is registered only
        // after that request has been seen.
        waitUntil(() -> BackendServer.start().lastRequest("business/api-a/videoDevice/play/9e0f1a2b3c4d4e5f8a9b0c1d2e3f4a5b") != null);
        String url = "rtsp://127.0.0.1:554/live/9e0f1a2b3c4d4e5f8a9b0c1d2e3f4a5b";
        // Without registered MediaInfo for this data source, ShadowMediaPlayer cannot prepare it.
        // The arguments are a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The listener captures whichever MediaPlayer the play screen creates, for the state
        // checks below.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        Activity play = next();
        assertEquals(VideoPlayActivity.class, play.getClass());
        assertEquals("1号二沉池", ((GJBaseActivity) play).getActivityTitle());
        // The platform makes the surface; the picture goes to it.
        SurfaceView surface = play.findViewById(R.id.surface_view);
        // Each registered SurfaceHolder callback gets surfaceCreated by hand, since no real
        // surface is made here.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        waitUntil(() -> shadowOf(player[0]).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(url), shadowOf(player[0]).getDataSource());
        // The private mSurfaceHolder field shows the player was given this surface's holder as its
        // display.
        assertSame(surface.getHolder(), ReflectionHelpers.getField(player[0], "mSurfaceHolder"));
    }

    @Test
    public void devicesLeadFromCraftsToListDetailAndAlarms() {
        workshopOfZhangwei();
        Activity home = Robolectric.buildActivity(DeviceHomeActivity.class).setup().get();
        RecyclerView crafts = home.findViewById(R.id.list_lv);
        // Crafts and functions arrive separately, so a row from each is awaited.
        waitUntil(() -> texts(crafts).contains("设备更换") && texts(crafts).contains("粗格栅及进水泵房"));
        // Each craft row shows its total and abnormal counts. Each function row shows total,
        // pending, in-progress and overdue counts.
        assertTrue(texts(row(crafts, "粗格栅及进水泵房")).containsAll(Arrays.asList("总：2", "异常：1")));
        assertTrue(texts(row(crafts, "设备异常")).containsAll(Arrays.asList("总：1", "待处理：1", "处理中：0", "超期：1")));
        assertTrue(texts(row(crafts, "设备维护")).containsAll(Arrays.asList("总：1", "待处理：0", "处理中：1", "超期：0")));
        row(crafts, "设备维护").performClick();
        Intent alarms = nextStarted();
        // The maintenance row opens the alarm list for factory f1 with the maintenance function
        // type.
        assertOpens(alarms, AlarmListActivity.class, FunctionType.LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE, "keyFactoryId", "f1");

        row(crafts, "粗格栅及进水泵房").performClick();
        GJBaseActivity devices = (GJBaseActivity) opened(DeviceListActivity.class.getName());
        RecyclerView list = devices.findViewById(R.id.list_lv);
        // The title is awaited too, since it arrives with the craft's data and not at creation.
        waitUntil(() -> texts(list).size() == 4 && "粗格栅及进水泵房".equals(devices.getActivityTitle()));
        assertEquals(Arrays.asList("1号潜水提升泵", "正常", "2号潜水提升泵", "异常"), texts(list));
        // Only an abnormal device's state leads to its exception.
        withText(row(list, "1号潜水提升泵"), "正常").performClick();
        // A null result proves the normal state started nothing.
        assertNull(nextStarted());
        withText(row(list, "2号潜水提升泵"), "异常").performClick();
        assertOpens(nextStarted(), AlarmDetailActivity.class, FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCEPTION, "aid", "v2");

        row(list, "1号潜水提升泵").performClick();
        Activity detail = opened(DeviceDetailActivity.class.getName());
        RecyclerView rows = detail.findViewById(R.id.list_lv);
        waitUntil(() -> texts(rows).contains("设备更换"));
        assertEquals("1号潜水提升泵", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        // The craft line joins the craft and the factory on two lines.
        assertEquals("工艺：粗格栅及进水泵房\n厂区：城东污水处理厂", ((TextView) detail.findViewById(R.id.craft_tv)).getText().toString());
        assertEquals(Arrays.asList("设备类型", "潜水泵", "最新更换时间", "2022-03-15 10:00:00", "使用寿命", "3650 天",
                "上次维保日期", "2024-04-20 09:00:00", "维保周期", "30 天", "设备维护人", "张伟", "维护期限", "12 天",
                "更换期限", "1550 天", "历史记录", "2024-04-20 10:00:00", "设备更换"), texts(rows));
        row(rows, "设备更换").performClick();
        // The history row opens the exchange record e5 in the alarm detail screen.
        assertOpens(nextStarted(), AlarmDetailActivity.class, FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCHANGE, "aid", "e5");
    }
}
