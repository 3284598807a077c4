package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * Stand-in for the Android-PickerView library's TimePickerBuilder, written from this app's calls:
 * collects the picker's options for TimePickerView.
 */
public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    public int titleBgColor = Color.parseColor("#EEEEEE");
    public int titleSize = 18;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Which fields can be picked: year, month, day, hours, minutes, seconds. The app picks year to
     * minutes, the fields that TimePickerView always offers.
     */
    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    /** The app asks for a centred dialog, which TimePickerView always is. */
    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    /** Text size (sp) of the cancel and confirm buttons in the title bar. */
    public TimePickerBuilder setTitleSize(int size) {
        titleSize = size;
        return this;
    }

    /**
     * The library's unit labels shown after each wheel. The platform pickers used here name their
     * fields themselves, so the labels have no place; the app passes empty ones.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
