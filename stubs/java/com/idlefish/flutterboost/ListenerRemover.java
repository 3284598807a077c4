package com.idlefish.flutterboost;

/**
 * Stand-in for FlutterBoost's ListenerRemover, written from this app's calls: removes the event
 * listener it was returned for.
 */
public interface ListenerRemover {
    void remove();
}
