/*
 * 开关详情: shows one switch device from a scene, lets the user toggle it, then hands the chosen state
 * back to the caller. initData reads deviceInfo, senceDevice and position from the launching
 * intent and paints the title and the on/off icon. Tapping the icon sends the new state to the
 * gateway and mirrors it in DeviceManager.devices and in the local deviceInfo. The "completed"
 * text writes the state into senceDevice and returns it with RESULT_OK.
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

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceDetail;

/**
 * 开关详情
 */
public class SwitchDescActivity2 extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_device_icon)
    ImageView iv_device_icon;
    @Bind(R.id.tv_right_msg)
    TextView tv_right_msg;
    private DeviceInfo deviceInfo;
    /**
     * List index supplied by the caller, read with default 0 and echoed back unchanged so the
     * caller knows which scene entry to replace.
     */
    private int position;
    private SenceDetail.SenceDevice senceDevice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_desc2;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_right_msg.setVisibility(View.VISIBLE);
        tv_right_msg.setText(getString(R.string.completed));
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        senceDevice = (SenceDetail.SenceDevice) getIntent().getSerializableExtra("senceDevice");
        position = getIntent().getIntExtra("position", 0);
        // Without deviceInfo the title and icon keep their layout defaults.
        if (deviceInfo != null) {
            tv_title.setText(deviceInfo.getDeviceName());
            if (deviceInfo.getDeviceState() == 0) {//0关  1开

                iv_device_icon.setImageResource(R.drawable.c_g);
            } else {
                iv_device_icon.setImageResource(R.drawable.c_k);
            }
        }

    }

    @OnClick({R.id.rl_back, R.id.iv_device_icon, R.id.tv_right_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_device_icon:
                // Each tap flips the state: 0 becomes 1 and any non-zero value becomes 0. For
                // example, state 1 sends 0 to the gateway and shows icon c_g.
                if (deviceInfo.getDeviceState() == 0) {//0关  1开
                    DeviceManager.gatewayApi.setDeviceState(deviceInfo, 1);
                    // Matching is by UId rather than by reference, so the shared list entry is
                    // updated even when it is a different object from deviceInfo. The loop stops
                    // at the first match and changes nothing if no entry matches.
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (deviceInfo.getUId() == DeviceManager.devices.get(i).getUId()) {
                            DeviceManager.devices.get(i).setDeviceState(((byte) 1));
                            break;
                        }
                    }
                    deviceInfo.setDeviceState(((byte) 1));
                    iv_device_icon.setImageResource(R.drawable.c_k);
                } else {
                    DeviceManager.gatewayApi.setDeviceState(deviceInfo, 0);
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (deviceInfo.getUId() == DeviceManager.devices.get(i).getUId()) {
                            DeviceManager.devices.get(i).setDeviceState(((byte) 0));
                            break;
                        }
                    }
                    deviceInfo.setDeviceState(((byte) 0));
                    iv_device_icon.setImageResource(R.drawable.c_g);
                }
                break;
            case R.id.tv_right_msg:
                // data1 carries the state the user left the switch in, 0 or 1 once the icon has
                // been tapped.
                senceDevice.setData1(deviceInfo.getDeviceState());
                getIntent().putExtra("position", position);
                getIntent().putExtra("senceDevice", senceDevice);
                // The launching intent itself is reused as the result, with both extras
                // overwritten.
                setResult(RESULT_OK, getIntent());
                finish();
                break;

        }
    }
}
