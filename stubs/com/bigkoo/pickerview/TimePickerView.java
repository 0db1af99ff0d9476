/*
 * Stand-in for Android-PickerView's TimePickerView (not served by a registry; the settings whose
 * meaning the calls do not show keep the minified names the code calls them by): the caller's
 * layout with up to six NumberPicker columns (ids year, month, day, hour, min, second), shown in the
 * given container. Each change of a column keeps the time inside the range and reports it to the
 * OnTimeSelectListener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private com.bigkoo.pickerview.listener.CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date = Calendar.getInstance();
        private Calendar start;
        private Calendar end;
        private ViewGroup decorView;
        private int backgroundId;
        private boolean cyclic = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            // 没有给容器时显示在界面的内容区
            if (context instanceof android.app.Activity) {
                decorView = (ViewGroup) ((android.app.Activity) context).findViewById(android.R.id.content);
            }
        }

        public Builder setLayoutRes(int res, com.bigkoo.pickerview.listener.CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /** 年 月 日 时 分 秒 各列是否显示 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** 列的单位，列表里不显示 */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /** setDividerColor：NumberPicker 的分隔线用系统的 */
        public Builder b(int color) {
            return this;
        }

        /** setContentSize：NumberPicker 的字号用系统的 */
        public Builder a(int size) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = (Calendar) date.clone();
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** 显示在这个容器里 */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /** setBackgroundId：背景色 */
        public Builder c(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        /** setOutSideCancelable：内嵌在容器里，没有外面可点 */
        public Builder c(boolean cancelable) {
            return this;
        }

        /** setLineSpacingMultiplier：NumberPicker 的行距用系统的 */
        public Builder a(float multiplier) {
            return this;
        }

        /** setTextColorCenter：NumberPicker 的颜色用系统的 */
        public Builder h(int color) {
            return this;
        }

        /** 未辨明的设置，不影响这里的选择器 */
        public Builder g(int value) {
            return this;
        }

        /** isCyclic */
        public Builder a(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }

        // Gwell cameras
        private com.bigkoo.pickerview.e.b.a_2 wheelListener;

        /** "HH:mm"，今天的这个时刻 */
        public Builder setDate(String hourMinute) {
            try {
                Calendar parsed = Calendar.getInstance();
                parsed.setTime(new java.text.SimpleDateFormat("HH:mm").parse(hourMinute));
                date.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
                date.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            return this;
        }

        /** 各列颜色：NumberPicker 用系统的 */
        public Builder d(int color) {
            return this;
        }

        public Builder e(int color) {
            return this;
        }

        public Builder f(int color) {
            return this;
        }

        public Builder i(int color) {
            return this;
        }

        /** 未辨明的设置，不影响这里的选择器 */
        public Builder b(boolean value) {
            return this;
        }

        /** 滚轮监听：每次变动后告知显示的年月日时分 */
        public Builder a(com.bigkoo.pickerview.e.b.a_2 listener) {
            wheelListener = listener;
            return this;
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private final Builder builder;
    private final View view;
    private final NumberPicker[] columns = new NumberPicker[6];
    private final Calendar time;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        // The view is always the caller's layout, and its columns must be NumberPickers with the
        // ids year to second, so setLayoutRes has to be called first; Android-PickerView falls
        // back to its own layout of wheel columns when no layout is given.
        view = LayoutInflater.from(context).inflate(builder.layoutRes, builder.decorView, false);
        view.setBackgroundColor(builder.backgroundId);
        time = builder.date;
        for (int i = 0; i < 6; i++) {
            columns[i] = (NumberPicker) view.findViewById(context.getResources().getIdentifier(IDS[i], "id", context.getPackageName()));
            columns[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            columns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    for (int f = 0; f < 6; f++) {
                        if (columns[f] == picker) {
                            time.set(FIELDS[f], f == 1 ? newVal - 1 : newVal);
                        }
                    }
                    show();
                    reportWheels();
                    // Every column change calls onTimeSelect at once; in Android-PickerView only
                    // returnData, the confirm action, calls it, and wheel movement goes to a
                    // separate time-change listener.
                    builder.listener.onTimeSelect(time.getTime(), view);
                }
            });
        }
        if (builder.customListener != null) {
            builder.customListener.customLayout(view);
        }
        show();
    }

    /** 把时间限在范围内，再照它设各列 */
    private void show() {
        if (builder.start != null && time.before(builder.start)) {
            time.setTimeInMillis(builder.start.getTimeInMillis());
        }
        if (builder.end != null && time.after(builder.end)) {
            time.setTimeInMillis(builder.end.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            int min = i == 0 ? (builder.start != null ? builder.start.get(Calendar.YEAR) : 1900) : i == 1 || i == 2 ? 1 : 0;
            int max = i == 0 ? (builder.end != null ? builder.end.get(Calendar.YEAR) : 2100)
                    : i == 1 ? 12 : i == 2 ? time.getActualMaximum(Calendar.DAY_OF_MONTH) : i == 3 ? 23 : 59;
            columns[i].setMinValue(min);
            columns[i].setMaxValue(max);
            columns[i].setWrapSelectorWheel(builder.cyclic);
            columns[i].setValue(i == 1 ? time.get(FIELDS[i]) + 1 : time.get(FIELDS[i]));
        }
    }

    /** setKeyBackCancelable：可取消时返回键把选择器收起 */
    public void a(boolean cancelable) {
        view.setFocusableInTouchMode(cancelable);
        view.setOnKeyListener(!cancelable ? null : new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && view.getParent() != null) {
                    builder.decorView.removeView(view);
                    return true;
                }
                return false;
            }
        });
    }

    /** show：放进容器 */
    public void e() {
        if (view.getParent() == null) {
            builder.decorView.addView(view);
        }
    }

    // Gwell cameras
    private void reportWheels() {
        if (builder.wheelListener != null) {
            builder.wheelListener.a(time.get(Calendar.YEAR));
            builder.wheelListener.b(time.get(Calendar.MONTH) + 1);
            builder.wheelListener.c(time.get(Calendar.DAY_OF_MONTH));
            builder.wheelListener.d(time.get(Calendar.HOUR_OF_DAY));
            builder.wheelListener.e(time.get(Calendar.MINUTE));
        }
    }

    public void setDate(Calendar date) {
        time.setTimeInMillis(date.getTimeInMillis());
        show();
        reportWheels();
    }

    /** returnData：把选中的时间交给 OnTimeSelectListener */
    public void a() {
        builder.listener.onTimeSelect(time.getTime(), view);
    }

    /** dismiss */
    public void g() {
        if (view.getParent() != null) {
            builder.decorView.removeView(view);
        }
    }
}
