package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for FlutterBoost's FlutterBoost, written from this app's calls. The Flutter engine is a
 * host program, so this keeps the native side only: open() hands the route to the delegate, events
 * sent to native reach the listeners of their key, and currentActivity() is the top activity, kept
 * from the application's activity lifecycle.
 */
public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private FlutterBoostDelegate delegate;
    /** Live activities, the most recently created or resumed last. */
    private final LinkedList<Activity> activities = new LinkedList<>();
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /** Starts anew for the application: the delegate routes, the engine is handed to callback. */
    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        activities.clear();
        listeners.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            // The other states leave the order as it is.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        callback.onStart(new FlutterEngine());
    }

    /** The top activity: the last created or resumed one that is not destroyed; null if none. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    /** Opens a Flutter page: the delegate starts its container. */
    public void open(FlutterBoostRouteOptions options) {
        delegate.pushFlutterRoute(options);
    }

    public ListenerRemover addEventListener(String key, EventListener listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
        return new ListenerRemover() {
        };
    }

    /** An event from a Flutter page to native code: every listener of key receives it. */
    public void sendEventToNative(String key, Map<Object, Object> args) {
        List<EventListener> list = listeners.get(key);
        if (list != null) {
            for (EventListener listener : new ArrayList<>(list)) {
                listener.onEvent(key, args);
            }
        }
    }
}
