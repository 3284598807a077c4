/*
 * Shows a Flutter page with the same portrait lock, opaque window background and transparent
 * status bar colour as BaseFlutterBoostActivity, but registers no event listener of its own.
 */
package cn.valsavel.app.flutterboost;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.jaeger.library.StatusBarUtil;

public class SubFlutterBoostActivity extends FlutterBoostActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF2F2F2));
        StatusBarUtil.setColorNoTranslucent(SubFlutterBoostActivity.this, Color.argb(0,0,0,0));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


}
