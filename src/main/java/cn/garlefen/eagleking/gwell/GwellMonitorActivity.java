/*
 * Shows a live camera feed from a device over the P2P library and offers screenshot, resolution,
 * mirroring, talk, mute and full-screen controls. initData reads the device from the intent,
 * encodes its password, sets up the half-screen view with a looping loading animation, registers
 * the broadcast receiver and then places the call. The receiver handles the library's accept,
 * ready and reject broadcasts: accept stores the picture type and scale and starts audio, ready
 * stops the animation and clears connecting, and reject retries on one reason code. Most buttons
 * do nothing while connecting is true. Orientation changes switch between a 16:9 view and a view
 * that fills the screen, and onDestroy undoes initData's flag, receiver and call.
 */
package cn.garlefen.eagleking.gwell;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.util.ControlManager;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ScreenUtils;
import cn.garlefen.eagleking.util.StorageManager;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;

import com.p2p.core.P2PHandler;
import com.p2p.core.P2PView;

import java.text.SimpleDateFormat;

public class GwellMonitorActivity extends GwellBaseMonitorActivity {
    @Bind(R.id.actionbar)
    LinearLayout actionbar;
    /**
     * Read from the "gwellDevice" intent extra; initData dereferences it right away, so the intent
     * has to carry it.
     */
    private GwellDeviceBean deviceBean;

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.tv_resolution)
    TextView tv_resolution;

    @Bind(R.id.ibtn_shortcut)
    ImageButton ibtn_shortcut;

    @Bind(R.id.ibtn_mute)
    ImageButton ibtn_mute;

    @Bind(R.id.ibtn_speak)
    ImageButton ibtn_speak;


    @Bind(R.id.rl_p2pview)
    RelativeLayout rl_p2pview;

    @Bind(R.id.ll_menu)
    LinearLayout ll_menu;

    @Bind({R.id.rl_title})
    RelativeLayout rl_title;
    private P2PHandler p2pHandler;

    @Bind({R.id.rl_record})
    RelativeLayout rl_record;
    @Bind({R.id.c_record_time})
    Chronometer c_record_time;
    @Bind({R.id.fl_anim})
    FrameLayout fl_anim;
    @Bind(R.id.iv_cat_load)
    ImageView iv_cat_load;
    @Bind(R.id.iv_load_bg)
    ImageView iv_load_bg;
    @Bind(R.id.tv_loading)
    TextView tv_loading;
    private String userId;
    /**
     * Holds the result of EntryPassword, not the device's stored password, and that value is sent
     * with each call and with the image-reverse request.
     */
    private String password;
    /**
     * Created in startLoadingAnimation; the ready handler and onDestroy call isRunning on it, so
     * initViews has to have run first.
     */
    private AnimatorSet loadingAnimator;
    private int videoMode = 1;
    private boolean muted = false;//是否静音

    private boolean paused = false;
    private boolean recording = false;//是否在录制
    /**
     * Only read by stopRecord, which puts it in the success toast.
     */
    private String recordPath = "";

    /**
     * Passed to toggleSpeak before it is flipped, so the first tap passes false and then shows the
     * pressed icon.
     */
    private boolean speaking = false;
    /**
     * Stays true until the ready broadcast arrives, and blocks screenshot, resolution, speak, mute
     * and full-screen taps until then.
     */
    private boolean connecting = true;
    /**
     * Flipped between 0 and 1 on each reverse tap and sent to the device as the mirror state.
     */
    private int reverseState = 0;


    public BroadcastReceiver p2pReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            app.log.Logger.info("------------->" + intent.getAction());
            if (intent.getAction().equals("cn.garlefen.eagleking.p2p.accept")) {
                // The extra must hold at least two ints: index 0 becomes P2PView.type and index 1
                // becomes P2PView.scale, which onConfigurationChanged reads to choose the
                // landscape layout.
                int[] pipes = intent.getIntArrayExtra("type");
                P2PView.type = pipes[0];
                P2PView.scale = pipes[1];
                p2pHandler.openAudioAndStartPlaying(1);

            } else if (intent.getAction().equals("cn.garlefen.eagleking.p2p.ready")) {
                app.log.Logger.debug("监控准备,开始监控");
                // The overlay is stopped only if it is still running, and then the view's
                // placeholder background is removed so the video can be seen.
                if (loadingAnimator.isRunning()) {
                    stopLoadingAnimation();
                    p2pView.setBackgroundDrawable(null);
                }
                connecting = false;
                p2pView.sendStartBrod();
            } else if (intent.getAction().equals("cn.garlefen.eagleking.p2p.reject")) {
                // A missing extra yields -1, which skips the retry and is only logged.
                int reason = intent.getIntExtra("reason_code", -1);
                // On reason code 10 the call is retried with the stored "gwell_user_id" as the
                // caller id, as in initData.
                if (reason == 10) {
                    p2pHandler.call(PrefsHelper.getInstance(context).getString("gwell_user_id", ""), password, true, 1, userId, "", "", 2, userId);
                }
                app.log.Logger.debug("-------reject:" + reason);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_monitor;
    }


    @Override
    protected void initData() {
        // The base setup runs first because p2pView and fullScreen, which this class uses, are
        // fields of the base class.
        super.initData();
        // Set here and cleared at the end of onDestroy, so it is true only while this screen is
        // alive.
        DeviceManager.active = true;
        // These flags let the monitor appear over the lock screen and dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        deviceBean = getIntent().getParcelableExtra("gwellDevice");
        p2pHandler = P2PHandler.getInstance();
        userId = deviceBean.getUserId();
        password = p2pHandler.EntryPassword(deviceBean.getPwd());
        initViews();
        // The receiver is registered before the call is placed, so the accept and ready broadcasts
        // that the call leads to can reach it.
        registerP2pReceiver();
        // Defaults to an empty id when no user id has been stored yet.
        String myId = PrefsHelper.getInstance(this).getString("gwell_user_id", "");
        p2pHandler.call(myId, password, true, 1, userId, "", "", 2, userId);
    }

    private void initViews() {

        tv_title.setText(deviceBean.getDeviceName());
        p2pView = (P2PView) findViewById(R.id.p2pview);
        setHalfScreen(true);
        p2pView.halfScreen();
        // Mode 7 is the same value that the HD choice sends, so the stream starts in HD.
        initVideoMode(7, 1);
        startLoadingAnimation();
        // Integer math gives a 16:9 box; for a 1080-pixel-wide screen, 1080 * 9 / 16 = 9720 / 16 =
        // 607 after truncation.
        int height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = height;
        rl_p2pview.setLayoutParams(params);
    }

    /**
     * Plays an infinite loop in which the icon pulses from 1 to 0.9 and back, the ring behind it
     * grows from 0.8 to 3 while fading from 0.6 to 0, and the text cycles through one to three
     * dots. Because every child repeats forever, the set never ends unless end() is called.
     */
    public void startLoadingAnimation() {
        fl_anim.setVisibility(View.VISIBLE);
        ObjectAnimator zoomXAnimator = ObjectAnimator.ofFloat(iv_cat_load, "scaleX", 1f, 0.9f, 1f);
        ObjectAnimator zoomYAnimator = ObjectAnimator.ofFloat(iv_cat_load, "scaleY", 1f, 0.9f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv_load_bg, "scaleX", 0.8f, 3);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv_load_bg, "scaleY", 0.8f, 3);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(iv_load_bg, "alpha", 0.6f, 0);
        ValueAnimator loadAnimator = ValueAnimator.ofInt(1, 4);
        loadAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadAnimator.setInterpolator(new LinearInterpolator());
        loadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With linear timing over 1000 ms the int runs 1 to 4: (int)(1 + 3f) gives 1 for f
                // below 1/3, 2 up to 2/3, 3 up to the end, and 4 only at f = 1, which no branch
                // handles, so the text stays as it was.
                int s = (int) animation.getAnimatedValue();
                if (s == 1) {
                    tv_loading.setText("loading.");
                } else if (s == 2) {
                    tv_loading.setText("loading..");
                } else if (s == 3) {
                    tv_loading.setText("loading...");
                }
            }
        });

        loadingAnimator = new AnimatorSet();
        zoomXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        zoomXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        zoomYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        zoomYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.playTogether(zoomXAnimator, scaleXAnimator, zoomYAnimator, scaleYAnimator, alphaAnimator, loadAnimator);
        // The set's duration replaces each child's own duration, so every child runs on the same
        // one-second cycle.
        loadingAnimator.setDuration(1000);
        loadingAnimator.start();
        // The listener runs when end() is called and hides the overlay then as well.
        loadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fl_anim.setVisibility(View.GONE);
            }
        });
    }

    public void stopLoadingAnimation() {
        fl_anim.setVisibility(View.GONE);
        // end() moves every child to its final value and fires the end listener added in
        // startLoadingAnimation.
        loadingAnimator.end();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void onPreviewReady() {

    }

    @Override
    protected void onPreviewStop() {

    }

    private void handleBackPress() {

        try {
            // fullScreen is set by onConfigurationChanged.
            if (fullScreen) {//全屏模式下，返回键点击一次退竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // In half-screen mode the activity closes only after the user confirms in the
                // dialog; dismissing it with false keeps the stream open.
                final HintDialogFragmemt dialog = new HintDialogFragmemt();
                dialog.setContent(getString(R.string.is_video_exit));
                dialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
                dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirm) {
                        dialog.dismiss();
                        if (confirm) {
                            finish();
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // In landscape the title and menu are hidden and the view fills its parent. Only picture
        // type 1 with scale 0 stays in half-screen picture mode; every other type and scale uses
        // full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setHalfScreen(false);
            rl_title.setVisibility(View.GONE);
            ll_menu.setVisibility(View.GONE);
            if (P2PView.type == 1) {
                if (P2PView.scale == 0) {
                    fullScreen = false;
                    p2pView.halfScreen();
                } else {
                    fullScreen = true;
                    p2pView.fullScreen();
                }
            } else {
                fullScreen = true;
                p2pView.fullScreen();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rl_p2pview.setLayoutParams(params);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // View.INVISIBLE has the value 4, the same as SYSTEM_UI_FLAG_FULLSCREEN, so this
                // hides the status bar, and the top padding goes to 0 to match.
                actionbar.setSystemUiVisibility(View.INVISIBLE);
                actionbar.setPadding(0, 0, 0, 0);
            }

        } else {
            setHalfScreen(true);
            rl_title.setVisibility(View.VISIBLE);
            ll_menu.setVisibility(View.VISIBLE);
            // Goes back to half-screen only if landscape had switched to full screen, so a type 1,
            // scale 0 stream is left as it is.
            if (fullScreen) {
                fullScreen = false;
                p2pView.halfScreen();
            }

            int height = ScreenUtils.getScreenWidth(this) * 9 / 16;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = height;
            rl_p2pview.setLayoutParams(params);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                actionbar.setSystemUiVisibility(View.VISIBLE);
                // Adding the status bar height as top padding keeps the action bar from sitting
                // under the now visible bar.
                actionbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            }
        }
        // The base class is called last, after this class's layout changes.
        super.onConfigurationChanged(newConfig);
    }

    @OnClick({R.id.rl_back, R.id.ibtn_shortcut, R.id.tv_resolution, R.id.iv_reverse, R.id.ibtn_speak, R.id.ibtn_mute, R.id.ibtn_fullscreen})
    public void onClick(View view) {
        // The rl_back tap closes the activity at once, with no confirm dialog, unlike the back
        // key.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_shortcut:
                if (!connecting) {
                    String path = StorageManager.getInstance().getScreenshotDir(userId);
                    // A null directory means no screenshot is taken and no toast is shown.
                    if (path != null) {
                        // The file name is the current local time as 14 digits in year-to-second
                        // order, followed by ".jpg".
                        String dateString = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
                        int result = p2pHandler.setScreenShotpath(path, dateString + ".jpg");
                        // A result of 0 counts as success and goes to the base class's
                        // onScreenshotTaken with -1.
                        if (result == 0) {
                            onScreenshotTaken(-1);
                            ToastUtil.show(getApplicationContext(), R.string.shot_succ);
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.shot_failure);
                        }
                    }
                }
                break;
            case R.id.tv_resolution:
                if (!connecting) {
                    // The menu is anchored to the label, and each choice sends a mode to the
                    // device and updates the label: HD sends 7, SD sends 5, LD sends 6.
                    ControlManager.getInstance().showResolutionMenu(this, tv_resolution, new ControlManager.ResolutionListener() {
                        @Override
                        public void onHd() {
                            p2pHandler.setVideoMode(7);
                            tv_resolution.setText(R.string.HD);
                        }

                        @Override
                        public void onSd() {
                            p2pHandler.setVideoMode(5);
                            tv_resolution.setText(R.string.SD);
                        }

                        @Override
                        public void onLd() {
                            p2pHandler.setVideoMode(6);
                            tv_resolution.setText(R.string.LD);
                        }
                    });
                }
                break;
            case R.id.iv_reverse:
                // Unlike the other controls, this is not gated on connecting, so it can be sent
                // before the stream is ready.
                if (reverseState == 0) {
                    reverseState = 1;
                } else {
                    reverseState = 0;
                }
                P2PHandler.getInstance().setImageReverse(userId, password, reverseState);
                break;
            case R.id.ibtn_speak:
                if (!connecting) {
                    toggleSpeak(speaking);
                    speaking = !speaking;
                   ibtn_speak.setImageResource( speaking ? R.drawable.icon_speake_p : R.drawable.icon_speake_n);
                }
                break;
            case R.id.ibtn_mute:
                if (!connecting) {
                    toggleMute();
                }
                break;
            case R.id.ibtn_fullscreen:
                if (!connecting) {
                    // The menu and title are hidden at once, before the rotation that
                    // onConfigurationChanged handles to finish the layout.
                    ll_menu.setVisibility(View.GONE);
                    rl_title.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    public void stopRecord() {

        // A return value of 0 shows the record_unnormal toast, and any other value shows the path.
        int res = p2pHandler.stopRecoding();
        if (res == 0) {
            ToastUtil.show(getApplicationContext(), R.string.record_unnormal);
        } else {
            ToastUtil.show(getApplicationContext(), "录像文件存储在" + recordPath);
        }
        recording = false;
        rl_record.setVisibility(View.GONE);
        // Setting the base to the current time makes the chronometer read zero again.
        c_record_time.setBase(SystemClock.elapsedRealtime());

    }


    private void toggleMute() {
        // muted is flipped before the volume change, so it holds the new state in both branches.
        muted = !muted;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            if (muted) {
                // Flags 0 sets the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                ibtn_mute.setImageResource(R.drawable.icon_mute_p);
            } else {
                // Unmuting sets the media stream to the maximum value that getStreamMaxVolume
                // reports.
                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        streamMaxVolume, 0);
                ibtn_mute.setImageResource(R.drawable.icon_mute_n);
            }
        }
    }

    @Override
    protected void onPlaybackState(boolean isPlaying, int state) {

    }

    @Override
    protected void onTimeTick(long millis) {

    }

    public void registerP2pReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.garlefen.eagleking.p2p.reject");
        intentFilter.addAction("cn.garlefen.eagleking.p2p.accept");
        intentFilter.addAction("cn.garlefen.eagleking.p2p.ready");
        // From Android 13 the receiver is registered as not exported, so other apps cannot deliver
        // these actions to it; earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(p2pReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(p2pReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        // An active recording is stopped first, while the handler and views are still in place.
        if (recording) {
            stopRecord();
        }
        // This matches the registration in initData; if registerP2pReceiver had not run, this call
        // would throw.
        unregisterReceiver(p2pReceiver);
        if (c_record_time != null) {
            c_record_time.setBase(SystemClock.elapsedRealtime());
        }
        // Ends the P2P call that initData started.
        p2pHandler.reject();
        if (loadingAnimator.isRunning()) {
            loadingAnimator.end();
        }
        super.onDestroy();
        // Cleared after the base teardown, so DeviceManager sees the monitor as active until the
        // very end.
        DeviceManager.active = false;
    }
}
