/*
 * Edits the curtain state stored in a scene entry, without sending anything to a device. The
 * "senceDevice" extra gives the starting state in data1. Taps on close, open and pause change only
 * a local DeviceInfo and the images. The tv_right_msg view writes the chosen state back into
 * data1, puts the entry back into the launching intent and returns it with RESULT_OK. rl_back
 * finishes without setting a result, so the caller gets the default cancelled result.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceDetail;

public class CurtainDescActivity2 extends BaseActivity {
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
    @Bind(R.id.tv_right_msg)
    TextView tv_save;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    /**
     * A fresh DeviceInfo used only to hold the state being edited; it is never looked up or sent
     * anywhere.
     */
    private DeviceInfo deviceInfo;
    private SenceDetail.SenceDevice senceDevice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_curtain_desc2;
    }

    @Override
    protected void initData() {
        deviceInfo = new DeviceInfo();
        tv_save.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.VISIBLE);
        // Requires the senceDevice extra; its data1 byte becomes the starting state shown below.
        senceDevice = (SenceDetail.SenceDevice) getIntent().getSerializableExtra("senceDevice");
        deviceInfo.setDeviceState(senceDevice.getData1());
        tv_title.setText(deviceInfo.getDeviceName());
        // Unlike CurtainDescActivity, values other than 0, 1 and 2 match no case here, so the
        // layout's default images stay in place.
        switch (deviceInfo.getDeviceState()) {
            case 2:
                iv_device_icon.setImageResource(R.drawable.curtain_photo_pause);
                ibtn_close.setImageResource(R.drawable.curtain_btn_colse_n);
                ibtn_open.setImageResource(R.drawable.curtain_btn_open_n);
                ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_p);
                break;
            case 1:
                iv_device_icon.setImageResource(R.drawable.curtain_photo_open);
                ibtn_close.setImageResource(R.drawable.curtain_btn_colse_n);
                ibtn_open.setImageResource(R.drawable.curtain_btn_open_p);
                ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_n);
                break;
            case 0:
                iv_device_icon.setImageResource(R.drawable.curtain_photo_close);
                ibtn_close.setImageResource(R.drawable.curtain_btn_colse_p);
                ibtn_open.setImageResource(R.drawable.curtain_btn_open_n);
                ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_n);
                break;
        }
    }

    @OnClick({R.id.tv_right_msg, R.id.rl_back, R.id.ibtn_close, R.id.ibtn_open, R.id.ibtn_pause})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_msg:
                senceDevice.setData1(deviceInfo.getDeviceState());
                // The intent that started this screen is reused as the result, with its
                // senceDevice extra replaced by the updated entry.
                getIntent().putExtra("senceDevice", senceDevice);
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            case R.id.rl_back:
                // Leaves without setting a result, so the entry's data1 in the caller is not
                // changed.
                finish();
                break;

            case R.id.ibtn_close:
                // Uses the same codes as CurtainDescActivity: 0 closed, 2 paused, 1 open. Only the
                // local state and images change until save is pressed.
                deviceInfo.setDeviceState((byte)0);
                iv_device_icon.setImageResource(R.drawable.curtain_photo_close);
                ibtn_close.setImageResource(R.drawable.curtain_btn_colse_p);
                ibtn_open.setImageResource(R.drawable.curtain_btn_open_n);
                ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_n);
                break;
            case R.id.ibtn_pause:
                deviceInfo.setDeviceState((byte)2);
                iv_device_icon.setImageResource(R.drawable.curtain_photo_pause);
                ibtn_close.setImageResource(R.drawable.curtain_btn_colse_n);
                ibtn_open.setImageResource(R.drawable.curtain_btn_open_n);
                ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_p);
                break;

            case R.id.ibtn_open:
                deviceInfo.setDeviceState((byte)1);
                iv_device_icon.setImageResource(R.drawable.curtain_photo_open);
                ibtn_close.setImageResource(R.drawable.curtain_btn_colse_n);
                ibtn_open.setImageResource(R.drawable.curtain_btn_open_p);
                ibtn_pause.setImageResource(R.drawable.curtain_btn_pause_n);
                break;
        }
    }
}
