/*
 * Builds two time pickers, each placed inside one of the activity's FrameLayouts, that log the
 * Date chosen. initData calls initPickers, so fl_start_time and fl_end_time must already be bound
 * when it runs, because they are used as the pickers' parent containers. Both pickers share the
 * same column flags, range and start value and differ only in a few builder settings.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import cn.garlefen.eagleking.R;

import java.util.Calendar;
import java.util.Date;

public class TestActivity extends BaseActivity {
    private com.bigkoo.pickerview.TimePickerView startPicker, endPicker;
    @Bind(R.id.fl_start_time)
    FrameLayout fl_start_time;
    @Bind(R.id.fl_end_time)
    FrameLayout fl_end_time;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initData() {
        initPickers();
    }

    private void initPickers() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is the first month and 11 below is the
        // twelfth.
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2019, 11, 28);
        // Six column flags, of which only the fourth and fifth are enabled.
        boolean[] type = new boolean[]{false, false, false, true, true, false};
        //时间选择器 ，自定义布局
        startPicker = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                app.log.Logger.debug("------------------date:" + date, new Object[0]);
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new com.bigkoo.pickerview.listener.CustomListener() {

            @Override
            public void customLayout(View v) {

            }
        }).setType(type)
                .setLabel("", "", "", "", "", "")
                .b(0xFF444444)
                .a(14)
                .setDate(selectedDate)//时间初始值
                .setRangDate(startDate, selectedDate)//可选时间范围
                .setDecorView(fl_start_time)//父容器
                .c(0)
                .c(false)
                .a(40f)
                .h(getResources().getColor(R.color.blue_96d6f4))
                .g(5)
                .build();//创建

        startPicker.a(false);
        // Same setup as startPicker but placed in fl_end_time, with the same start value and
        // range.
        endPicker = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                app.log.Logger.debug("------------------date2:" + date, new Object[0]);
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new com.bigkoo.pickerview.listener.CustomListener() {

            @Override
            public void customLayout(View v) {

            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("", "", "", "", "", "")
                .a(14)
                .setDate(selectedDate)//时间初始值
                .setRangDate(startDate, selectedDate)//可选时间范围
                .setDecorView(fl_end_time)//父容器
                .c(0)
                .c(false)
                .a(40f)
                .h(getResources().getColor(R.color.blue_96d6f4))
                .a(false)
                .g(5)
                .build();//创建

        endPicker.a(false);
        startPicker.e();
        endPicker.e();
    }
}
