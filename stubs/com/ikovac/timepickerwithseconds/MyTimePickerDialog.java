/*
 * Small working stand-in for a time picker dialog with seconds, which no registry here serves:
 * it opens at the given hours, minutes and seconds, and OK hands the picked values to the
 * listener. Cancel closes it without a call.
 */
package com.ikovac.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    private final OnTimeSetListener mListener;
    private final TimePicker mTimePicker;

    public MyTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay,
                              int minute, int seconds, boolean is24HourView) {
        super(context);
        mListener = listener;
        mTimePicker = new TimePicker(context);
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setCurrentSecond(seconds);
        setView(mTimePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            mListener.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(),
                    mTimePicker.getCurrentMinute(), mTimePicker.getCurrentSeconds());
        }
    }
}
