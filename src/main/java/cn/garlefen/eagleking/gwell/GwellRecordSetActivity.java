/*
 * Edits the recording settings of the device passed in the intent and also shows its SD card sizes
 * and can format the card. initData copies the device's confirmed settings from gwellSet into
 * working fields, builds the two time pickers and draws the screen with updateRecordView. Each
 * user change updates a working field, shows the non-cancelable progress dialog and sends a
 * P2PHandler request. Replies arrive later as broadcasts to StateReceiver, which dismisses the
 * dialog and then either commits the working value into gwellSet or restores it from there. After
 * every settings reply the device is saved through DeviceManager.
 */
package cn.garlefen.eagleking.gwell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellSet;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.util.ToastUtil;

import com.p2p.core.P2PHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GwellRecordSetActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.cb_alarm_record)
    CheckBox cb_alarm_record;
    @Bind(R.id.cb_manual_record)
    CheckBox cb_manual_record;
    @Bind(R.id.cb_time_record)
    CheckBox cb_time_record;
    @Bind(R.id.fl_end_time)
    FrameLayout fl_end_time;
    @Bind(R.id.fl_start_time)
    FrameLayout fl_start_time;
    @Bind(R.id.ll_time_record_desc)
    LinearLayout ll_time_record_desc;
    @Bind(R.id.rb_record_1min)
    RadioButton rb_record_1min;
    @Bind(R.id.rb_record_2min)
    RadioButton rb_record_2min;
    @Bind(R.id.rb_record_3min)
    RadioButton rb_record_3min;
    @Bind(R.id.rg_record_container)
    RadioGroup rg_record_container;
    @Bind(R.id.rl_alarm_record)
    RelativeLayout rl_alarm_record;
    @Bind(R.id.rl_alarm_record_desc)
    RelativeLayout rl_alarm_record_desc;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rl_manual_record)
    RelativeLayout rl_manual_record;
    @Bind(R.id.rl_time_record)
    RelativeLayout rl_time_record;
    @Bind(R.id.tv_record_time)
    TextView tv_record_time;
    @Bind(R.id.tv_save)
    TextView tv_save;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_sd_capacity)
    TextView tv_sd_capacity;
    @Bind(R.id.tv_sd_lave)
    TextView tv_sd_lave;
    /**
     * Holds the last values the device confirmed. The int and String fields below hold the pending
     * values, and failed requests are rolled back from here.
     */
    private GwellSet gwellSet;
    /**
     * 1 means alarm recording, 2 means timed recording, and any other value is shown as manual
     * recording; onClick uses 0 for manual.
     */
    private int recordType;
    private ProgressDialog progressDialog;
    private int remoteRecordState;
    /**
     * Index 0, 1 or 2 selects rb_record_1min, rb_record_2min or rb_record_3min. It only changes
     * after the device confirms a new value.
     */
    private int recordTime;
    private StateReceiver stateReceiver;
    private P2PHandler p2pHandler;
    private com.bigkoo.pickerview.TimePickerView startTimePicker;
    private com.bigkoo.pickerview.TimePickerView endTimePicker;
    /**
     * Set from the stored plan time at start and later formatted as HH:mm by the pickers; the end
     * picker joins both into start-end.
     */
    private String startTime;
    private String endTime;
    private String userId;
    private String password;
    private GwellDeviceBean device;
    /**
     * Stays -1 until an SD state broadcast supplies an id, and formatSdCard refuses to run while
     * it is -1.
     */
    private int sdCardId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_record_set;
    }

    /**
     * Does nothing device-specific unless the intent carries a "gwellDevice" parcelable. In that
     * case stateReceiver stays null, which onDestroy checks.
     */
    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.record_set);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.setCancelable(false);
        p2pHandler = P2PHandler.getInstance();
        device = getIntent().getParcelableExtra("gwellDevice");
        if (device != null) {
            userId = device.getUserId();
            // password is the value P2PHandler.EntryPassword derives from the stored pwd, and
            // every request from this screen sends this derived value rather than the raw one.
            password = p2pHandler.EntryPassword(device.getPwd());
            gwellSet = device.getGwellSet();
            recordType = gwellSet.getRecordType();
            remoteRecordState = gwellSet.getRemoteRecordState();
            recordTime = gwellSet.getRecordTime();
            String recordPlanTime = gwellSet.getRecordPlanTime();
            // recordPlanTime must contain a dash. For example, "08:00-18:00" gives startTime
            // "08:00" and endTime "18:00", and these must be set before initTimePickers reads
            // them.
            startTime = recordPlanTime.substring(0, recordPlanTime.indexOf("-"));
            endTime = recordPlanTime.substring(recordPlanTime.indexOf("-") + 1, recordPlanTime.length());
            initTimePickers();
            updateRecordView();
            // The receiver is registered before the SD capacity request below, so the reply to
            // that request is caught.
            stateReceiver = new StateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.garlefen.eagleking.action.setNpcSettings");
            filter.addAction("cn.garlefen.eagleking.action.gwellSdState");
            registerReceiver(stateReceiver, filter);
            //获取sdcard的信息
            P2PHandler.getInstance().getSdCardCapacity(userId, password, "");
        }
    }

    /**
     * Builds the start and end pickers over fl_start_time and fl_end_time. Both enable only the
     * fourth and fifth of six columns, and their selections are formatted as HH:mm.
     */
    private void initTimePickers() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2019, 11, 28);
        //时间选择器
        startTimePicker = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                Date date1 = date;
                SimpleDateFormat.getInstance().format(date1);
                // HH is the 24-hour field, so 5:45 PM becomes "17:45".
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date1);
                startTime = time;
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("", "", "", "", "", "")
                .a(14)
                .setDate(startTime)
                .setDecorView(fl_start_time)
                .c(0)
                .c(false)
                .a(40F)
                .h(getResources().getColor(R.color.blue_96d6f4))
                .a(false)
                .i(getResources().getColor(R.color.black_333333))
                .g(3)
                .b(true)
                .build();
        startTimePicker.a(false);


        //时间选择器
        endTimePicker = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                Date date1 = date;
                SimpleDateFormat.getInstance().format(date1);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date1);
                endTime = time;
                // The text and gwellSet are only updated when the type_record_plan_time_set_npc
                // reply reports success.
                p2pHandler.setRecordPlanTime(userId, password, startTime + "-" + endTime);
                progressDialog.show();
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("", "", "", "", "", "")
                .a(14)
                .setDate(endTime)
                .setDecorView(fl_end_time)
                .c(0)
                .c(false)
                .a(40F)
                .h(getResources().getColor(R.color.blue_96d6f4))
                .i(getResources().getColor(R.color.black_333333))
                .a(false)
                .g(3)
                .b(true)
                .build();
        endTimePicker.a(false);
        startTimePicker.e();
        endTimePicker.e();
    }

    /**
     * Draws the checkboxes from recordType and recordTime. It never hides the description panels,
     * so callers hide them themselves. Timed mode shows gwellSet's confirmed plan time, not the
     * pending startTime and endTime.
     */
    private void updateRecordView() {
        if (recordType == 1) {
            cb_alarm_record.setChecked(true);
            cb_manual_record.setChecked(false);
            cb_time_record.setChecked(false);
            rl_alarm_record_desc.setVisibility(View.VISIBLE);
            // Detaching the listener keeps the programmatic setChecked calls below from reaching
            // onCheckedChanged, which would otherwise send a setRecordTime request. If recordTime
            // is outside 0 to 2, the radio buttons are left as they were.
            rg_record_container.setOnCheckedChangeListener(null);
            if (recordTime == 0) {
                rb_record_1min.setChecked(true);
            } else if (recordTime == 1) {
                rb_record_2min.setChecked(true);
            } else if (recordTime == 2) {
                rb_record_3min.setChecked(true);
            }
            rg_record_container.setOnCheckedChangeListener(this);
        } else if (recordType == 2) {
            cb_time_record.setChecked(true);
            cb_alarm_record.setChecked(false);
            cb_manual_record.setChecked(false);
            ll_time_record_desc.setVisibility(View.VISIBLE);
            tv_record_time.setText(gwellSet.getRecordPlanTime());
        } else {
            cb_manual_record.setChecked(true);
            cb_alarm_record.setChecked(false);
            cb_time_record.setChecked(false);
        }
    }

    @OnClick({R.id.rl_back, R.id.rl_manual_record, R.id.rl_alarm_record, R.id.rl_time_record, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_manual_record:
                if (recordType != 0) {
                    progressDialog.show();
                    recordType = 0;
                    rl_alarm_record_desc.setVisibility(View.GONE);
                    ll_time_record_desc.setVisibility(View.GONE);
                    sendRecordType();
                }
                break;
            case R.id.rl_alarm_record:
                if (recordType != 1) {
                    progressDialog.show();
                    recordType = 1;
                    rl_alarm_record_desc.setVisibility(View.VISIBLE);
                    ll_time_record_desc.setVisibility(View.GONE);
                    sendRecordType();
                }
                break;
            case R.id.rl_time_record:
                if (recordType != 2) {
                    progressDialog.show();
                    recordType = 2;
                    rl_alarm_record_desc.setVisibility(View.GONE);
                    ll_time_record_desc.setVisibility(View.VISIBLE);
                    sendRecordType();
                }
                break;
            // The start picker is handled before the end picker here.
            case R.id.tv_save:
                startTimePicker.a();
                endTimePicker.a();
        }

    }

    private void sendRecordType() {
        // Reads the recordType field, so callers must assign the new mode before calling.
        p2pHandler.setRecordType(device.getUserId(), P2PHandler.getInstance().EntryPassword(device.getPwd()), recordType);
    }

    @OnClick({R.id.rl_sd_format})
    public void onDescClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sd_format:
                formatSdCard();
                break;
        }
    }


    /**
     * Needs an sdCardId from an earlier type_gwell_get_sd_state broadcast; otherwise it only shows
     * a toast. The format request is sent only after the user confirms, and its outcome arrives as
     * type_gwell_set_sd_state.
     */
    private void formatSdCard() {
        if (sdCardId != -1) {
            final HintDialogFragmemt dialog = new HintDialogFragmemt();
            dialog.setContent(getString(R.string.sd_format_msg));
            dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
                @Override
                public void onConfirm(boolean confirmed) {
                    if (confirmed) {
                        P2PHandler.getInstance().setSdFormat(userId, password, sdCardId);
                        dialog.dismiss();
                        progressDialog.show();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
        } else {
            ToastUtil.show(this.getApplicationContext(), R.string.sd_info_failure);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing here keeps it from outliving the activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // the receiver is only registered when a device was passed in
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_record_1min:
                applyRecordTime(0);
                break;
            case R.id.rb_record_2min:
                applyRecordTime(1);
                break;
            case R.id.rb_record_3min:
                applyRecordTime(2);
                break;
        }
    }

    private void applyRecordTime(int which) {
        progressDialog.show();
        p2pHandler.setRecordTime(userId, password, which);
    }

    /**
     * Inner class that reads and writes the activity's fields directly. It dismisses the progress
     * dialog for every broadcast it receives, before looking at the action.
     */
    private class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            String action = intent.getAction();
            if ("cn.garlefen.eagleking.action.setNpcSettings".equals(action)) {
                switch (intent.getStringExtra("type")) {
                    case "type_remote_record_set_npc":
                        // A missing result extra defaults to -1, so it is treated as a failure.
                        if (intent.getIntExtra("result", -1) == 0) {
                            ToastUtil.show(getApplicationContext(), R.string.setting_su);
                            // Commits the remote record state that the record-type branch set just
                            // before it sent setRemoteRecord.
                            gwellSet.setRemoteRecordState(remoteRecordState);
                            updateRecordView();
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.setting_failure);
                        }
                        break;
                    case "type_record_type_set_npc":
                        if (intent.getIntExtra("result", -1) == 0) {
                            gwellSet.setRecordType(recordType);
                            // When switching to manual mode while gwellSet's remote state is 1, a
                            // follow-up setRemoteRecord request is sent. The success toast and
                            // redraw then wait for the type_remote_record_set_npc reply.
                            if (recordType == 0 && gwellSet.getRemoteRecordState() == 1) {
                                remoteRecordState = 1;
                                P2PHandler.getInstance().setRemoteRecord(device.getUserId(), P2PHandler.getInstance().EntryPassword(device.getPwd()), remoteRecordState);
                            } else {
                                ToastUtil.show(getApplicationContext(), R.string.setting_su);
                                updateRecordView();
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.setting_failure);
                            // Rollback restores the confirmed mode and its panels, because onClick
                            // changed both before the request went out.
                            recordType = gwellSet.getRecordType();
                            rl_alarm_record_desc.setVisibility(recordType == 1 ? View.VISIBLE : View.GONE);
                            ll_time_record_desc.setVisibility(recordType == 2 ? View.VISIBLE : View.GONE);
                            updateRecordView();
                        }
                        break;
                    case "type_alarm_record_set_npc":
                        if (intent.getIntExtra("result", -1) == 0) {
                            ToastUtil.show(getApplicationContext(), R.string.setting_su);
                            // recordTime is taken from whichever button is checked now, because
                            // onCheckedChanged sent only the index and did not store it.
                            if (rb_record_1min.isChecked()) {
                                recordTime = 0;
                            } else if (rb_record_2min.isChecked()) {
                                recordTime = 1;
                            } else if (rb_record_3min.isChecked()) {
                                recordTime = 2;
                            }
                            gwellSet.setRecordTime(recordTime);
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.setting_failure);
                            // The previous button is re-checked with the listener detached, so the
                            // rollback does not send another request.
                            rg_record_container.setOnCheckedChangeListener(null);
                            if (recordTime == 0) {
                                rb_record_1min.setChecked(true);
                            } else if (recordTime == 1) {
                                rb_record_2min.setChecked(true);
                            } else if (recordTime == 2) {
                                rb_record_3min.setChecked(true);
                            }
                            rg_record_container.setOnCheckedChangeListener(GwellRecordSetActivity.this);
                        }
                        break;
                    case "type_record_plan_time_set_npc":
                        if (intent.getIntExtra("result", -1) == 0) {
                            ToastUtil.show(getApplicationContext(), R.string.setting_su);
                            tv_record_time.setText(startTime + "-" + endTime);
                            gwellSet.setRecordPlanTime(startTime + "-" + endTime);
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.setting_failure);
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every settings reply, whether it succeeded, failed or had an unknown
                // type.
                DeviceManager.getInstance(GwellRecordSetActivity.this.getApplicationContext()).saveDevice(device);
            } else if ("cn.garlefen.eagleking.action.gwellSdState".equals(action)) {
                switch (intent.getStringExtra("type")) {
                    case "type_gwell_get_sd_state":
                        int state = intent.getIntExtra("state", -1);
                        // Only when state is 9997 or 1 are the card id and sizes taken. Sizes are
                        // shown with "M" appended, so a result1 of 7580 displays "7580M".
                        if (state == 9997 || state == 1) {
                            sdCardId = intent.getIntExtra("SDcardID", -1);
                            tv_sd_capacity.setText(intent.getIntExtra("result1", 0) + "M");
                            tv_sd_lave.setText(intent.getIntExtra("result2", 0) + "M");
                        }
                        break;
                    case "type_gwell_set_sd_state":

                        // A missing result defaults to 81, which matches no case and falls to the
                        // default failure toast. On 80 the capacity is requested again so the
                        // sizes shown are refreshed.
                        switch (intent.getIntExtra("result", 81)) {
                            case 80:
                                // 初始化成功
                                ToastUtil.show(getApplicationContext(), R.string.format_succ);
                                P2PHandler.getInstance().getSdCardCapacity(userId, password, "");
                                break;
                            default:
                                // 初始化失败
                                ToastUtil.show(getApplicationContext(), R.string.format_failure);

                                break;
                            case 82:
                                // sdcard不存在
                                ToastUtil.show(getApplicationContext(), R.string.sd_no_exist);

                                break;
                            case 103:
                                // sdcard录像中
                                ToastUtil.show(getApplicationContext(), R.string.sd_recording_msg);
                                break;
                        }
                        break;
                }
            }
        }
    }

}
