package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler, written from this app's calls: only the type that
 * value formatters receive (the app draws no MPAndroidChart chart).
 */
public class ViewPortHandler {
}
