package cn.valsavel.app.workshop.subfunctions.video;

import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import cn.valsavel.app.R;
import cn.valsavel.utils.baseactivity.GJBaseActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_play)
public class VideoPlayActivity extends GJBaseActivity {
    /**
     * Intent extra keys shared with VideoListActivity.
     */
    public static final String keyUrl = "keyUrl";
    public static final String keyTitle = "keyTitle";

    @ViewInject(R.id.surface_view)
    private SurfaceView mVideoSurface;

    private String playUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are set by VideoListActivity; a missing extra gives null.
        playUrl = getIntent().getStringExtra(keyUrl);
        setActivityTitle(getIntent().getStringExtra(keyTitle));
        ArrayList<String> options = new ArrayList<>();
        options.add("--rtsp-tcp");
        options.add("--network-caching=300");
        options.add("--rtsp-caching=300");

        play(playUrl);
    }

    private void play(String playUrl) {

    }

    @Override
    protected void onDestroy() {
        Log.i("gj_app","onDestroy");
        super.onDestroy();
    }

}
