package io.flutter.embedding.engine;

/**
 * Stand-in for the Flutter engine's FlutterEngine, written from this app's calls: the engine is a
 * host program that cannot run here, so this only stands for the started engine handed to
 * FlutterBoost's start callback.
 */
public class FlutterEngine {
}
