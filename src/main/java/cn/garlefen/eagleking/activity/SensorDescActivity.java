/*
 * Shows the live state of one sensor device passed in through the launching intent, and records
 * each status report that arrives for it. initData fills the labels, icon and battery image from
 * the device's packed sensor data and then registers a broadcast receiver; the receiver repeats
 * the same decoding on each matching report and saves a DeviceRecord. The device type and zone
 * type pick which labels and values appear. A control popup leads to renaming or deleting the
 * device, and another button opens its alarm history. onDestroy dismisses any open progress dialog
 * and unregisters the receiver.
 */
package cn.garlefen.eagleking.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.DeviceRecord;
import cn.garlefen.eagleking.dialog.CommonEditDialog;
import cn.garlefen.eagleking.util.BitUtils;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.PopupManager;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.util.ReceiverUtils;

import com.eltezo.zllctl.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.log.Logger;

/**
 * 传感器详情界面
 */

public class SensorDescActivity extends BaseActivity {

    /**
     * ButterKnife binds these views by id from the layout returned by getLayoutId; tv_1l/tv_2l are
     * row labels and tv_1r/tv_2r their values, set for device id 0x0302 or 0x0402.
     */
    @Bind(R.id.tv_1l)
    TextView tv_1l;
    @Bind(R.id.tv_1r)
    TextView tv_1r;
    @Bind(R.id.tv_2l)
    TextView tv_2l;
    @Bind(R.id.tv_2r)
    TextView tv_2r;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.iv_power)
    ImageView iv_power;
    @Bind(R.id.iv_device_icon)
    ImageView iv_device_icon;
    /**
     * Read from the "deviceInfo" intent extra; it can be null, in which case initData stops early
     * and nothing else on the screen is filled.
     */
    private DeviceInfo deviceInfo;
    /**
     * Reused as a scratch flag: after the first test it means the id is 0x0302, after the second
     * it means the id is 0x0402, so its meaning depends on which branch set it.
     */
    private boolean isSpecialDevice;
    private Vibrator vibrator;
    /**
     * Created only after deviceInfo is known to be non-null, so a null check on it tells onDestroy
     * whether registration happened.
     */
    private ArriveReportReceiver receiver;
    /**
     * Kept as a field rather than a local so onDestroy can dismiss it if the activity closes while
     * a delete is still pending.
     */
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_desc;
    }

    @Override
    protected void initData() {
        // The vibrator is fetched before the null check so the receiver can always use it, though
        // the receiver only exists when deviceInfo is non-null.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (deviceInfo == null) return;
        tv_title.setText(deviceInfo.getDeviceName());
        // The date shown is today's, formatted as eight digits with year, month and day; it does
        // not come from the device data.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        tv_date.setText(format.format(date));
        receiver = new ArriveReportReceiver();
        int sensorData = deviceInfo.getSensordata();
        // 0x0302 is 770 and 0x0402 is 1026; any other device id skips both branches, leaving the
        // value rows as the layout set them, but still sets the battery icon and registers the
        // receiver.
        isSpecialDevice = deviceInfo.getDeviceId() == 0x0302;
        if (isSpecialDevice) {
            iv_device_icon.setImageResource(R.drawable.c_wsdcgq);
            // The icon path is stored on the shared deviceInfo object, so later screens given this
            // object see the value set here.
            deviceInfo.setIconPath("2130837622");
            tv_1l.setText(getString(R.string.wendu));
            tv_2l.setText(getString(R.string.shidu));
            // The first row shows the low-word value with the R.string.temp suffix and the second
            // row the high-word value with a percent sign.
            tv_1r.setText(BitUtils.getLowWordValue(sensorData) + getString(R.string.temp));
            tv_2r.setText(BitUtils.getHighWordValue(sensorData) + "%");
        } else {
            isSpecialDevice = deviceInfo.getDeviceId() == 0x0402;
            if (isSpecialDevice) {
                tv_1l.setText(getString(R.string.state));
                tv_2l.setText(getString(R.string.tamper));
                // getZoneType returns a short, so -0x8000 is -32768 and -0x7fff is -32767; a zone
                // type not listed keeps the default icon and leaves the first value row unset
                // while the tamper row is still filled.
                switch (deviceInfo.getZoneType()) {
                    case 40:
                    case -0x8000:
                        iv_device_icon.setImageResource(R.drawable.c_ywcgq);
                        deviceInfo.setIconPath("2130837625");
                        // Each case decides the first row from getLowBitsFlag: 1 picks the alert
                        // text for that zone type, and any other value picks the normal or idle
                        // text.
                        if (BitUtils.getLowBitsFlag(sensorData) == 1) {
                            tv_1r.setText(getString(R.string.unnormal));
                        } else {
                            tv_1r.setText(getString(R.string.normal));
                        }
                        break;
                    case 277:
                        iv_device_icon.setImageResource(R.drawable.c_af);
                        deviceInfo.setIconPath("2130837604");
                        if (BitUtils.getLowBitsFlag(sensorData) == 1) {
                            tv_1r.setText(getString(R.string.sos));
                        } else {
                            tv_1r.setText(getString(R.string.normal));
                        }
                        break;
                    case 44:
                        iv_device_icon.setImageResource(R.drawable.c_sos);
                        deviceInfo.setIconPath("2130837618");
                        if (BitUtils.getLowBitsFlag(sensorData) == 1) {
                            tv_1r.setText(getString(R.string.sos));
                        } else {
                            tv_1r.setText(getString(R.string.normal));
                        }
                        break;
                    case -0x7fff:
                        iv_device_icon.setImageResource(R.drawable.c_yyhtcgq);
                        deviceInfo.setIconPath("2130837626");
                        if (BitUtils.getLowBitsFlag(sensorData) == 1) {
                            tv_1r.setText(getString(R.string.unnormal));
                        } else {
                            tv_1r.setText(getString(R.string.normal));
                        }
                        break;
                    case 43:
                        iv_device_icon.setImageResource(R.drawable.c_krqtcgq);
                        deviceInfo.setIconPath("2130837611");
                        if (BitUtils.getLowBitsFlag(sensorData) == 1) {
                            tv_1r.setText(getString(R.string.unnormal));
                        } else {
                            tv_1r.setText(getString(R.string.normal));
                        }
                        break;
                    case 13:
                        iv_device_icon.setImageResource(R.drawable.c_rtgyq);
                        deviceInfo.setIconPath("2130837615");
                        if (BitUtils.getLowBitsFlag(sensorData) == 1) {
                            tv_1r.setText(getString(R.string.have_human));
                        } else {
                            tv_1r.setText(getString(R.string.no_human));
                        }
                        break;
                    case 21:
                        iv_device_icon.setImageResource(R.drawable.c_mc);
                        deviceInfo.setIconPath("2130837614");
                        if (BitUtils.getLowBitsFlag(sensorData) == 1) {
                            tv_1r.setText(getString(R.string.open_door));
                        } else {
                            tv_1r.setText(getString(R.string.close_door));
                        }
                        break;
                    case 42:
                        iv_device_icon.setImageResource(R.drawable.c_secgq);
                        deviceInfo.setIconPath("2130837617");
                        if (BitUtils.getLowBitsFlag(sensorData) == 1) {
                            tv_1r.setText(getString(R.string.out_water));
                        } else {
                            tv_1r.setText(getString(R.string.normal));
                        }
                        break;
                }
                // Bit 2 of the sensor data drives the second row for every 0x0402 device: zero
                // shows normal, any other value shows unnormal.
                if (BitUtils.getBit2(sensorData) == 0) {
                    tv_2r.setText(getString(R.string.normal));
                } else {
                    tv_2r.setText(getString(R.string.unnormal));
                }
            }
        }
        // Bit 3 picks the battery image for every device with a non-null deviceInfo: zero selects
        // dl_g, non-zero selects dl_d.
        if (BitUtils.getBit3(sensorData) == 0) {
            iv_power.setImageResource(R.drawable.dl_g);
        } else {
            iv_power.setImageResource(R.drawable.dl_d);
        }
        // Registration comes last so a report cannot update the views before initData has filled
        // them.
        ReceiverUtils.registerInApp(this, receiver, new IntentFilter("com.feibi.callback.arriveReport"));
    }


    @OnClick({R.id.rl_back, R.id.rl_control, R.id.rl_alarm_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_control:
                // The popup's rename and delete callbacks route back into editDeviceName and
                // deleteDevice; the string passed to onEditName is not used.
                PopupManager.getInstance().showControlWindow(this, deviceInfo, new PopupManager.ControlWindowListener() {

                    @Override
                    public void onEditName(String methodName) {
                        editDeviceName();
                    }

                    @Override
                    public void onDelete() {

                        deleteDevice();
                    }
                });
                break;
            case R.id.rl_alarm_record:
                // The same deviceInfo object, including any icon path set in initData, is passed
                // on to the alarm record screen.
                openActivityWithExtra(AlarmRecordActivity.class, "deviceInfo", deviceInfo);
                break;
        }
    }

    private void deleteDevice() {

        // A new dialog is made on each delete, replacing the field, so onDestroy only dismisses
        // the latest one.
        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage(getString(R.string.deleting));

        progressDialog.show();
        // Both callbacks check isShowing before dismissing; only success closes the activity,
        // while failure leaves the screen open so the user can retry.
        DeviceUtils.deleteDevice(this, deviceInfo, new DeviceUtils.OperationCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(getApplicationContext(), getString(R.string.delete_success));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onFailure() {
                ToastUtil.show(getApplicationContext(), getString(R.string.delete_error));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    private Handler handler = new Handler();

    private void editDeviceName() {
        // The rename request goes out only after the user submits text in the dialog; the title is
        // changed only when the rename succeeds, so a failure leaves the old name on screen.
        final CommonEditDialog dialog = new CommonEditDialog();
        dialog.setHint(getString(R.string.input_device_name));
        dialog.setListener(new CommonEditDialog.InputListener() {
            @Override
            public void onInput(final String name) {
                // The application context is passed instead of the activity, and the callback
                // still updates tv_title directly.
                DeviceUtils.renameDevice(getApplicationContext(), deviceInfo, name, new DeviceUtils.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        tv_title.setText(name);
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonEditDialog");
    }


    @Override
    protected void onDestroy() {
        // Cleanup runs after the superclass call: an open dialog is dismissed and the receiver, if
        // it was created, is unregistered.
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * An inner class so it can write straight into the bound views and fields of the activity that
     * registered it.
     */
    class ArriveReportReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("----------onReceive");
            // The action is checked again because the receiver decides by action string; reports
            // for any other device are then dropped by comparing UIds.
            if ("com.feibi.callback.arriveReport".equals(intent.getAction())) {
                DeviceInfo updateData = (DeviceInfo) intent.getSerializableExtra("updateData");
                if (deviceInfo.getUId() != updateData.getUId())
                    return;
                // Each matching report vibrates for 500 ms before anything is decoded, whatever
                // its content.
                vibrator.vibrate(500);
                DeviceRecord record = new DeviceRecord();
                // The record's name comes from the local deviceInfo, while sensor data and UId
                // come from the incoming updateData.
                record.setName(deviceInfo.getDeviceName());
                int sensorData = updateData.getSensordata();
                // The device kind is decided from the local deviceInfo, not from updateData, so a
                // report is always decoded by the type this screen was opened with.
                isSpecialDevice = deviceInfo.getDeviceId() == 0x0302;
                if (isSpecialDevice) {
                    tv_1r.setText(BitUtils.getLowWordValue(sensorData) + getString(R.string.temp));
                    tv_2r.setText(BitUtils.getHighWordValue(sensorData) + "%");
                    record.setThValue(BitUtils.getLowWordValue(sensorData) + getString(R.string.temp));
                    record.setTbValue(BitUtils.getHighWordValue(sensorData) + "%");
                    // Type 0 marks the 0x0302 kind in the record; 0x0402 devices store their zone
                    // type instead.
                    record.setType(0);
                } else {
                    isSpecialDevice = deviceInfo.getDeviceId() == 0x0402;
                    if (isSpecialDevice) {
                        short zoneType = deviceInfo.getZoneType();
                        // These branches mirror initData but test the flag against 0 first; the
                        // text chosen for each value is the same.
                        switch (zoneType) {
                            case 40:
                            case -0x8000:
                                if (BitUtils.getLowBitsFlag(sensorData) == 0) {
                                    tv_1r.setText(getString(R.string.normal));
                                } else {
                                    tv_1r.setText(getString(R.string.unnormal));
                                }
                                break;
                            case 277:
                                if (BitUtils.getLowBitsFlag(sensorData) == 0) {
                                    tv_1r.setText(R.string.normal);
                                } else {
                                    tv_1r.setText(getString(R.string.sos));
                                }
                                break;
                            case 44:
                                if (BitUtils.getLowBitsFlag(sensorData) == 0) {
                                    tv_1r.setText(getString(R.string.normal));
                                } else {
                                    tv_1r.setText(getString(R.string.sos));
                                }
                                break;
                            case -0x7fff:
                                if (BitUtils.getLowBitsFlag(sensorData) == 0) {
                                    tv_1r.setText(getString(R.string.normal));
                                } else {
                                    tv_1r.setText(getString(R.string.unnormal));
                                }
                                break;
                            case 43:
                                if (BitUtils.getLowBitsFlag(sensorData) == 0) {
                                    tv_1r.setText(getString(R.string.normal));
                                } else {
                                    tv_1r.setText(getString(R.string.unnormal));
                                }
                                break;
                            case 13:
                                if (BitUtils.getLowBitsFlag(sensorData) == 0) {
                                    tv_1r.setText(getString(R.string.no_human));
                                } else {
                                    tv_1r.setText(getString(R.string.have_human));
                                }
                                break;
                            case 21:
                                if (BitUtils.getLowBitsFlag(sensorData) == 0) {
                                    tv_1r.setText(getString(R.string.close_door));
                                } else {
                                    tv_1r.setText(getString(R.string.open_door));
                                }
                                break;
                            case 42:
                                if (BitUtils.getLowBitsFlag(sensorData) == 0) {
                                    tv_1r.setText(getString(R.string.normal));
                                } else {
                                    tv_1r.setText(getString(R.string.unnormal));
                                }
                                break;
                        }
                        record.setType(zoneType);
                        // State is read back from tv_1r after the switch, so the record stores the
                        // displayed localized text; if the switch runs after this read, the record
                        // keeps the previous report's text.
                        record.setState(tv_1r.getText().toString());
                        if (BitUtils.getBit2(sensorData) == 0) {
                            tv_2r.setText(getString(R.string.normal));
                        } else {
                            tv_2r.setText(getString(R.string.unnormal));
                        }
                        // Tamper is likewise copied from tv_2r only after it has been set from bit
                        // 2.
                        record.setTamper(tv_2r.getText().toString());
                    }
                }
                // The battery image is refreshed for every matching report, including device ids
                // that set neither value row.
                if (BitUtils.getBit3(sensorData) == 0) {
                    iv_power.setImageResource(R.drawable.dl_g);
                } else {
                    iv_power.setImageResource(R.drawable.dl_d);
                }
                // Time and UId are set for every matching report, so a device of another kind
                // still saves a record holding only name, time and UId.
                record.setTime(System.currentTimeMillis());
                record.setUId(updateData.getUId());
                // One record is saved per matching broadcast; repeated reports with identical data
                // each add a new record.
                record.save();
            }
        }
    }
}
