package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's ValueFormatter, written from this app's calls: only the base class
 * of the app's formatters, each of which implements the formatter interface it overrides.
 */
public abstract class ValueFormatter {
}
