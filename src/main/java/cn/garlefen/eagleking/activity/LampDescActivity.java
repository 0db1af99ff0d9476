/*
 * Shows one lamp's detail screen and turns its controls into gateway commands through
 * DeviceManager.gatewayApi. initData reads the device from the intent, chooses which sliders to
 * show from its device and profile ids, asks the gateway for the current level, and registers a
 * receiver whose reply moves the brightness slider. deviceState and isOn are set in initData and
 * flipped by the power button. Slider releases are sent only while deviceState is non-zero. The
 * toggle, rename and delete also update or reload the shared DeviceManager.devices list. Slider,
 * colour, rename and delete calls run on new threads, and the rename and delete results come back
 * through handler.
 */
package cn.garlefen.eagleking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.ScreenUtils;
import cn.garlefen.eagleking.util.PopupManager;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.util.ReceiverUtils;
import cn.garlefen.eagleking.dialog.CommonEditDialog;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceDetail;

import app.log.Logger;

/**
 * 灯泡详情页
 */
public class LampDescActivity extends BaseActivity {

    @Bind(R.id.iv_color)
    ImageView iv_color;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Small marker moved over iv_color to show the touched point.
     */
    @Bind(R.id.iv_point_color)
    ImageView iv_point_color;
    @Bind(R.id.sb_level)
    SeekBar sb_level;//亮度
    @Bind(R.id.sb_warm)
    SeekBar sb_warm;//色温
    @Bind(R.id.ibtn_open_lamp)
    ImageButton ibtn_open_lamp;

