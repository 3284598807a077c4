package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's AxisBase, written from this app's calls: only the type that axis
 * formatters receive (the app draws no MPAndroidChart axis).
 */
public abstract class AxisBase {
}
