/*
 * Formats MPAndroidChart axis values as comma-grouped numbers with one decimal place, followed by
 * a space and a dollar sign.
 */
package cn.valsavel.app.workshop.subfunctions.overview.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter extends ValueFormatter implements IAxisValueFormatter {

    private final DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        // Hash digits are optional and 0.0 forces one digit on each side of the point, so 1234.56f
        // prints "1,234.6".
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value) + " $";
    }
}
