/*
 * Routes page pushes requested through FlutterBoost. Native pages open as Android activities
 * started from FlutterBoost's current activity. Flutter pages open in a new
 * BaseFlutterBoostActivity that reuses the cached engine.
 */
package cn.valsavel.app.flutterboost;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.valsavel.app.messages.MessageListActivity;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.Map;

public class MyFlutterBoostDelegate implements FlutterBoostDelegate {
    @Override
    public void pushNativeRoute(FlutterBoostRouteOptions options) {
        String pageName = options.pageName();
        Map params = options.arguments();
        Log.i("gj_app", "pageName = " + pageName + ", arguments = " + params);
        //跳转到native
        Activity activity = FlutterBoost.instance().currentActivity();

        // Only this page name maps to a native screen; any other name is logged above and then
        // ignored.
        if ("kPageSystemMsg".equals(pageName)) {
            Intent intent = new Intent(activity, MessageListActivity.class);
            // The type and the "system messages" title tell MessageListActivity which list to
            // show.
            intent.putExtra(MessageListActivity.keyType, "6");
            intent.putExtra(MessageListActivity.keyTitle, "系统消息");
            activity.startActivity(intent);
        }
    }

    @Override
    public void pushFlutterRoute(FlutterBoostRouteOptions options) {
        // Reusing the cached engine and keeping it alive when the activity finishes lets pushed
        // pages share one engine. uniqueId and pageName select the Flutter route, and the
        // arguments are passed as its parameters.
        FlutterBoostActivity.CachedEngineIntentBuilder builder = new FlutterBoostActivity.CachedEngineIntentBuilder(BaseFlutterBoostActivity.class)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .destroyEngineWithActivity(false)
                .uniqueId(options.uniqueId())
                .url(options.pageName())
                .urlParams(options.arguments());
        Intent intent = builder.build(FlutterBoost.instance().currentActivity());
        FlutterBoost.instance().currentActivity().startActivity(intent);
    }
}
