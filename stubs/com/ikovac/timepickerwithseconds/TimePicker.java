/*
 * Small working stand-in for a time picker with seconds, which no registry here serves: three
 * number pickers side by side for hours (0-23), minutes (0-59) and seconds (0-59).
 */
package com.ikovac.timepickerwithseconds;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class TimePicker extends LinearLayout {
    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;
    private final NumberPicker mSecondPicker;

    public TimePicker(Context context) {
        super(context);
        mHourPicker = addPicker(context, 23);
        mMinutePicker = addPicker(context, 59);
        mSecondPicker = addPicker(context, 59);
    }

    private NumberPicker addPicker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        addView(picker);
        return picker;
    }

    public int getCurrentHour() {
        return mHourPicker.getValue();
    }

    public int getCurrentMinute() {
        return mMinutePicker.getValue();
    }

    public int getCurrentSeconds() {
        return mSecondPicker.getValue();
    }

    public void setCurrentHour(int hour) {
        mHourPicker.setValue(hour);
    }

    public void setCurrentMinute(int minute) {
        mMinutePicker.setValue(minute);
    }

    public void setCurrentSecond(int second) {
        mSecondPicker.setValue(second);
    }
}
