/*
 * Shows an incoming alarm call from a device. initData looks up the device named by the alarm and
 * requests the alarm snapshot into a per-user storage path. It then fills in the name and type,
 * starts a ringtone on a background thread, starts the timer, and wakes and unlocks the screen. A
 * second thread polls the download each second; once the download is complete, the UI thread shows
 * the image and inserts the alarm record into the database. Accepting opens GwellMonitorActivity
 * with the device, while reject or back finishes the activity. onDestroy stops the ringtone,
 * cancels the download, ends the poll and releases the wake and keyguard locks.
 */
package cn.garlefen.eagleking.gwell;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.GwellAlarmInfo;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.util.StorageManager;
import cn.garlefen.eagleking.db.AppDatabase;

import com.p2p.core.P2PHandler;

import java.io.File;

/**
 * 来电后显示的界面
 */

public class GwellCallActivity extends BaseActivity {
    @Bind(cn.garlefen.eagleking.R.id.tv_call_name)
    TextView tv_call_name;
    @Bind(cn.garlefen.eagleking.R.id.iv_image)
    ImageView iv_image;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.chronometer_time)
    Chronometer chronometer_time;
    private MediaPlayer ringtonePlayer;
    private GwellDeviceBean deviceBean;
    private GwellAlarmInfo alarmInfo;
    private ProgressDialog progressDialog;
    @Bind(R.id.pb_progress)
    ProgressBar pb_progress;
    private String imageFilePath;
    private boolean imageSaved = false;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock unLock;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_call;
    }

    @Override
    protected void initData() {
        // Shared static flag, cleared again in onPause and rejectCall.
        DeviceManager.inCall = true;
        //将当前activity显示到锁屏界面之上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // The launching intent must carry a GwellAlarmInfo under "alarmInfo". Its source id
        // selects the device just below.
        alarmInfo = (GwellAlarmInfo) getIntent().getSerializableExtra("alarmInfo");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        deviceBean = DeviceManager.getInstance(this).getDevice(alarmInfo.getSrcId());
        // With an unknown device nothing further happens: no name, image, ringtone, timer or wake
        // lock.
        if (deviceBean != null) {
            String deviceName = deviceBean.getDeviceName();
            String name = alarmInfo.getImagePath() + ".jpg";
            imageFilePath = StorageManager.getInstance().getPath(deviceBean.getUserId(), name);
            if (imageFilePath != null) {
                // Removing the file name from the full path leaves its directory, which is created
                // if missing so the download has a place to write.
                File parentFile = new File(imageFilePath.replace(name, ""));
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }
            // Requests the file named by the alarm's capture directory plus 01.jpg, using the
            // device password passed through EntryPassword. The file is written to imageFilePath.
            P2PHandler.getInstance().GetAllarmImage(alarmInfo.getSrcId(), P2PHandler.getInstance().EntryPassword(deviceBean.getPwd()), alarmInfo.getAlarmCapDir() + "01.jpg", imageFilePath);
            tv_call_name.setText(deviceName);
            // Type 2 shows the motion detection text; any other type shows its number.
            tv_type.setText(alarmInfo.getType() == 2 ? getString(R.string.motion_detection) : String.valueOf(alarmInfo.getType()));
            //播放系统铃声
            new Thread(new Runnable() {
                @Override
                public void run() {
                    app.log.Logger.debug("播放系统铃声", new Object[0]);
                    playRingtone();
                }
            }).start();
            chronometer_time.start();
            acquireWakeLock(this);
            // poll the alarm snapshot download until the file is complete, then show and store it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // imageSaved is written by this thread and by onDestroy, which sets it true to
                    // stop this loop.
                    while (!imageSaved) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        int allarmImageProgress = P2PHandler.getInstance().GetAllarmImageProgress();
                        File file = new File(imageFilePath);
                        // Complete only when progress reads 0 and the file exists with a nonzero
                        // length. An empty file that has just been created is not taken as
                        // finished.
                        if (allarmImageProgress == 0 && file.exists()&&file.length()!=0) {
                            imageSaved = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null pb_progress means the views are not bound. In that
                                    // case the image is neither shown nor stored, although the
                                    // loop has already stopped.
                                    if (pb_progress!=null) {
                                        pb_progress.setVisibility(View.GONE);
                                        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
                                        iv_image.setImageBitmap(bitmap);
                                        iv_image.setVisibility(View.VISIBLE);
                                        // The stored record carries the full local file path in
                                        // place of the image name it arrived with.
                                        alarmInfo.setImagePath(imageFilePath);
                                        AppDatabase.getDaoSession().getGwellAlarmInfoDao().insert(alarmInfo);
                                    }
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    private void playRingtone() {
        Uri MsgSound = getRingtoneUri();

        if (MsgSound != null) {
            ringtonePlayer = MediaPlayer.create(this, MsgSound);
            if (ringtonePlayer != null) {
                try {
                    // A player created just above is normally not yet playing. This branch
                    // recreates it only if it already is.
                    if (ringtonePlayer.isPlaying()) {
                        ringtonePlayer.stop();
                        ringtonePlayer.release();
                        ringtonePlayer = MediaPlayer.create(this, MsgSound);
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                ringtonePlayer.start();

                // On its first completion the player restarts and is set to loop, so it keeps
                // ringing until onDestroy stops it.
                ringtonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        ringtonePlayer.start();
                        ringtonePlayer.setLooping(true);
                    }
                });
            }
        }
    }

    private void acquireWakeLock(Context context) {
        PowerManager m_pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        int mWakeLockFlags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        wakeLock = m_pm.newWakeLock(mWakeLockFlags,
                "bright");
        // Acquired with no timeout; onDestroy releases it only if it is still held.
        wakeLock.acquire();
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        unLock = keyguardManager
                .newKeyguardLock("unLock");
        // The keyguard is disabled for the call screen and re-enabled in onDestroy.
        unLock.disableKeyguard();

    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceManager.inCall = false;
    }

    private Uri getRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
    }

    @OnClick({R.id.ibtn_accept, cn.garlefen.eagleking.R.id.ibtn_reject})
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.garlefen.eagleking.R.id.ibtn_accept:
                acceptCall();
                break;
            case R.id.ibtn_reject:
                rejectCall();
                break;
        }
    }

    private void rejectCall() {
        DeviceManager.inCall = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, rejectCall also clears inCall and finishes.
        rejectCall();
    }

    private void acceptCall() {
        // The looked-up device bean goes to the monitor screen under the "gwellDevice" extra.
        openActivityWithExtra(GwellMonitorActivity.class, "gwellDevice", deviceBean);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a player that is still playing is stopped, released and cleared here.
        if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cancelling the download and then setting imageSaved ends the polling thread on its next
        // pass.
        P2PHandler.getInstance().CancelGetAllarmImage();
        imageSaved = true;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (unLock != null) {
            unLock.reenableKeyguard();
        }
    }
}
