package io.flutter.embedding.android;

/**
 * Stand-in for the Flutter embedding's FlutterActivityLaunchConfigs, written from this app's calls:
 * whether a Flutter page's window is opaque or lets what is behind it show through.
 */
public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode { opaque, transparent }
}
