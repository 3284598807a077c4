package com.idlefish.flutterboost;

/**
 * Stand-in for FlutterBoost's FlutterBoostDelegate, written from this app's calls: the app's
 * router, asked to open native pages and Flutter pages.
 */
public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