    /**
     * Read from the "deviceInfo" extra; every command on this screen targets it, and initData
     * dereferences it, so the extra has to be present.
     */
    private DeviceInfo deviceInfo;
    private SenceDetail.SenceDevice senceDevice;
    /**
     * When this is 0, releasing a slider sends nothing.
     */
    private int deviceState = 0;
    /**
     * Decides which way the power button flips on the next click.
     */
    private boolean isOn = false;
    /**
     * Created along with the activity on the main thread, so runnables posted to it can touch
     * views and show toasts.
     */
    private Handler handler = new Handler();

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The "Type" extra names the kind of callback; only the level reply is handled.
            String action = intent.getStringExtra("Type");
            switch (action) {
                case "com.feibi.callback.getDeviceLevel":
                    int level = intent.getIntExtra("level", 0);
                    // Converts the device's 0–255 level to the 0–100 slider scale, truncating: 128
                    // gives 50.19, so 50, and 255 gives 100.
                    int progress = (int) (level / 2.55);
                    sb_level.setProgress(progress);
                    break;
            }

        }
    };

    private int viewWidth;
    private int viewHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lamp_desc;
    }

    @Override
    protected void initData() {
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        senceDevice = (SenceDetail.SenceDevice) getIntent().getSerializableExtra("senceDevice");
        tv_title.setText(deviceInfo.getDeviceName());
        deviceState = deviceInfo.getDeviceState();
        // A state of 0 or below shows the lamp as off; any higher value shows it as on.
        if (deviceState <= 0) {
            ibtn_open_lamp.setImageResource(R.drawable.d_g);
            isOn = false;
        } else {
            ibtn_open_lamp.setImageResource(R.drawable.d_k);
            isOn = true;
        }
        // The reply arrives later as a broadcast and is handled by stateReceiver.
        DeviceManager.gatewayApi.getDeviceLevel(deviceInfo);
        // Lets the touch listener read pixel colours from iv_color's cached bitmap when the finger
        // is lifted.
        iv_color.setDrawingCacheEnabled(true);
        IntentFilter intentFilter = new IntentFilter("com.feibi.callback");
        ReceiverUtils.registerInApp(this, stateReceiver, intentFilter);
        // The device id, and for some ids the profile id, decides which sliders are hidden; ids
        // not listed here keep both sliders.
        switch (deviceInfo.getDeviceId()) {
            case 0x0100:
                Logger.debug("设备id：0x0100");
                sb_warm.setVisibility(View.GONE);
                if (deviceInfo.getProfileId() == (0x0104)){
                    sb_level.setVisibility(View.GONE);
                }
                break;

            case 0x0101:
                Logger.debug("设备id：0x0101");
                sb_warm.setVisibility(View.GONE);
                break;

            case 0x0102:
                Logger.debug("设备id：0x0102");

                break;

            case 0x0110:
            case 0x0220:
                Logger.debug("设备id：0x0110 0x0220");

                break;

            case 0x0200:
                Logger.debug("设备id：0x0200");
                if (deviceInfo.getProfileId() == (0xC05E)){
                    sb_warm.setVisibility(View.GONE);
                }
                break;
        }

        // Measures iv_color with unspecified specs before layout, so viewWidth and viewHeight are
        // its natural size, and the touch clamp uses them.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        iv_color.measure(w, h);
        viewWidth = iv_color.getMeasuredWidth();
        viewHeight = iv_color.getMeasuredHeight();
        initListeners2();
    }


    private void initListeners2() {

        sb_level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // With the lamp off the slider still moves, but no command is sent.
                if (deviceState == 0) {
                    return;
                } else {

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Scales 0–100 progress to 0–255 before the byte cast: 50 gives 127,
                            // and 100 gives 255, which as a signed byte is -1 with bits 0xFF.
                            DeviceManager.gatewayApi.setDeviceLevel(deviceInfo,
                                    (byte) (seekBar.getProgress() * 255 / 100));
                        }
                    }).start();

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

        sb_warm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                Logger.debug("onStopTrackingTouch" + seekBar.getProgress());
                if (deviceState == 0) {
                    return;
                } else {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Uses the same 0–100 to 0–255 scaling as brightness, but sends the
                            // value as colour temperature.
                            DeviceManager.gatewayApi.SetColorTemperature(deviceInfo,
                                    (byte) (seekBar.getProgress() * 255 / 100));
                        }
                    }).start();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

        iv_color.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Builds new 5dp square params on every event; the marker is placed by its top and
                // left margins.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ScreenUtils.dpToPx
                                (LampDescActivity.this, 5), ScreenUtils.dpToPx(LampDescActivity.this, 5));
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Clamps each axis to the range from 0 to size minus 10: with viewWidth 300, a
                // touch at x 320 becomes 290 and one at -4 becomes 0.
                if (y < 0) {
                    y = 0;
                }
                if (y >= viewHeight - 10) {
                    y = viewHeight - 10;
                }
                if (x < 0) {
                    x = 0;
                }
                if (x >= viewWidth - 10) {
                    x = viewWidth - 10;
                }
                // Pressing and moving only move the marker; the colour is sent when the finger is
                // lifted.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    lp.topMargin = y;
                    lp.leftMargin = x;
                    iv_point_color.setLayoutParams(lp);

                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    lp.topMargin = y;
                    lp.leftMargin = x;
                    iv_point_color.setLayoutParams(lp);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Bitmap bm = iv_color.getDrawingCache();

                    // Reads the pixel under the clamped point from the cached bitmap.
                    int pointColor = bm.getPixel(x, y);// 获取到指定点颜色
                    float r = Color.red(pointColor);
                    float g = Color.green(pointColor);
                    float b = Color.blue(pointColor);
                    float alpha = Color.alpha(pointColor);
                    Logger.debug(r + "--" + g + "--" + b + "--");

                    float[] colors = new float[3];
                    Color.colorToHSV(pointColor, colors);


                    // Maps HSV hue from 0–360 to 0–255 and saturation from 0–1 to 0–254: hue 180
                    // gives 127 and saturation 0.5 gives 127. The float goes through int first, so
                    // hue 300 gives 212, stored as byte -44; the pixel's value component is not
                    // sent.
                    final byte hue = (byte) ((colors[0] / 360f * 255));
                    final byte sat = (byte) (colors[1] * 254);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DeviceManager.gatewayApi.setDeviceHueSat(deviceInfo, hue, sat);
                        }
                    }).start();

                }

                // Returning true consumes the press so that move and lift events keep arriving.
                return true;
            }
        });


    }

    @OnClick({R.id.rl_back, R.id.rl_control, R.id.ibtn_open_lamp})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_control:
                // The popup's rename and delete callbacks both act on this screen's device.
                PopupManager.getInstance().showControlWindow(this, deviceInfo, new PopupManager.ControlWindowListener() {
                    @Override
                    public void onEditName(String name) {
                        showEditNameDialog();
                    }

                    @Override
                    public void onDelete() {
                        deleteDevice();
                    }
                });
                break;
            case R.id.ibtn_open_lamp:
                // Each direction updates the button image and sends the new state. It then writes
                // the state into deviceInfo and into every DeviceManager.devices entry with the
                // same UId, so the shared list agrees, and sets deviceState so slider commands are
                // allowed or blocked.
                if (!isOn) {
                    ibtn_open_lamp.setImageResource(R.drawable.d_k);
                    DeviceManager.gatewayApi.setDeviceState(deviceInfo, 1);
                    deviceInfo.setDeviceState((byte) 1);
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (DeviceManager.devices.get(i).getUId() == deviceInfo.getUId()) {
                            DeviceManager.devices.get(i).setDeviceState((byte) 1);
                        }
                    }
                    deviceState = 1;
                    isOn = true;
                } else {
                    ibtn_open_lamp.setImageResource(R.drawable.d_g);
                    DeviceManager.gatewayApi.setDeviceState(deviceInfo, 0);
                    deviceInfo.setDeviceState((byte) 0);
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (DeviceManager.devices.get(i).getUId() == deviceInfo.getUId()) {
                            DeviceManager.devices.get(i).setDeviceState((byte) 0);
                        }
                    }
                    deviceState = 0;
                    isOn = false;
                }
                break;

        }
    }

    /**
     * Sends the delete on a worker thread and handles the result on the main thread through
     * handler.
     */
    private void deleteDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = DeviceManager.gatewayApi.deleteDevice(deviceInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a positive result counts as success: the shared list is emptied, a
                        // new device fetch is requested and the screen closes. Any other result
                        // shows nothing.
                        if (result > 0) {
                            ToastUtil.show(getApplicationContext(), "删除成功");
                            DeviceManager.devices.clear();
                            DeviceManager.gatewayApi.getDevices();
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Opens a text input dialog and sends the entered name to the gateway on a worker thread.
     */
    private void showEditNameDialog() {
        CommonEditDialog dialog = new CommonEditDialog();
        dialog.setHint(getString(R.string.input_device_name));
        dialog.setListener(new CommonEditDialog.InputListener() {
            @Override
            public void onInput(final String input) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The name is encoded as bytes in the platform default charset.
                        final int i = DeviceManager.gatewayApi.ChangeDeviceName(deviceInfo, input.getBytes());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On success the list is cleared and fetched again, as after a
                                // delete, and the title shows the new name.
                                if (i > 0) {
                                    ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                                    DeviceManager.devices.clear();
                                    DeviceManager.gatewayApi.getDevices();
                                    tv_title.setText(input);
                                } else {
                                    ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                                }

                            }
                        });
                    }
                }).start();


            }
        });
        dialog.show(getSupportFragmentManager(), "CommonEditDialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iv_color != null) {
            iv_color.setDrawingCacheEnabled(false);
        }
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
    }

}
