/*
 * Lets the user pick a time of day and a set of weekdays, then returns them as a TaskTimerAction
 * plus a display string. The picker listener keeps hour, minute and timeText current. Each day-box
 * change updates the bit mask workMode, the weekChecked flags and the weekText label. The save
 * click packs hour, minute and workMode into a new action and returns it with timeText plus
 * weekText.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import app.log.Logger;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.weight.timepicker.DateTimePicker;

import com.eltezo.zllctl.TaskTimerAction;

/**
 * 设置闹钟
 */
public class LinkageTimeSetActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right_msg)
    TextView tv_save;
    @Bind(R.id.my_time_picker)
    DateTimePicker my_time_picker;
    private String timeText;
    private StringBuilder weekText;
    /**
     * One bit per day: cb_1 to cb_6 use entries 0 to 5 and cb_7 uses entry 6, so checking cb_1 and
     * cb_7 gives workMode 1 | 64 = 65. All seven bits fit below 128, so the byte mask never turns
     * negative.
     */
    private byte[] weekBits = {1, 2, 4, 8, 16, 32, 64};
    /**
     * Label flags: index 0 belongs to cb_7 and index i to cb_i for i from 1 to 6, an order that
     * differs from the bit order in weekBits.
     */
    private boolean[] weekChecked = {false, false, false, false, false, false, false};
    private byte hour;
    private byte minute;
    private byte workMode;
    private TaskTimerAction timerAction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_linkage_time_set;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_save.setText(getString(R.string.completed));
        tv_title.setText(getString(R.string.time_set));
        // Starts as 00:00 to match hour and minute, which stay 0 until the picker reports a value.
        timeText = "00:00";
        my_time_picker.setOnDateTimePickListener(new DateTimePicker.OnDateTimePickListener() {
            @Override
            public void onDateTimePick(String hour, String minute) {
                Logger.debug("---h:" + hour + ":" + minute, new Object[0]);
                // parseInt throws on text that is not a whole number; values up to 127 pass the
                // byte cast unchanged.
                LinkageTimeSetActivity.this.hour = (byte) Integer.parseInt(hour);
                LinkageTimeSetActivity.this.minute = (byte) Integer.parseInt(minute);
                // The two trailing spaces separate the time from the day labels appended on save.
                timeText = hour + ":" + minute + "  ";
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.tv_right_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right_msg:
                timerAction = new TaskTimerAction();
                timerAction.setH(hour);
                timerAction.setM(minute);
                timerAction.setWorkMode(workMode);
                // The extras go onto this screen's launch intent, which setResult hands back to
                // the caller; weekText is first built by onCheckedChanged.
                getIntent().putExtra("taskTimerAction", timerAction);
                getIntent().putExtra("date", timeText + weekText.toString());
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    @OnCheckedChanged({R.id.cb_7, R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4, R.id.cb_5, R.id.cb_6})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_7:
                // The compound assignments narrow back to byte; the complement of 64 gives a mask
                // that clears only that day's bit.
                if (isChecked)
                    workMode |= weekBits[6];
                else
                    workMode &= ~(weekBits[6]);
                weekChecked[0] = isChecked;
                break;
            case R.id.cb_1:
                if (isChecked)
                    workMode |= weekBits[0];
                else
                    workMode &= ~(weekBits[0]);
                weekChecked[1] = isChecked;
                break;
            case R.id.cb_2:
                if (isChecked)
                    workMode |= weekBits[1];
                else
                    workMode &= ~(weekBits[1]);
                weekChecked[2] = isChecked;
                break;
            case R.id.cb_3:
                if (isChecked)
                    workMode |= weekBits[2];
                else
                    workMode &= ~(weekBits[2]);
                weekChecked[3] = isChecked;
                break;
            case R.id.cb_4:
                if (isChecked)
                    workMode |= weekBits[3];
                else
                    workMode &= ~(weekBits[3]);
                weekChecked[4] = isChecked;
                break;
            case R.id.cb_5:
                if (isChecked)
                    workMode |= weekBits[4];
                else
                    workMode &= ~(weekBits[4]);
                weekChecked[5] = isChecked;
                break;
            case R.id.cb_6:
                if (isChecked)
                    workMode |= weekBits[5];
                else
                    workMode &= ~(weekBits[5]);
                weekChecked[6] = isChecked;
                break;
        }
        // Hidden first and shown again if any flag is set, so save is offered only while at least
        // one day is checked.
        tv_save.setVisibility(View.GONE);
        weekText = null;
        // Rebuilt from scratch on each change in flag order, e.g. checking cb_1 and cb_3 gives the
        // labels for flags 1 and 3, each followed by a space.
        weekText = new StringBuilder();
        for (int i = 0; i < weekChecked.length; i++) {
            if (weekChecked[i]) {
                tv_save.setVisibility(View.VISIBLE);
                switch (i) {
                    case 0:
                        weekText.append("周日 ");
                        break;
                    case 1:
                        weekText.append("周一 ");
                        break;
                    case 2:
                        weekText.append("周二 ");
                        break;
                    case 3:
                        weekText.append("周三 ");
                        break;
                    case 4:
                        weekText.append("周四 ");
                        break;
                    case 5:
                        weekText.append("周五 ");
                        break;
                    case 6:
                        weekText.append("周六 ");
                        break;
                }
            }
        }
        // With all seven flags set, the per-day list is replaced by the single every-day label.
        if (weekChecked[0] && weekChecked[1] && weekChecked[2] && weekChecked[3] && weekChecked[4] && weekChecked[5] && weekChecked[6]) {
            weekText = null;
            weekText = new StringBuilder();
            weekText.append("每天");
        }
    }
}
