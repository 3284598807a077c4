/*
 * Hosts Flutter pages that the delegate's pushFlutterRoute opens. Each instance is locked to
 * portrait, with an opaque window background and a transparent status bar colour. On creation it
 * may register a listener on the "baseNativeEvent" channel, at most once per application. Flutter
 * code uses that channel to report whether its page is on top and whether the user is still logged
 * in. A false login state becomes a local "log_out_action" broadcast for native code to act on.
 */
package cn.valsavel.app.flutterboost;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.valsavel.app.application.MyApplication;

import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.jaeger.library.StatusBarUtil;

import java.util.Map;

public class BaseFlutterBoostActivity extends FlutterBoostActivity {
    /**
     * Set by Flutter's "top" events and true until the first one arrives.
     */
    boolean isTop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF2F2F2));
        StatusBarUtil.setColorNoTranslucent(BaseFlutterBoostActivity.this, Color.argb(0,0,0,0));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        addEventListener();
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    noUpdate(msg.obj.toString());
                    break;
            }
        }
    };
    private long mExitTime;

    /**
     * The listener handle is kept on the application object, so only the first instance to reach
     * onCreate registers, and the callback stays bound to that instance.
     */
    private void addEventListener() {
        if (MyApplication.getInstance().eventListener == null) {
            MyApplication.getInstance().eventListener = FlutterBoost.instance().addEventListener("baseNativeEvent", new EventListener() {
                @Override
                public void onEvent(String name, Map<Object, Object> arguments) {
                    String action = (String) arguments.get("action");
                    if ("top".equals(action)) {
                        isTop = "yes".equals(arguments.get("top"));
                    } else if ("login".equals(action)) {
                        boolean status = (boolean) arguments.get("login");
                        // Only a logged-out report produces a broadcast; a true value does nothing
                        // here.
                        if (!status) {
                            Intent intent=new Intent("log_out_action");
                            intent.putExtra("type","broadcast_log_out");
                            sendBroadcast(intent);
                        }
                    }
                }
            });
        }
    }


    private void noUpdate(String jsonString) {
    }
}
