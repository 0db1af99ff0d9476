/*
 * Incoming-call screen for a doorbell. initData reads the caller's user id from the intent, looks
 * the device up through CallManager and shows its name. It then plays a looping ringtone on a
 * background thread, starts the call timer and registers a local receiver for "action.getfile"
 * broadcasts that display the received image. Reject sends control command 4 to the device. Accept
 * ends any other active session, creates a new session item and sends command 1. Both buttons stop
 * the ringtone and finish. ringtoneStopped and ringtonePlayer are shared between the ringtone
 * thread and the UI thread under the activity's monitor.
 */
package cn.garlefen.eagleking.doorbell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.CallManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.ChatEventListener;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.util.ScreenUtils;
import cn.garlefen.eagleking.util.ToastUtil;

import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.config.SessionItem;

import app.log.Logger;

import java.io.IOException;

/**
 * 呼叫界面
 */
public class CallActivity extends BaseActivity {

    @Bind(R.id.tv_call_name)
    TextView tv_call_name;// 用户显示呼叫方名称
    @Bind(R.id.iv_image)
    ImageView iv_image;// 呼叫成功以后显示门铃拨过来的图片
    @Bind(R.id.chronometer_time)
    Chronometer chronometer_time;
    @Bind(R.id.pb_progress)
    ProgressBar pb_progress;
    private DoorBellBean callDevice;// 呼叫设备，门铃
    private AnyChatCoreSDK anyChatSdk;
    private MediaPlayer ringtonePlayer;// 铃声播放器
    /**
     * Set by stopRingtone, so a player that finishes preparing later is released instead of
     * started.
     */
    private boolean ringtoneStopped;
    private ImageReceiver imageReceiver;//接收最后一张图片的广播接收
    private final String TAG = "CallActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    protected void initData() {
        // 监听接受视频图像事件
        anyChatSdk = AnyChatCoreSDK.getInstance(null);
        anyChatSdk.SetBaseEvent(new ChatEventListener(this));
        // The caller id comes from the extras key "dwUserid".
        int dwUserId = getIntent().getExtras().getInt("dwUserid");
        // 通过用户id查询设备
        callDevice = CallManager.getInstance(this).findDevice(dwUserId);
        Logger.info("user:" + callDevice);
        // For an unknown caller nothing starts: no ringtone, timer or receiver. The buttons still
        // work, and reject then skips the hang-up command.
        if (callDevice == null) {
            return;
        } else {
            // 显示呼叫的门铃名称，如果有别名，取别名
            if (callDevice != null && callDevice.getAlias() != null && !callDevice.getAlias().isEmpty()) {
                tv_call_name.setText(callDevice.getAlias() + "(" + callDevice.getDevice_name() + ")");
            } else {
                tv_call_name.setText(callDevice.getDevice_name());
            }

            // 启动铃声
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("CallActivity", "播放系统铃声");
                    playRingtone();
                }
            }).start();
            // 开始计时
            chronometer_time.start();
            imageReceiver = new ImageReceiver();
            IntentFilter intentFilter = new IntentFilter("action.getfile");
            LocalBroadcastManager.getInstance(CallActivity.this).registerReceiver(imageReceiver, intentFilter);
        }
    }

    /**
     * 播放系统铃声
     */
    private void playRingtone() {
        // create returns null when the ringtone URI cannot be played, and then no ringtone sounds.
        MediaPlayer player = MediaPlayer.create(this, getRingtoneUri());
        if (player == null) {
            return;
        }
        player.setLooping(true);
        // Failures from prepare of either kind are only logged, and playback continues below.
        try {
            try {
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The check and the start share stopRingtone's lock. If stop ran first, the new player is
        // released unplayed; otherwise stopRingtone later finds it in ringtonePlayer.
        synchronized (this) {
            if (ringtoneStopped) {
                player.release();
                return;
            }
            ringtonePlayer = player;
            ringtonePlayer.start();
        }
    }

    /**
     * A second call, from onClick and then onDestroy, finds ringtonePlayer null and only sets the
     * flag again.
     */
    private synchronized void stopRingtone() {
        ringtoneStopped = true;
        if (ringtonePlayer != null) {
            if (ringtonePlayer.isPlaying()) {
                ringtonePlayer.stop();
            }
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /**
     * 获取系统铃声相关信息
     *
     * @return
     */
    private Uri getRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
    }

    @OnClick({R.id.ibtn_reject, R.id.ibtn_accept})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reject:// 挂断电话
                if (callDevice != null) {// 通过anychat发送挂断视频的命令
                    // Command 4 goes to the device's AnyChat id, with this user's id as a
                    // parameter, and only when the device is known.
                    CallManager.getInstance(CallActivity.this).videoCallControl(4, callDevice.getDevice_anychat_id(), 0, 0, CallManager.selfUserId, "");
                }
                stopRingtone();
                finish();
                break;
            case R.id.ibtn_accept:// 接受来电
                // 连接门铃
                connectDevice();
                stopRingtone();
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 连接门铃
     */
    private void connectDevice() {
        // An unknown or offline device, where getIsOnLine is not 1, gets only a toast and no
        // command.
        if (callDevice == null || callDevice.getIsOnLine() != 1) {
            ToastUtil.show(getApplicationContext(), getString(R.string.device_offline));
            return;
        }
        // No command is sent when the device's AnyChat id equals this user's own id.
        if (callDevice.getDevice_anychat_id() != CallManager.selfUserId) {
            // 结束正在进行的呼叫
            if (CallManager.sessionStatus != -1
                    && CallManager.sessionStatus != 4
                    && CallManager.sessionItem != null) {
                // A session whose status is neither -1 nor 4 is ended with command 4 to its
                // target. Then a new session item is stored and command 1 is sent to the device.
                CallManager.getInstance(CallActivity.this).videoCallControl(4,
                        CallManager.sessionItem.targetUserId, 0, 0, CallManager.selfUserId, "");
            }
            // 会话id为0，自己的用户id，设备id
            CallManager.sessionItem = new SessionItem(0, CallManager.selfUserId, callDevice.getDevice_anychat_id());
            // 发送接受来电请求
            CallManager.getInstance(CallActivity.this).videoCallControl(1, callDevice.getDevice_anychat_id(), 0, 0, 0, "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ringtone when the screen closes without a button press too.
        stopRingtone();
        LocalBroadcastManager.getInstance(CallActivity.this).unregisterReceiver(imageReceiver);
    }

    class ImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("onReceive");
            String filePath = intent.getStringExtra("path");
            // Decodes the image at the broadcast's "path" extra. The progress bar is hidden even
            // when decoding gives null and the image stays hidden.
            Drawable drawable = Drawable.createFromPath(filePath);
            pb_progress.setVisibility(View.GONE);
            if (drawable != null) {
                // Bounds are set to the screen width and the image's own intrinsic height.
                drawable.setBounds(0, 0, ScreenUtils.getScreenWidth(getApplicationContext()), drawable.getIntrinsicHeight());
                iv_image.setBackgroundDrawable(drawable);
                iv_image.setVisibility(View.VISIBLE);
            }
        }
    }
}
