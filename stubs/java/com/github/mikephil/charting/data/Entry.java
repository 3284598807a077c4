package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's Entry, written from this app's calls: only the type of the chart
 * point that value formatters receive (the app draws no MPAndroidChart chart).
 */
public class Entry {
}
