package com.idlefish.flutterboost;

/**
 * Stand-in for FlutterBoost's ListenerRemover, written from this app's calls: what addEventListener
 * returns; the app only keeps it to know that its listener is added.
 */
public interface ListenerRemover {
}
