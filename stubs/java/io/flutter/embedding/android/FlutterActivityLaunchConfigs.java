package io.flutter.embedding.android;

/**
 * Stand-in for the Flutter embedding's FlutterActivityLaunchConfigs, written from this app's calls:
 * the background mode a Flutter page is opened with.
 */
public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode { transparent }
}
