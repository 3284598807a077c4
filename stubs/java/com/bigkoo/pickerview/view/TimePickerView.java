/*
 * Builds a plain Dialog from the platform's DatePicker and 24-hour TimePicker, where the library
 * draws its own wheel views; 确定 writes the date, hour and minute into the current Calendar with
 * seconds and milliseconds zeroed, dismisses, then calls the listener with a null view.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Stand-in for the Android-PickerView library's TimePickerView, written from this app's calls: a
 * dialog with a title bar (取消 / 确定), a DatePicker and a 24-hour TimePicker; 确定 hands the chosen
 * time (seconds 0) to the listener.
 */
public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(final TimePickerBuilder builder) {
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(builder.context);
        titleBar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = button(builder, "取消");
        TextView confirm = button(builder, "确定");
        titleBar.addView(cancel);
        titleBar.addView(new View(builder.context), new LinearLayout.LayoutParams(0, 1, 1));
        titleBar.addView(confirm);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final DatePicker datePicker = new DatePicker(builder.context);
        final TimePicker timePicker = new TimePicker(builder.context);
        timePicker.setIs24HourView(true);
        root.addView(datePicker);
        root.addView(timePicker);
        dialog.setContentView(root);

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            calendar.set(Calendar.MINUTE, timePicker.getMinute());
            dialog.dismiss();
            builder.listener.onTimeSelect(calendar.getTime(), null);
        });
    }

    private static TextView button(TimePickerBuilder builder, String text) {
        TextView view = new TextView(builder.context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        view.setTextColor(Color.parseColor("#057DFF"));
        int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void show() {
        dialog.show();
    }
}
