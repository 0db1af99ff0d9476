/*
 * Shows and changes the settings of an infrared-relayed air conditioner whose record is fetched
 * from the server by id. initData reads deviceInfo, devId and the name from the intent and then
 * calls loadDevice, which stores the fetched NIRDevice in device. Each control tap changes that
 * object and calls refreshControlUi, which redraws the icons and, while the unit is on, sends the
 * whole state through AirCommandManager. Leaving through the back row or the back key posts device
 * to the server before the screen finishes. The edit toggle shows rename and delete buttons, and
 * each of these runs through a dialog and then an HTTP request.
 */
package cn.garlefen.eagleking.activity.nir;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import app.log.Logger;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyCircleButton;

import com.eltezo.zllctl.DeviceInfo;

/**
 * 红外转发空调
 */
public class NIRAirControlActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right_msg)
    TextView tv_right_msg;
    @Bind(R.id.rl_edit_container)
    RelativeLayout rl_edit_container;
    @Bind(R.id.tv_temp)
    TextView tv_temp;
    @Bind(R.id.iv_wind_speed)
    ImageView iv_wind_speed;
    @Bind(R.id.tv_wind_speed)
    TextView tv_wind_speed;
    @Bind(R.id.iv_mode)
    ImageView iv_mode;
    @Bind(R.id.tv_mode)
    TextView tv_mode;
    @Bind(R.id.iv_wind_dir)
    ImageView iv_wind_dir;
    @Bind(R.id.tv_wind_dir)
    TextView tv_wind_dir;
    @Bind(R.id.ibtn_power)
    ImageButton ibtn_power;
    @Bind(R.id.my_wind_speed)
    MyCircleButton my_wind_speed;
    @Bind(R.id.fl_up)
    FrameLayout fl_up;
    @Bind(R.id.fl_down)
    FrameLayout fl_down;
    @Bind(R.id.my_mode)
    MyCircleButton my_mode;
    @Bind(R.id.my_wind_dir)
    MyCircleButton my_wind_dir;
    /**
     * This object is passed to every AirCommandManager call and also supplies the IR version that
     * those calls use.
     */
    private DeviceInfo deviceInfo;
    /**
     * The server id used by the get, save, rename and delete requests.
     */
    private long devId;
    private ProgressDialog progressDialog;
    /**
     * Is true while rl_edit_container is visible and tv_right_msg reads cancel. The toggle case
     * and a successful rename both keep the three in step.
     */
    private boolean editing = false;
    /**
     * Stays null until loadDevice succeeds. The control cases check it first because
     * refreshControlUi reads it without a null check.
     */
    private NIRDevice device;

    /**
     * getExtras() is used without a null check, so the launching intent must carry extras.
     * progressDialog is created before loadDevice because loadDevice shows it straight away.
     */
    @Override
    protected void initData() {
        super.initData();
        rl_back.setVisibility(View.VISIBLE);
        tv_right_msg.setVisibility(View.VISIBLE);
        tv_right_msg.setText(getString(R.string.edit));
        // The cast fails if the deviceInfo extra holds some other Serializable type.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");

        devId = getIntent().getExtras().getLong("devId");
        tv_title.setText(getIntent().getExtras().getString("name"));
        progressDialog = new ProgressDialog(this);
        loadDevice();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nirair_control;
    }

    /**
     * Every bound click comes here and is dispatched on the view id. Each control case changes
     * device in place and then redraws, so the screen always shows the object that will later be
     * saved.
     */
    @OnClick({R.id.rl_back, R.id.tv_right_msg, R.id.ibtn_edit, R.id.ibtn_delete,
            R.id.my_wind_speed, R.id.ibtn_power, R.id.my_wind_dir, R.id.my_mode, R.id.fl_up, R.id.fl_down})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                saveDeviceAndExit();
                break;
            case R.id.ibtn_edit:
                showRenameDialog();
                break;
            case R.id.ibtn_delete:
                showDeleteDialog();
                break;
            case R.id.ibtn_power:
                if (device != null) {
                    if (device.getAirState() == 1) {
                        device.setAirState(0);
                        // Switching off sends a command right here. Switching on sends nothing at
                        // this point; the refreshControlUi call below sends the full state because
                        // airState is now 1.
                        AirCommandManager.getInstance().sendCommand(deviceInfo, 1, deviceInfo.getIrVersion(), 1);
                    } else {
                        device.setAirState(1);
                    }
                    refreshControlUi();
                }
                break;
            case R.id.my_wind_speed://风力
                if (device != null) {
                    // Fan speed cycles through 0 to 3. At 3, the sum 4 fails the check, so the
                    // value wraps to 0.
                    device.setAirSpeed(device.getAirSpeed() + 1 <= 3 ? device.getAirSpeed() + 1 : 0);
                    refreshControlUi();
                }
                break;
            case R.id.fl_up:
                if (device != null) {
                    // The stored temperature is capped at 14. At 14, the sum 15 is over the cap,
                    // so it stays 14, which refreshControlUi shows as 30.
                    device.setAirTemp(device.getAirTemp() + 1 > 14 ? 14 : device.getAirTemp() + 1);
                    refreshControlUi();
                }
                break;
            case R.id.fl_down:
                if (device != null) {
                    // The floor is 0. At 0, the difference -1 fails the check, so the value stays
                    // 0, which is shown as 16.
                    device.setAirTemp(device.getAirTemp() - 1 >= 0 ? device.getAirTemp() - 1 : 0);
                    refreshControlUi();
                }
                break;
            case R.id.my_mode:
                if (device != null) {
                    // Mode cycles through 0 to 4. At 4, the sum 5 wraps to 0.
                    device.setAirMode(device.getAirMode() + 1 <= 4 ? device.getAirMode() + 1 : 0);
                    refreshControlUi();
                }
                break;
            case R.id.my_wind_dir:
                if (device != null) {
                    // Direction only toggles between 0 and 1. At 1, the sum 2 wraps to 0.
                    device.setAirDir(device.getAirDir() + 1 <= 1 ? device.getAirDir() + 1 : 0);
                    refreshControlUi();
                }
                break;
            // Toggles the edit panel and swaps the header text between edit and cancel.
            case R.id.tv_right_msg:
                if (editing) {
                    rl_edit_container.setVisibility(View.GONE);
                    tv_right_msg.setText(getString(R.string.edit));
                    editing = false;
                } else {
                    tv_right_msg.setText(getString(R.string.cancel));
                    rl_edit_container.setVisibility(View.VISIBLE);
                    editing = true;
                }
                break;
        }
    }

    /**
     * A dialog still showing when its activity is destroyed would leak its window, so it is
     * dismissed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Passes the current title and 1 to createDialog. The callback closes the dialog before it
     * acts on the typed text.
     */
    private void showRenameDialog() {
        DialogManager.getInstance()
                .createDialog(
                        this,
                        tv_title.getText().toString(), 1).setCallback(new
                InputCallback() {

            @Override
            public void onInput(Object content) {
                DialogManager.getInstance().dismiss();

                // Text equal to the current title sends no request.
                if (!content.toString().equals(tv_title.getText().toString())) {
                    HttpClient.getInstance(getApplicationContext()).renameDevice(devId, content.toString(), new HttpCallback2<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // The reply can arrive after the screen has begun finishing. In that
                            // case the UI update and the result are skipped.
                            if (!isFinishing() && getSupportFragmentManager() != null) {
                                ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                                tv_title.setText(content.toString());
                                editing = false;
                                rl_edit_container.setVisibility(View.GONE);
                                tv_right_msg.setText(getString(R.string.edit));
                                // Reports RESULT_OK to the launching screen once the name has
                                // changed on the server.
                                setResult(RESULT_OK);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode) {
                            // Only the error code "002" shows a message. Any other failure leaves
                            // the dialog closed without feedback.
                            if ("002".equals(errorCode))
                                ToastUtil.show(getApplicationContext(), getString(R.string.name_exit));
                        }
                    });
                }

            }
        }).show();
    }

    /**
     * The dialog is final so that the failure callback can dismiss it. On success the screen
     * finishes instead.
     */
    private void showDeleteDialog() {

        final HintDialogFragmemt dialog = new HintDialogFragmemt();
        dialog.setContent(getString(R.string.delete_control_msg));
        dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {

            @Override
            public void onConfirm(boolean isConfirm) {
                // A declined confirmation does nothing.
                if (isConfirm) {
                    HttpClient.getInstance(getApplicationContext()).deleteDevice(devId, new HttpCallback2<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.delete_success));
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(String errorCode) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.delete_error));
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
    }

    private void loadDevice() {
        // The dialog is dismissed when the request completes. A failed load closes the screen.
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        Logger.debug("---------deid:" + devId);
        // The callbacks run after the request completes, so device stays null until onSuccess
        // runs.
        HttpClient.getInstance(this).getDevice(devId, new HttpCallback2<NIRDevice>() {
            @Override
            public void onSuccess(NIRDevice device) {
                // Assigned before refreshControlUi, which needs a non-null device.
                NIRAirControlActivity.this.device = device;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                refreshControlUi();
            }

            @Override
            public void onFailure(String errorCode) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtil.show(getApplicationContext(), R.string.get_failure);
                finish();
            }
        });
    }

    /**
     * The save request is only started here. super.onBackPressed closes the screen without
     * waiting, and the finish calls in the callbacks run later.
     */
    @Override
    public void onBackPressed() {
        saveDeviceAndExit();
        super.onBackPressed();
    }

    /**
     * The screen finishes whether the save succeeds or fails, so a failed save still closes it
     * with no message.
     */
    private void saveDeviceAndExit() {
        //修改模式之后要退出再保存
        HttpClient.getInstance(this).saveDevice(devId, device, new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean res) {
                finish();
            }

            @Override
            public void onFailure(String errorCode) {
                finish();
            }
        });
    }


    /**
     * The caller must ensure device is non-null. When the unit is on, the mode, speed and
     * direction values are mapped to icons, and a value that matches no case leaves the previous
     * icon in place. When it is off, the icons and the temperature reset, and no command is sent
     * from here.
     */
    private void refreshControlUi() {
        if (device.getAirState() == 1) {
            switch (device.getAirMode()) {
                case 3:
                    iv_mode.setImageResource(R.drawable.airc_icon_mode4);
                    break;
                case 0:
                    iv_mode.setImageResource(R.drawable.airc_icon_mode1);
                    break;
                case 4:
                    iv_mode.setImageResource(R.drawable.airc_icon_mode2);
                    break;
                case 2:
                    iv_mode.setImageResource(R.drawable.airc_icon_mode3);
                    break;
                case 1:
                    iv_mode.setImageResource(R.drawable.airc_icon_auto);
                    break;
            }
            // The numbering of these drawables does not follow the speed values: speed 1 shows
            // windspeed3 and speed 3 shows windspeed1.
            switch (device.getAirSpeed()) {
                case 0:
                    iv_wind_speed.setImageResource(R.drawable.airc_icon_auto);
                    break;
                case 2:
                    iv_wind_speed.setImageResource(R.drawable.airc_icon_windspeed2);
                    break;
                case 1:
                    iv_wind_speed.setImageResource(R.drawable.airc_icon_windspeed3);
                    break;
                case 3:
                    iv_wind_speed.setImageResource(R.drawable.airc_icon_windspeed1);
                    break;
            }
            if (device.getAirDir() == 0) {
                iv_wind_dir.setImageResource(R.drawable.airc_icon_auto);
            } else {
                iv_wind_dir.setImageResource(R.drawable.airc_icon_hand);
            }
            // only modes 0 and 2 show a set temperature (stored as an offset from 16)
            if (device.getAirMode() == 0 || device.getAirMode() == 2)
                tv_temp.setText(String.valueOf((device.getAirTemp() + 16)));
            else tv_temp.setText("0");
            // This runs on every refresh while the unit is on, including the first refresh after
            // loadDevice. Opening the screen for a device stored as on therefore resends its
            // state, for example showing "26" and sending a stored temperature of 10.
            AirCommandManager.getInstance().sendAirState(deviceInfo, device, deviceInfo.getIrVersion());
        } else {
            // The off state shows "0" and the auto icon in all three slots, whatever values device
            // holds.
            tv_temp.setText("0");
            iv_wind_dir.setImageResource(R.drawable.airc_icon_auto);
            iv_wind_speed.setImageResource(R.drawable.airc_icon_auto);
            iv_mode.setImageResource(R.drawable.airc_icon_auto);
        }
    }
}
