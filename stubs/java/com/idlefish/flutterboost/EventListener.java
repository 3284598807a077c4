package com.idlefish.flutterboost;

import java.util.Map;

/**
 * Stand-in for FlutterBoost's EventListener, written from this app's calls: receives the events
 * sent to native code under the key it was added for.
 */
public interface EventListener {
    void onEvent(String key, Map<Object, Object> args);
}
