/*
 * Plays one network video stream whose address and title arrive as intent extras. onCreate reads
 * them, sets the title and calls play. play builds a MediaPlayer, attaches it to the surface
 * holder once the surface exists, and starts playback when asynchronous preparation finishes.
 * onDestroy releases the player and clears the field, and the surface callback checks that field
 * before it touches the player.
 */
package cn.valsavel.app.workshop.subfunctions.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.valsavel.app.R;
import cn.valsavel.utils.baseactivity.GJBaseActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_play)
public class VideoPlayActivity extends GJBaseActivity {
    /**
     * Extra keys that VideoListActivity uses when it starts this screen.
     */
    public static final String keyUrl = "keyUrl";
    public static final String keyTitle = "keyTitle";

    @ViewInject(R.id.surface_view)
    private SurfaceView mVideoSurface;

    private String playUrl;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playUrl = getIntent().getStringExtra(keyUrl);
        setActivityTitle(getIntent().getStringExtra(keyTitle));
        ArrayList<String> options = new ArrayList<>();
        options.add("--rtsp-tcp");
        options.add("--network-caching=300");
        options.add("--rtsp-caching=300");

        play(playUrl);
    }

    /**
     * Plays the stream with the platform's MediaPlayer; the picture goes to surface_view once its
     * surface exists.
     */
    private void play(String playUrl) {
        mediaPlayer = new MediaPlayer();
        mVideoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The window goes after onDestroy, which has released the player.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        // Start waits for the prepared callback because prepareAsync returns before the stream is
        // ready to play.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(playUrl);
            // prepareAsync keeps network buffering off the main thread; errors raised after this
            // point never reach the catch below.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Only an IOException from setDataSource or prepareAsync lands here, and it is shown
            // as a playback-failed message.
            showError("视频播放失败");
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("gj_app","onDestroy");
        if (mediaPlayer != null) {
            // Release frees the player's native resources, and nulling the field stops later
            // callbacks from using a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

}
