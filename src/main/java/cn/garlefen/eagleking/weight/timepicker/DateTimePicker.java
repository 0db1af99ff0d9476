/*
 * Builds a horizontal row of two NumberPickers for hour (0–23) and minute (0–59). The group
 * registers itself as the value listener on both, and any change reports the current pair, each as
 * a zero-padded two-digit string.
 */
package cn.garlefen.eagleking.weight.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 时间选择：时、分两个滚轮，每次改动把两位数的时、分交给监听
 */
public class DateTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private OnDateTimePickListener listener;

    public interface OnDateTimePickListener {
        void onDateTimePick(String hour, String minute);
    }

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Pickers are added in this order, so the hour wheel is on the left and the minute wheel
        // on the right.
        hourPicker = addPicker(context, 23);
        minutePicker = addPicker(context, 59);
    }

    private NumberPicker addPicker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // The formatter only changes what the wheel shows, e.g. 7 is shown as "07"; the
                // stored value stays an int.
                return String.format("%02d", value);
            }
        });
        picker.setOnValueChangedListener(this);
        // Zero width with weight 1 makes the two wheels split the row width equally.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (listener != null) {
            // Both pickers' values are read, not just newVal, so the listener always gets the full
            // time whichever wheel moved.
            listener.onDateTimePick(String.format("%02d", hourPicker.getValue()), String.format("%02d", minutePicker.getValue()));
        }
    }
}
