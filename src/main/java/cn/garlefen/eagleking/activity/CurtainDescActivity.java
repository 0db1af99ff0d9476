/*
 * Shows one curtain device passed in the "deviceInfo" intent extra and lets the user close, open
 * or pause it, rename it or delete it. The state byte drives the screen: 0 shows as closed, 1 as
 * open and any other value as paused, each with its own picture and one highlighted _p button
 * beside two normal _n ones. Button taps send the new state through
 * AirCommandManager.controlDevice. Only after a positive result does the code update the shared
 * copy found by UId, then this screen's copy, then redraw. Rename and delete are reached through
 * the ControlManager menu opened from rl_control.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ControlManager;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.ToastUtil;

import com.eltezo.zllctl.DeviceInfo;

public class CurtainDescActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ibtn_close)
    ImageButton ibtn_close;
    @Bind(R.id.ibtn_pause)
    ImageButton ibtn_pause;
    @Bind(R.id.ibtn_open)
    ImageButton ibtn_open;
    @Bind(R.id.iv_device_icon)
    ImageView iv_device_icon;
    private DeviceInfo deviceInfo;
    /**
     * The singleton command manager also started at application start-up; here it sends control
     * commands and reloads devices after a delete.
     */
    private AirCommandManager dataManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_curtain_desc;
    }

    @Override
    protected void initData() {
        // dataManager is assigned before the null check, so it is set even when the extra is
        // missing; in that case the layout's default title and images remain.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        dataManager = AirCommandManager.getInstance();
        if (deviceInfo == null) return;
        tv_title.setText(deviceInfo.getDeviceName());
        // Example: a state of 3 falls through to the else branch and draws the paused picture with
        // the pause button highlighted.
        if (deviceInfo.getDeviceState() == 0) {
            iv_device_icon.setImageResource(R.drawable.curtain_photo_close);
            ibtn_close.setImageResource(R.drawable.curtain_btn_colse_p);
            ibtn_open.setImageResource(R.drawable.curtain_btn_open_n);
            ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_n);
        } else if (deviceInfo.getDeviceState() == 1) {
            iv_device_icon.setImageResource(R.drawable.curtain_photo_open);
            ibtn_close.setImageResource(R.drawable.curtain_btn_colse_n);
            ibtn_open.setImageResource(R.drawable.curtain_btn_open_p);
            ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_n);
        } else {
            iv_device_icon.setImageResource(R.drawable.curtain_photo_pause);
            ibtn_close.setImageResource(R.drawable.curtain_btn_colse_n);
            ibtn_open.setImageResource(R.drawable.curtain_btn_open_n);
            ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_p);
        }
    }

    /**
     * 显示重命名对话框
     */
    private void showRenameDialog() {
        // Opens dialog type 1 with the name prompt; the entered value arrives as an Object and is
        // turned into text with toString before the rename.
        DialogManager.getInstance().createDialog(this, 1,
                getString(R.string.input_device_name)).setCallback(new InputCallback() {
            @Override
            public void onInput(final Object name) {
                DeviceUtils.renameDevice(getApplicationContext(), deviceInfo, name.toString(), new DeviceUtils.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // The rename result can arrive after the user has left, so the dialog,
                        // title and toast are touched only while the activity is still alive.
                        if (isFinishing() || getSupportFragmentManager() == null) {
                            return;
                        }
                        DialogManager.getInstance().dismiss();
                        tv_title.setText(name.toString());
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                    }

                    @Override
                    public void onFailure() {
                        // On failure the dialog is closed and the old title is kept.
                        DialogManager.getInstance().dismiss();
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                    }
                });
            }
        }).show();
    }


    /**
     * 删除设备
     */
    private void showDeleteDialog() {
        // The delete is handed to DeviceUtils.deleteDevice, and the callback decides whether this
        // screen closes.
        DeviceUtils.deleteDevice(this, deviceInfo, new DeviceUtils.OperationCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(getApplicationContext(), getString(R.string.delete_success));
                // The static device list is emptied before the refresh is requested, so the
                // deleted entry is gone from it before any reload. The null argument means no
                // callback waits for the refresh before finish.
                DeviceManager.devices.clear();
                dataManager.refreshDevices(null);
                finish();
            }

            @Override
            public void onFailure() {
                ToastUtil.show(getApplicationContext(), getString(R.string.delete_error));
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.ibtn_close, R.id.ibtn_open, R.id.ibtn_pause, R.id.rl_control})
    public void onClick(View view) {
        // The control cases send the same state codes that initData maps: close 0, open 1, pause
        // 2.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_control:
                ControlManager.getInstance().showMenu(this, deviceInfo, new ControlManager.ControlCallback() {
                    @Override
                    public void onEdit() {
                        showRenameDialog();
                    }

                    @Override
                    public void onDelete() {
                        showDeleteDialog();
                    }
                });
                break;
            case R.id.ibtn_close:
                // Only onSuccess is overridden, and the screen changes only when the returned
                // value is above zero; a result of 0 leaves the state and images as they were.
                dataManager.controlDevice(deviceInfo, 0, new HttpCallback2<Integer>() {
                    @Override
                    public void onSuccess(Integer s) {
                        if (s > 0) {
                            // This local variable hides the field. It holds the shared instance
                            // looked up by UId, which can be a different object from the one read
                            // from the intent, so the state is set on both.
                            DeviceInfo deviceInfo=DeviceUtils.getDeviceByUId(CurtainDescActivity.this.deviceInfo.getUId());
                            if (deviceInfo!=null){
                                deviceInfo.setDeviceState( (byte) 0);
                            }
                            CurtainDescActivity.this.deviceInfo.setDeviceState((byte) 0);
                            iv_device_icon.setImageResource(R.drawable.curtain_photo_close);
                            ibtn_close.setImageResource(R.drawable.curtain_btn_colse_p);
                            ibtn_open.setImageResource(R.drawable.curtain_btn_open_n);
                            ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_n);
                        }
                    }
                });

                break;
            case R.id.ibtn_pause:
                // Pause sends 2, the value initData shows as paused, and the success branch
                // highlights the pause button.
                dataManager.controlDevice(deviceInfo, 2, new HttpCallback2<Integer>() {
                    @Override
                    public void onSuccess(Integer s) {
                        if (s > 0) {
                            DeviceInfo deviceInfo=DeviceUtils.getDeviceByUId(CurtainDescActivity.this.deviceInfo.getUId());
                            if (deviceInfo!=null){
                                deviceInfo.setDeviceState((byte) 2);
                            }
                            CurtainDescActivity.this.deviceInfo.setDeviceState((byte) 2);
                            iv_device_icon.setImageResource(R.drawable.curtain_photo_pause);
                            ibtn_close.setImageResource(R.drawable.curtain_btn_colse_n);
                            ibtn_open.setImageResource(R.drawable.curtain_btn_open_n);
                            ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_p);
                        }
                    }
                });

                break;
            case R.id.ibtn_open:
                // Open sends 1, and the success branch updates both copies the same way as the
                // close case, using the open images.
                dataManager.controlDevice(deviceInfo, 1, new HttpCallback2<Integer>() {
                    @Override
                    public void onSuccess(Integer s) {
                        if (s > 0) {
                            DeviceInfo deviceInfo=DeviceUtils.getDeviceByUId(CurtainDescActivity.this.deviceInfo.getUId());
                            if (deviceInfo!=null){
                                deviceInfo.setDeviceState( (byte) 1);
                            }
                            CurtainDescActivity.this.deviceInfo.setDeviceState((byte) 1);
                            iv_device_icon.setImageResource(R.drawable.curtain_photo_open);
                            ibtn_close.setImageResource(R.drawable.curtain_btn_colse_n);
                            ibtn_open.setImageResource(R.drawable.curtain_btn_open_p);
                            ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_n);
                        }
                    }
                });

                break;
        }

    }

}
