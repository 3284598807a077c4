/*
 * Formats the values drawn on chart entries with the same one-decimal grouped pattern and dollar
 * suffix as MyAxisValueFormatter.
 */
package cn.valsavel.app.workshop.subfunctions.overview.custom;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 显示值得Format
 */

public class MyValueFormatter extends ValueFormatter implements IValueFormatter {

    private final DecimalFormat mFormat;

    public MyValueFormatter() {
        // Hash digits are optional and 0.0 forces one digit on each side, so 0.04f prints "0.0"
        // and 7f prints "7.0".
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    /**
     * The entry, dataset index and viewport are ignored, so the value alone decides the text.
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + " $"; // append a dollar-sign
    }
}
