/*
 * Edits one lamp's settings inside a scene. initData reads a DeviceInfo, a SenceDetail.SenceDevice
 * and a list position from the launching intent, then shows the on/off state and brightness and
 * colour-temperature seek bars. The user picks hue and saturation by touching a colour image.
 * Brightness, temperature and hue/saturation changes go to the gateway through
 * DeviceManager.gatewayApi on new background threads; on/off commands run on the calling thread.
 * Temperature, hue and saturation are also written into the scene device's data fields. A
 * broadcast receiver registered in initData fills the brightness bar when a level reply arrives,
 * and the completed button returns the edited scene device and its position as the activity
 * result.
 */
package cn.garlefen.eagleking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.garlefen.eagleking.util.ReceiverUtils;

import app.log.Logger;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceDetail;

public class LampDescActivity2 extends BaseActivity {
    @Bind(R.id.iv_color)
    ImageView iv_color;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_point_color)
    ImageView iv_point_color;
    @Bind(R.id.tv_right_msg)
    TextView tv_right_msg;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.sb_level)
    SeekBar sb_level;
    @Bind(R.id.sb_warm)
    SeekBar sb_warm;
    @Bind(R.id.ibtn_open_lamp)
    ImageButton ibtn_open_lamp;
    private DeviceInfo deviceInfo;
    private SenceDetail.SenceDevice senceDevice;
    private int position;
    /**
     * Measured size of iv_color, set in initData and used to clamp touch points so pixel sampling
     * stays inside the bitmap.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * A nonzero value lets the brightness and temperature sliders send commands; the click handler
     * sets it to 1 or 0.
     */
    private int deviceState=0;
    /**
     * Decides which way the lamp button toggles and which icon it shows.
     */
    private boolean isOn=false;
    private Handler handler=new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_lamp_desc2;
    }

    @Override
    protected void initData() {
        // deviceInfo is dereferenced right away, so the launching intent is expected to carry it.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        senceDevice = (SenceDetail.SenceDevice) getIntent().getSerializableExtra("senceDevice");
        position = getIntent().getIntExtra("position", 0);
        senceDevice= (SenceDetail.SenceDevice) getIntent().getSerializableExtra("senceDevice");
        tv_title.setText(deviceInfo.getDeviceName());
        tv_right_msg.setVisibility(View.VISIBLE);
        tv_right_msg.setText(getString(R.string.completed));
        rl_back.setVisibility(View.VISIBLE);
        deviceState=deviceInfo.getDeviceState();
        // Zero or negative states count as off and show the d_g icon; deviceState itself keeps the
        // value as read.
        if(deviceState<=0){
            ibtn_open_lamp.setImageResource(R.drawable.d_g);
            isOn=false;
        }else{
            ibtn_open_lamp.setImageResource(R.drawable.d_k);
            isOn=true;
        }
        // The reply is not returned here; it comes back as a broadcast handled by receiver, which
        // moves sb_level.
        DeviceManager.gatewayApi.getDeviceLevel(deviceInfo);
        // The touch handler samples colours from getDrawingCache, which needs this cache enabled.
        iv_color.setDrawingCacheEnabled(true);
        ReceiverUtils.registerInApp(this, receiver, new IntentFilter("com.feibi.callback"));
        // Hides sliders by device id: 0x0100 hides warm, and also level when the profile is 0x104.
        // 0x0101 hides warm. 0x0200 hides warm only for profile 0xc05e. Every other id keeps both.
        switch (deviceInfo.getDeviceId()) {
            case 0x0100:
                //设备id：0x0100
                Logger.log("设备id：0x0100");
                sb_warm.setVisibility(View.GONE);
                if (deviceInfo.getProfileId() == 0x104) {
                    sb_level.setVisibility(View.GONE);
                }
                break;
            case 0x0101:
                //设备id：0x0101
                Logger.log("设备id：0x0101");
                sb_warm.setVisibility(View.GONE);
                break;
            case 0x0102:
                //设备id：0x0102
                Logger.log("设备id：0x0102");
                break;
            case 0x0110:
            case 0x0220:
                //设备id：0x0110   0x0220
                Logger.log("设备id：0x0110 0x0220");
                break;
            case 0x0200:
                //设备id：0x0200
                Logger.log("设备id：0x0200");
                if (deviceInfo.getProfileId() == 0xc05e) {
                    sb_warm.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Measuring with UNSPECIFIED specs gives the image's own size before layout has run.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        iv_color.measure(widthSpec, heightSpec);
        viewWidth = iv_color.getMeasuredWidth();
        viewHeight = iv_color.getMeasuredHeight();

        setListeners();
    }
    private void setListeners(){
        sb_level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // Progress 0–100 is scaled to 0–255 with integer math. For example, 50 gives
                // 12750/100 = 127, and 100 gives 255, which the byte cast stores as -1 with the
                // same bit pattern.
                if (deviceState!=0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DeviceManager.gatewayApi.setDeviceLevel(deviceInfo, (byte) ((seekBar.getProgress() * 0xff) / 100));//亮度
                        }
                    }).start();
                }
            }
        });

        sb_warm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // The scene's temperature value is stored even while the lamp is off; only the
                // gateway command waits for a nonzero state.
                senceDevice.setData2((byte) ((seekBar.getProgress() * 0xff) / 100));
                if (deviceState!=0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DeviceManager.gatewayApi.SetColorTemperature(deviceInfo, (byte) ((seekBar.getProgress() * 0xff) / 100));
                        }
                    }).start();
                }
            }
        });

        iv_color.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new 5dp-square layout for the marker dot is built on every event.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(LampDescActivity2.this, 5), ScreenUtils
                        .dpToPx(LampDescActivity2.this, 5));
                int left = (int) event.getX();
                int top = (int) event.getY();
                // Clamps the point to 0..viewWidth-10 and 0..viewHeight-10. For example, on a
                // 300px-wide image a touch at x=320 becomes 290.
                if (top < 0) {
                    top = 0;
                }
                if (top >= viewHeight - 10) {
                    top = viewHeight - 10;
                }
                if (left < 0) {
                    left = 0;
                }
                if (left >= viewWidth - 10) {
                    left = viewWidth - 10;
                }
                // Down and move both place the marker by margins; only release sends a colour.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    params.topMargin = top;
                    params.leftMargin = left;
                    iv_point_color.setLayoutParams(params);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    params.topMargin = top;
                    params.leftMargin = left;
                    iv_point_color.setLayoutParams(params);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Samples the pixel under the clamped point from the cached bitmap of
                    // iv_color.
                    int rgb = iv_color.getDrawingCache().getPixel(left, top);
                    float red = Color.red(rgb);
                    float green = Color.green(rgb);
                    float blue = Color.blue(rgb);
                    float alpha = Color.alpha(rgb);
                    Logger.log(red + "--" + green + "--" + blue + "--");
                    float[] hsv = new float[3];
                    Color.colorToHSV(rgb, hsv);
                    // Hue 0–360 degrees maps to 0–255, so 180 gives 127. Saturation 0–1 maps to
                    // 0–254, so full saturation gives 254, stored as byte -2.
                    final byte hue = (byte) ((hsv[0] / 360) * 0xff);//色条
                    final byte sat = (byte) (hsv[1] * 254);//饱和度
                    // Unlike the sliders, hue and saturation are stored and sent whether or not
                    // the lamp is on.
                    senceDevice.setData3(hue);
                    senceDevice.setData4(sat);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DeviceManager.gatewayApi.setDeviceHueSat(deviceInfo,hue,sat);
                        }
                    }).start();
                }
                // Consuming every event keeps move and up events coming to this listener after the
                // first down.
                return true;
            }
        });
    }
    @OnClick({R.id.ibtn_open_lamp,R.id.rl_back, R.id.tv_right_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            // 点击返回按钮
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_open_lamp:
                // The state command runs on the calling thread. The new state is then copied to
                // the local deviceInfo and to every entry in DeviceManager.devices with the same
                // UId, so the shared list agrees with this screen.
                if (!isOn){
                    ibtn_open_lamp.setImageResource(R.drawable.d_k);
                    DeviceManager.gatewayApi.setDeviceState(deviceInfo, 1);//开灯
                    deviceInfo.setDeviceState((byte) 1);
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (DeviceManager.devices.get(i).getUId()==deviceInfo.getUId()) {
                            DeviceManager.devices.get(i).setDeviceState((byte) 1);
                        }
                    }
                    deviceState=1;
                    isOn=true;
                }else {
                    ibtn_open_lamp.setImageResource(R.drawable.d_g);
                    DeviceManager.gatewayApi.setDeviceState(deviceInfo, 0);//关灯
                    deviceInfo.setDeviceState((byte) 0);
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (DeviceManager.devices.get(i).getUId()==deviceInfo.getUId()) {
                            DeviceManager.devices.get(i).setDeviceState((byte) 0);
                        }
                    }
                    deviceState=0;
                    isOn=false;
                }
                break;
            case R.id.tv_right_msg:
                // data1 takes the current on/off state. The launching intent is then reused as the
                // result, carrying the position so the caller can find which scene entry changed.
                senceDevice.setData1(deviceInfo.getDeviceState());
                getIntent().putExtra("position", position);
                getIntent().putExtra("senceDevice", senceDevice);
                setResult(RESULT_OK, getIntent());
                finish();

                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off the drawing cache enabled in initData.
        if(iv_color!=null){
            iv_color.setDrawingCacheEnabled(false);
        }
        // Unregisters the receiver that initData registered for the com.feibi.callback action.
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only level replies are handled here. The level 0–255 is divided by 2.55 back to a
            // percent, so 255 gives 100 and 128 gives 50.
            switch (intent.getStringExtra("Type")) {
                case "com.feibi.callback.getDeviceLevel":
                    int level = (int) (intent.getIntExtra("level", 0) / 2.55);//亮度
                    sb_level.setProgress(level);
                    break;
            }

        }
    };
}
