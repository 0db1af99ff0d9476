/*
 * Shows one switch device and lets the user toggle, rename or delete it. initData reads the
 * DeviceInfo passed under "deviceInfo" and shows its name, snid and an on/off icon. Tapping the
 * icon flips the state through DeviceManager.gatewayApi and writes the new state into both the
 * shared DeviceManager.devices entry and this screen's deviceInfo, so the two agree. Rename and
 * delete go through DeviceUtils, and a successful delete empties the shared list before the screen
 * closes.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.dialog.CommonEditDialog;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.ToastUtil;

import com.eltezo.zllctl.DeviceInfo;

/**
 * 开关详情界面
 */

public class SwitchDescActivity extends BaseActivity {


    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_snid)
    TextView tv_snid;
    @Bind(R.id.iv_device_icon)
    ImageView iv_device_icon;
    private DeviceInfo deviceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_desc;
    }

    @Override
    protected void initData() {
        // Made visible before the null check so the back row still works when no device was
        // passed.
        rl_back.setVisibility(View.VISIBLE);
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo == null) return;
        tv_title.setText(deviceInfo.getDeviceName());
        tv_snid.setText(deviceInfo.getDeviceSnid());
        // State 0x00 shows c_g and any other value shows c_k, the same pairing the toggle in
        // onClick uses.
        if (deviceInfo.getDeviceState() == 0x00) {
            iv_device_icon.setImageResource(R.drawable.c_g);
        } else {
            iv_device_icon.setImageResource(R.drawable.c_k);
        }
    }

    @OnClick({R.id.rl_back, R.id.iv_device_icon, R.id.rl_rename_device, R.id.rl_delete_device})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_device_icon:
                // Flips between 0 and 1. For example, state 0 sends 1, sets the list entry and
                // deviceInfo to 1, and shows c_k; any nonzero state sends 0 instead. The list
                // entry is matched by UId, and only the first match is changed.
                if (deviceInfo.getDeviceState() == 0x00) {
                    DeviceManager.gatewayApi.setDeviceState(deviceInfo, 1);
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (deviceInfo.getUId() == DeviceManager.devices.get(i).getUId()) {
                            DeviceManager.devices.get(i).setDeviceState((byte) 1);
                            break;
                        }
                    }
                    deviceInfo.setDeviceState((byte) 1);
                    iv_device_icon.setImageResource(R.drawable.c_k);
                } else {
                    DeviceManager.gatewayApi.setDeviceState(deviceInfo, 0);
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (deviceInfo.getUId() == DeviceManager.devices.get(i).getUId()) {
                            DeviceManager.devices.get(i).setDeviceState((byte) 0);
                            break;
                        }
                    }
                    deviceInfo.setDeviceState((byte) 0);
                    iv_device_icon.setImageResource(R.drawable.c_g);
                }
                break;
            case R.id.rl_rename_device:
                editDeviceName();
                break;
            case R.id.rl_delete_device:
                deleteDevice();
                break;

        }
    }

    /**
     * The title changes only in onSuccess, so a failed rename keeps the old name and shows
     * edit_error.
     */
    private void editDeviceName() {
        final CommonEditDialog dialog = new CommonEditDialog();
        dialog.setHint(getString(R.string.input_device_name));
        dialog.setListener(new CommonEditDialog.InputListener() {

            @Override
            public void onInput(final String name) {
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

    /**
     * Unlike the sensor screen, no progress dialog is shown here. On success the shared device
     * list is emptied and gatewayApi.getDevices is called before the screen closes; failure only
     * shows a toast and keeps the list as it was.
     */
    private void deleteDevice() {
       DeviceUtils.deleteDevice(this, deviceInfo, new DeviceUtils.OperationCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(getApplicationContext(), getString(R.string.delete_success));
                DeviceManager.devices.clear();
                DeviceManager.gatewayApi.getDevices();
                finish();
            }

            @Override
            public void onFailure() {
                ToastUtil.show(getApplicationContext(), getString(R.string.delete_error));
            }
        });
    }

}
