/*
 * Runs the screen for a live video call over AnyChatCoreSDK. On setup it registers itself for the
 * SDK's callbacks, enters the call's room, binds the remote SurfaceView, and starts a timer whose
 * messages poll the peer's camera until the video is attached. A static VideoHandler brings timer
 * ticks, delayed snapshot stops and forced leaves onto its looper, reaching the activity through a
 * weak reference. Buttons toggle microphone, speaker and recording, take snapshots, send open-door
 * and camera-switch buffers, and switch between a portrait view and a landscape fullscreen with
 * auto-hiding overlays. Hanging up clears CallManager.sessionItem, and onRestart/onResume answer a
 * null session by queueing a leave.
 */
package cn.garlefen.eagleking.doorbell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.AccountManager;
import cn.garlefen.eagleking.manager.CallManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.util.BitmapUtils;
import cn.garlefen.eagleking.util.StorageManager;
import cn.garlefen.eagleking.util.ToastUtil;

import com.soltetra.anychat.AnyChatBaseEvent;
import com.soltetra.anychat.AnyChatCameraHelper;
import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatRecordEvent;
import com.soltetra.anychat.AnyChatTransDataEvent;
import com.soltetra.anychat.AnyChatUserInfoEvent;
import com.soltetra.anychat.AnyChatVideoCallEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import app.log.Logger;

/**
 * Implements the five SDK listener interfaces so initSdk can register this instance for base,
 * video-call, user-info, record/snapshot and transfer-data callbacks; several of these callbacks
 * only log.
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, AnyChatBaseEvent, AnyChatRecordEvent, AnyChatTransDataEvent, AnyChatUserInfoEvent, AnyChatVideoCallEvent {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.surface_remote)
    SurfaceView surface_remote;
    @Bind(R.id.video_session)
    RelativeLayout video_session;
    @Bind(R.id.rl_top)
    RelativeLayout rl_top;
    @Bind(R.id.ibtn_shortcut)
    ImageButton ibtn_shortcut;
    @Bind(R.id.ibtn_record)
    ImageButton ibtn_record;
    @Bind(R.id.ibtn_mute)
    ImageButton ibtn_mute;
    @Bind(R.id.ibtn_speak)
    ImageButton ibtn_speak;
    @Bind(R.id.rl_top_container)
    RelativeLayout rl_top_container;
    @Bind(R.id.rl_bottom_container)
    RelativeLayout rl_bottom_container;
    /**
     * Static, so the newest initData replaces it for all instances. TimerTasks run on timer
     * threads and post here, so their view work runs on the looper of the thread that created the
     * handler.
     */
    private static VideoHandler handler;
    /**
     * refreshTimer and refreshTask drive the 100 ms video-state poll; onDestroy cancels and nulls
     * both.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * controlsTimer and controlsTask drive the overlay auto-hide. Both are null while no hide
     * countdown runs, and handler message 3 cancels and nulls them together.
     */
    private Timer controlsTimer;
    private TimerTask controlsTask;
    /**
     * True for any orientation other than portrait; showControlsTemporarily reads it to decide
     * whether to show or hide the overlays.
     */
    private boolean landscape;
    /**
     * Counts one-second ticks of the controls timer, not screen touches; reaching 3 hides the
     * overlays and resets it to 0.
     */
    private int tapCount = 0;
    boolean enterRoomPending = false;
    /**
     * Gate for refreshVideoState. While it is false, each 100 ms tick re-attaches the peer's
     * video; once it is true, ticks do nothing. The online-user and user-at-room callbacks set it
     * back to false to force another attach.
     */
    boolean videoSetupDone = false;
    /**
     * Makes the layout listener in setupVideo capture fullWidth/fullHeight only once, from the
     * first layout pass.
     */
    boolean firstLayout = true;
    /**
     * Static peer id, set in initData only when a session exists; with no session it keeps the
     * value from an earlier instance, or 0.
     */
    static int targetUserId;
    /**
     * Size of video_session at its first layout, restored by applyPortraitLayout; both stay 0
     * until that layout has happened.
     */
    int fullWidth = 0;
    int fullHeight = 0;
    /**
     * Slot returned by mVideoHelper.bindVideo, used with SetVideoUser only on the path where
     * option 83 equals 5.
     */
    int videoIndex = 0;
    @Bind(R.id.ibtn_open_door)
    ImageButton ibtn_open_door;
    private ScreenOffReceiver screenOffReceiver = null;
    /**
     * Static, so mute states survive leaving and reopening the screen. The microphone starts
     * muted, and OnAnyChatEnterRoomMessage applies this flag once the room is entered.
     */
    private static boolean micMuted = true;
    /**
     * Static; when true, playback volume is 0 and the peer's speech is switched off on
     * user-at-room events.
     */
    private static boolean speakerMuted = false;
    private AnyChatCoreSDK anyChatSdk;
    @Bind(R.id.rl_container)
    RelativeLayout rl_container;
    /**
     * Static flag set by the fullscreen button and cleared by exitFullscreen; the back key checks
     * it to leave fullscreen before offering to quit.
     */
    private static boolean fullscreen = false;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    /**
     * Order matters here. initSdk registers the callbacks before EnterRoom is called, and
     * targetUserId is set before setupVideo and the refresh timer use it. The screen-off receiver
     * is registered last and unregistered in onDestroy.
     */
    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.video_full));
        rl_back.setVisibility(View.VISIBLE);
        handler = new VideoHandler(this);
        AudioManager localAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Only a stream already at its maximum is lowered, by two steps. With a maximum of 15 and
        // a current value of 15, music volume becomes 13; at 14 it is left alone. Flag 0 shows no
        // volume UI.
        int i = localAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int value = localAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (i == value) {
            i = i - 2;
            localAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
        }
        initSdk();
        // Without a session, no room is entered and targetUserId keeps its earlier value, but the
        // rest of setup still runs.
        if (null != CallManager.sessionItem) {
            targetUserId = CallManager.sessionItem.getPeerUserItem(CallManager.selfUserId);
            anyChatSdk.EnterRoom(CallManager.sessionItem.roomId, "");
        }
        setupVideo();
        startRefreshTimer();
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        registerReceiver(screenOffReceiver, localIntentFilter);
        Logger.debug("onCreate", new Object[0]);
    }

    /**
     * Turns speech and camera off for self (-1) and the peer, leaves the room and finishes. Any
     * SDK exception is only printed, which also skips finish.
     */
    public void leaveRoom() {
        try {
            setUserMedia(-1, 0);
            setUserMedia(targetUserId, 0);
            anyChatSdk.LeaveRoom(-1);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the SDK object once per instance and registers this activity for each event type and
     * for the sensor helper. It must run before any other anyChatSdk call, because every other
     * method dereferences the field.
     */
    private void initSdk() {
        if (anyChatSdk == null) {
            anyChatSdk = new AnyChatCoreSDK();
        }
        anyChatSdk.SetBaseEvent(this);
        anyChatSdk.SetVideoCallEvent(this);
        anyChatSdk.SetUserInfoEvent(this);
        anyChatSdk.SetRecordSnapShotEvent(this);
        anyChatSdk.SetTransDataEvent(this);
        anyChatSdk.mSensorHelper.InitSensor(this);
        anyChatSdk.SetRecordSnapShotEvent(this);
    }

    /**
     * The first message 1 goes out 1000 ms after this call and then every 100 ms.
     * refreshVideoState therefore runs about ten times a second on the handler's looper until
     * onDestroy cancels the timer.
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        refreshTimer.schedule(refreshTask, 1000, 100L);
    }


    /**
     * The layout is switched and landscape updated before showControlsTemporarily, which reads
     * that flag. Turning to landscape shows the overlays and starts the hide countdown; turning to
     * portrait hides them at once.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug("onConfigurationChanged", new Object[0]);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitLayout();
            landscape = false;
        } else {
            applyLandscapeLayout();
            landscape = true; // 全屏
            // Hides the status bar while the video fills the landscape screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        showControlsTemporarily();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Restores video_session to the portrait size captured at the first layout and lets the
     * surface fill it. setupVideo's layout listener calls it right after capturing, so the sizes
     * are set before that first use.
     */
    public void applyPortraitLayout() {
        // 设置视频显示界面大小
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_session.getLayoutParams();
        lp.width = fullWidth;
        lp.height = fullHeight;
        video_session.setLayoutParams(lp);
        // 设置远程视频显示界面大小
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surface_remote.setLayoutParams(lp);
    }

    /**
     * Reads the display size on every call into locals that shadow the fields, so the portrait
     * size kept in fullWidth/fullHeight stays intact. On a 1920 by 1080 landscape display, both
     * the session and the centred surface become 1920 by 1080.
     */
    public void applyLandscapeLayout() {
        // 获取全屏大小
        int fullWidth = getResources().getDisplayMetrics().widthPixels;
        int fullHeight = getResources().getDisplayMetrics().heightPixels;
        // 设置视频显示界面大小
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = fullWidth;
        lp.height = fullHeight;
        video_session.setLayoutParams(lp);
        // 设置远程视频显示界面大小
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = fullWidth;
        lp.height = fullHeight;
        lp.addRule(
                RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        surface_remote.setLayoutParams(lp);
    }

    @Override
    protected void onRestart() {
        Logger.debug("onRestart", new Object[0]);
        // A cleared session means the call was hung up while the screen was away, so a leave is
        // queued; a call still going on goes on.
        if (null == CallManager.sessionItem) {
            // Message 4 is only queued here, so the media and surface calls below still run first;
            // with no session, leaveRoom later turns them off and finishes.
            handler.sendEmptyMessage(4);
        }
        super.onRestart();
        setUserMedia(-1, 1);
        setUserMedia(targetUserId, 1);
        // On the option-83 path, the surface holder is bound again to a new slot in videoIndex
        // before the peer is attached to it.
        if (anyChatSdk.GetSDKOptionInt(83) == 5) {
            videoIndex = anyChatSdk.mVideoHelper
                    .bindVideo(surface_remote.getHolder());
            anyChatSdk.mVideoHelper.SetVideoUser(videoIndex, targetUserId);
        }
    }

    /**
     * The check runs on every resume, including the first, so a screen opened after the session
     * was already cleared leaves the room right away.
     */
    @Override
    protected void onResume() {
        Logger.debug("onResume", new Object[0]);
        super.onResume();
        if (null == CallManager.sessionItem) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Only hangs up and clears the shared session; it does not finish the activity. Callers that
     * want the screen closed call finish themselves; otherwise the next onRestart or onResume sees
     * the null session and queues a leave.
     */
    public void forceFinishVideoCall() {
        Logger.debug("forceFinishVideoCall....", new Object[0]);
        try {
            // 发送挂断视频命令
            CallManager.getInstance(this).videoCallControl(4, targetUserId, 0, 0, CallManager.selfUserId, "");
            CallManager.sessionItem = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The refresh timer is stopped first so no more ticks reach refreshVideoState. All steps share
     * one try, so an exception in one skips the steps after it, but super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
            if (screenOffReceiver != null) {
                unregisterReceiver(screenOffReceiver);
            }
            setUserMedia(-1, 0);
            setUserMedia(targetUserId, 0);
            anyChatSdk.LeaveRoom(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("onDestroy", new Object[0]);
        super.onDestroy();
    }

    /**
     * For self (-1), only speech follows state and the camera is always sent 0; for the peer, both
     * follow it. So setUserMedia(-1, 1) turns on the microphone with the local camera off, while
     * setUserMedia(targetUserId, 1) opens the peer's audio and video.
     */
    private void setUserMedia(int userId, int state) {
        if (userId == -1) {
            // 控制用户说话
            anyChatSdk.UserSpeakControl(userId, state);
            // 控制用户摄像头
            anyChatSdk.UserCameraControl(userId, 0);
        } else {
            // 控制用户说话
            anyChatSdk.UserSpeakControl(userId, state);
            // 控制用户摄像头
            anyChatSdk.UserCameraControl(userId, state);
        }
    }

    /**
     * Back is consumed (true), so the default back handling never closes the screen; exiting
     * always goes through showExitDialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In fullscreen, back only returns to portrait. Otherwise a confirm dialog is shown, and its
     * confirm action hangs up, closes the dialog and finishes.
     */
    private void showExitDialog() {
        try {
            if (fullscreen) {
                exitFullscreen();
            } else {
                final HintDialogFragmemt dialog = new HintDialogFragmemt();
                dialog.setContent(getString(R.string.is_video_exit));
                dialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
                dialog.setListener(new HintDialogFragmemt.HintConfirmListener() {
                    @Override
                    public void onConfirm() {
                        forceFinishVideoCall();
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs once from initData after targetUserId is known. A failure is printed, and the remaining
     * steps in the same try do not run.
     */
    private void setupVideo() {
        try {
            // Playback volume 60 is the same level the mute button restores when unmuting.
            anyChatSdk.AudioSetVolume(-1, 60);
            // The peer id is tagged on the surface only when CallManager knows that device.
            if (null != CallManager.getInstance(this).findDevice(targetUserId)) {
                surface_remote.setTag(targetUserId);
            }
            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                videoIndex = anyChatSdk.mVideoHelper.bindVideo(surface_remote.getHolder());
                anyChatSdk.mVideoHelper.SetVideoUser(videoIndex, targetUserId);
            }
            // 获取视频窗口的宽度、高度信息
            video_session.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is never removed; firstLayout makes only the first pass capture
                    // the size and apply the portrait layout.
                    if (firstLayout) {
                        firstLayout = false;
                        fullWidth = video_session.getWidth();
                        fullHeight = video_session.getHeight();
                        applyPortraitLayout();
                    }
                }
            });
            // One branch asks the camera helper how many cameras there are and picks capture 0
            // when there are several. The other enumerates capture names and selects the first
            // containing "Front". With zero or one camera, neither branch changes the selection.
            if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
                if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
                    AnyChatCameraHelper mCameraHelper = AnyChatCoreSDK.mCameraHelper;
                    mCameraHelper.SelectVideoCapture(0);
                }
            } else {
                String[] videoCaptures = anyChatSdk.EnumVideoCapture();
                if (videoCaptures != null && videoCaptures.length > 1) {
                    for (String videoCapture : videoCaptures) {
                        // 默认打开前置摄像头
                        if (videoCapture.contains("Front")) {
                            anyChatSdk.SelectVideoCapture(videoCapture);
                            break;
                        }
                    }
                }
            }
            // Any non-portrait orientation counts as landscape here.
            landscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the peer's video to surface_remote on each poll until videoSetupDone is set. Peer
     * camera state 0 attaches but leaves the flag false, so the attach is retried every 100 ms.
     * State 2 with a non-zero video width marks setup done, and every other case also attaches and
     * marks it done, so state 2 with width 0 ends in the last branch. When option 83 is not 5,
     * each branch sizes the holder from self's (-1) video width and height.
     */
    private void refreshVideoState() {
        try {
            if (!videoSetupDone) {
                // 获取对方的视频状态
                int peerCameraState = anyChatSdk.GetCameraState(targetUserId);
                // 获取自己的视频状态
                int selfCameraState = anyChatSdk.GetCameraState(-1);
                int videoWidth = anyChatSdk.GetUserVideoWidth(targetUserId);
                if (peerCameraState == 0) // 未找到摄像头
                {
                    Logger.debug("没有找到摄像头", new Object[0]);
                    SurfaceHolder holder = surface_remote.getHolder();
                    if (anyChatSdk.GetSDKOptionInt(83) != 5) {
                        holder.setFormat(PixelFormat.RGB_565);
                        holder.setFixedSize(anyChatSdk.GetUserVideoWidth(-1), anyChatSdk.GetUserVideoHeight(-1));
                    }
                    Surface surface = holder.getSurface();
                    if (anyChatSdk.GetSDKOptionInt(83) == 5) {
                        anyChatSdk.mVideoHelper.SetVideoUser(videoIndex, targetUserId);
                    } else {
                        anyChatSdk.SetVideoPos(targetUserId, surface, 0, 0, 0, 0);
                    }
                    // 设置透明背景色
                    surface_remote.setBackgroundColor(Color.TRANSPARENT);
                } else if (peerCameraState == 2 && videoWidth != 0) // 对方摄像已打开且已有视频宽度
                {
                    // 设置远程视频显示位置
                    SurfaceHolder holder = surface_remote.getHolder();
                    if (anyChatSdk.GetSDKOptionInt(83) != 5) {
                        holder.setFormat(PixelFormat.RGB_565);
                        holder.setFixedSize(anyChatSdk.GetUserVideoWidth(-1), anyChatSdk.GetUserVideoHeight(-1));
                    }
                    Surface surface = holder.getSurface();
                    if (anyChatSdk.GetSDKOptionInt(83) == 5) {
                        anyChatSdk.mVideoHelper.SetVideoUser(videoIndex, targetUserId);
                    } else {
                        anyChatSdk.SetVideoPos(targetUserId, surface, 0, 0, 0, 0);
                    }
                    // 设置透明背景色
                    surface_remote.setBackgroundColor(Color.TRANSPARENT);
                    videoSetupDone = true;
                } else {
                    // 设置远程视频显示位置
                    SurfaceHolder holder = surface_remote.getHolder();
                    if (anyChatSdk.GetSDKOptionInt(83) != 5) {
                        holder.setFormat(PixelFormat.RGB_565);
                        holder.setFixedSize(anyChatSdk.GetUserVideoWidth(-1), anyChatSdk.GetUserVideoHeight(-1));
                    }
                    Surface surface = holder.getSurface();
                    if (anyChatSdk.GetSDKOptionInt(83) == 5) {
                        anyChatSdk.mVideoHelper.SetVideoUser(videoIndex, targetUserId);
                    } else {
                        anyChatSdk.SetVideoPos(targetUserId, surface, 0, 0, 0, 0);
                    }
                    // 设置透明背景色
                    surface_remote.setBackgroundColor(Color.TRANSPARENT);
                    videoSetupDone = true;
                    Logger.debug("摄像头没有打开", new Object[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All buttons share this handler, which dispatches on the view id; any exception is printed
     * and the click has no further effect.
     */
    @Override
    @OnClick({R.id.rl_back, R.id.ibtn_speak, R.id.ibtn_record, R.id.ibtn_mute, R.id.ibtn_shortcut,
            R.id.ibtn_exit_video, R.id.ibtn_exit_fullscreen, R.id.ibtn_fullscreen,R.id.ibtn_open_door})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rl_back:
                    // Hangs up, then closes the screen; unlike the back key, no confirmation is
                    // asked.
                    forceFinishVideoCall();
                    finish();
                    break;
                case R.id.ibtn_speak:
                    Logger.debug("isMicMute:" + micMuted, new Object[0]);
                    // micMuted starts true, so the first tap opens the microphone by passing 60 to
                    // UserSpeakControl and the next tap passes 0. The static flag keeps this state
                    // for OnAnyChatEnterRoomMessage.
                    if (micMuted) {
                        anyChatSdk.UserSpeakControl(-1, 60);
                        ibtn_speak.setImageResource(R.drawable.s_yyth2);
                        Logger.debug("开启对讲", new Object[0]);
                        micMuted = false;
                    } else {
                        anyChatSdk.UserSpeakControl(-1, 0);
                        ibtn_speak.setImageResource(R.drawable.s_gbyyth);
                        Logger.debug("关闭对讲", new Object[0]);
                        micMuted = true;
                    }
                    break;
                case R.id.ibtn_record:
                    // Toggles on the recording flag; stopRecord also clears snapshotPending.
                    if (!recording) {
                        Logger.debug("开始录制视频", new Object[0]);
                        recording = true;
                        startRecord();
                        ibtn_record.setImageResource(R.drawable.s_lzsp);
                    } else {
                        stopRecord();
                        Logger.debug("结束录制视频", new Object[0]);
                        ibtn_record.setImageResource(R.drawable.s_gblx2);
                        recording = false;
                    }
                    break;
                case R.id.ibtn_mute:
                    Logger.debug("isSpeakerMute:" + speakerMuted, new Object[0]);
                    // Unmuting restores playback volume 60, the same level setupVideo sets; muting
                    // sets 0.
                    if (speakerMuted) {
                        anyChatSdk.AudioSetVolume(-1, 60);
                        ibtn_mute.setImageResource(R.drawable.s_gbsy);
                        Logger.debug("MIC 关闭静音", new Object[0]);
                        speakerMuted = false;
                    } else {
                        anyChatSdk.AudioSetVolume(-1, 0);
                        ibtn_mute.setImageResource(R.drawable.s_dksy2);
                        Logger.debug("MIC 开启静音", new Object[0]);
                        speakerMuted = true;
                    }
                    break;
                case R.id.ibtn_shortcut:
                    // Does nothing while a previous snapshot is still pending.
                    takeSnapshot();
                    break;
                case R.id.ibtn_exit_video:
                    // 请求对方切换摄像头
                    String cameraStateCtrlJson = "{\"command\":{\"type\":\"requestSwitchCamera\"}}";
                    // Sends the JSON request to the peer as raw bytes. The length passed is the
                    // byte count of the same encoding, which for this ASCII text equals its
                    // character count.
                    anyChatSdk.TransBuffer(targetUserId, cameraStateCtrlJson.getBytes(), cameraStateCtrlJson.getBytes().length);
                    break;
                case R.id.ibtn_fullscreen:
                    // Shows the overlay containers and hides the portrait title and container
                    // before forcing landscape orientation.
                    fullscreen = true;
                    rl_top_container.setVisibility(View.VISIBLE);
                    rl_bottom_container.setVisibility(View.VISIBLE);
                    rl_container.setVisibility(View.GONE);
                    rl_title.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case R.id.ibtn_open_door:
                    // Sends the plain "OpenDoor" command to the peer and sets the button image
                    // right away; a "success" reply in OnAnyChatTransBuffer sets the same image
                    // again.
                    String cmd = "OpenDoor";
                    anyChatSdk.TransBuffer(targetUserId,cmd.getBytes(),cmd.getBytes().length);
                    ibtn_open_door.setImageResource(R.mipmap.s_ks);
                    break;
                case R.id.ibtn_exit_fullscreen2:
                case R.id.ibtn_exit_fullscreen:
                    exitFullscreen();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace(
            );
        }
    }

    /**
     * Mirrors the fullscreen button: overlays hidden, normal title and container shown,
     * orientation forced back to portrait.
     */
    private void exitFullscreen() {
        fullscreen = false;
        rl_top_container.setVisibility(View.GONE);
        rl_bottom_container.setVisibility(View.GONE);
        rl_container.setVisibility(View.VISIBLE);
        rl_title.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private boolean snapshotPending = false; // 当前是否请求了截图
    private AlphaAnimation fadeAnimation = null;
    /**
     * Toggled only by the record button; a snapshot does not change it.
     */
    private boolean recording = false;

    /**
     * 拍摄快照
     */
    private void takeSnapshot() {
        Logger.debug("截图", new Object[0]);
        // A snapshot is a short recording: start, stop 2000 ms later (posted, so the screen is not
        // blocked). snapshotPending, set from the start, makes OnAnyChatRecordEvent save a JPEG
        // instead of scanning a video. A second tap while pending does nothing.
        if (!snapshotPending) {
            AnyChatCoreSDK.SetSDKOptionInt(140, 0);
            // When StorageManager has no root path, option 12 is not set here.
            if (StorageManager.getInstance().getRootPath() != null) {
                AnyChatCoreSDK.SetSDKOptionString(12, StorageManager.getInstance().getRootPath() + File.separator + Environment.DIRECTORY_DCIM);
            }
            anyChatSdk.StreamRecordCtrlEx(targetUserId, 1, 3, 0, "");
            snapshotPending = true;
            // Posted on the static handler, so the stop runs 2000 ms later on its looper whatever
            // the user does meanwhile.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    anyChatSdk.StreamRecordCtrlEx(targetUserId, 0, 0, 0, "");
                }
            }, 2000L);
        }
    }

    /**
     * The same start as takeSnapshot but without setting snapshotPending, so the record callback
     * treats the result as a video to scan.
     */
    private void startRecord() {
        AnyChatCoreSDK.SetSDKOptionInt(140, 0);
        if (StorageManager.getInstance().getRootPath() != null) {
            AnyChatCoreSDK.SetSDKOptionString(12, StorageManager.getInstance().getRootPath() + File.separator + Environment.DIRECTORY_DCIM);
        }
        anyChatSdk.StreamRecordCtrlEx(targetUserId, 1, 3, 0, "");
    }

    /**
     * Also clears snapshotPending, which lets takeSnapshot start again.
     */
    private void stopRecord() {
        anyChatSdk.StreamRecordCtrlEx(targetUserId, 0, 0, 0, "");
        snapshotPending = false;
    }

    /**
     * Only a finger lift shows the controls; the event still goes to the default handling, and its
     * result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("点击屏幕", new Object[0]);
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug("离开屏幕", new Object[0]);
                showControlsTemporarily();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * In landscape, shows both overlays and starts a one-second ticker if none is running; the
     * handler hides them on the third tick. Ticks go out at about 1, 1001 and 2001 ms, so the
     * overlays vanish roughly two seconds after the first show. A touch while the ticker runs
     * neither restarts it nor resets tapCount. In portrait, both overlays are hidden at once.
     */
    private void showControlsTemporarily() {
        if (landscape) {
            rl_top_container.setVisibility(View.VISIBLE);
            rl_bottom_container.setVisibility(View.VISIBLE);
            if (controlsTask == null) {
                controlsTask = new TimerTask() {

                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }

                };
            }
            if (controlsTimer == null) {
                controlsTimer = new Timer();
                controlsTimer.schedule(controlsTask, 1, 1000);
            }
        } else {
            rl_top_container.setVisibility(View.GONE);
            rl_bottom_container.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the activity only weakly, so pending messages do not keep a finished activity alive;
     * each case checks for null and skips its work once the activity is gone.
     */
    private static class VideoHandler extends Handler {

        private WeakReference<VideoActivity> activityRef;

        VideoHandler(VideoActivity activity) {
            activityRef = new WeakReference<VideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoActivity activity = activityRef.get();
            switch (msg.what) {
                case 1: // 刷新视频状态
                    if (activity != null)
                        activity.refreshVideoState();
                    break;
                case 3: // 控制面板消失
                    if (activity != null) {
                        // The first and second ticks only increment the count. The third hides the
                        // overlays, cancels and nulls the timer and task, and resets the count, so
                        // the next showControlsTemporarily can start a fresh countdown.
                        activity.tapCount++;
                        if (activity.tapCount == 3) {
                            activity.rl_top_container.setVisibility(View.GONE);
                            activity.rl_bottom_container.setVisibility(View.GONE);
                            if (activity.controlsTimer != null) {
                                activity.controlsTimer.cancel();
                                activity.controlsTimer = null;
                            }
                            if (activity.controlsTask != null) {
                                activity.controlsTask.cancel();
                                activity.controlsTask = null;
                            }
                            activity.tapCount = 0;
                        }
                    }
                    break;
                // Queued by onRestart and onResume when the session is gone; leaveRoom switches
                // media off, leaves the room and finishes.
                case 4:
                    if (activity != null) {
                        activity.leaveRoom();
                        Logger.debug("强制退出视频！", new Object[0]);
                    }
                    break;
            }
        }
    }

    /**
     * Screen off only hangs up and clears the session while the screen stays open; on return,
     * onRestart/onResume find no session and leave.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            forceFinishVideoCall();
        }

    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        Logger.debug("OnAnyChatConnectMessage", new Object[0]);
    }

    @Override
    public void OnAnyChatLoginMessage(int userId, int errorCode) {
        Logger.debug("OnAnyChatLoginMessage", new Object[0]);
    }

    /**
     * On success, applies the stored micMuted to self through setUserMedia, which keeps the local
     * camera off either way; a non-zero errorCode changes nothing.
     */
    @Override
    public void OnAnyChatEnterRoomMessage(int roomId, int errorCode) {
        Logger.debug("OnAnyChatEnterRoomMessage", new Object[0]);
        if (errorCode == 0) {
            if (micMuted) {
                setUserMedia(-1, 0);
                Logger.debug("MIC 关闭对讲", new Object[0]);
            } else {
                setUserMedia(-1, 1);
                Logger.debug("MIC 打开对讲", new Object[0]);
            }
            enterRoomPending = false;
        }
    }

    /**
     * Opens the peer's speech and camera and clears videoSetupDone, so the next poll attaches the
     * peer's video again.
     */
    @Override
    public void OnAnyChatOnlineUserMessage(int retVal, int userId) {
        Logger.debug("--->mDwTargetUserId:" + targetUserId + "" + "--isSpeakerMute:" + speakerMuted, new Object[0]);
        setUserMedia(targetUserId, 1);
        videoSetupDone = false;
    }

    /**
     * The peer's speech follows the speaker mute flag, while its camera is always opened, and
     * clearing videoSetupDone makes the poll re-attach video. UserId and enter are not read, so
     * arrivals and departures are handled alike.
     */
    @Override
    public void OnAnyChatUserAtRoomMessage(int UserId, boolean enter) {
        Logger.debug("OnAnyChatUserAtRoomMessage", new Object[0]);
        if (speakerMuted) {
            anyChatSdk.UserSpeakControl(targetUserId, 0);
        } else {
            anyChatSdk.UserSpeakControl(targetUserId, 1);
        }
        anyChatSdk.UserCameraControl(targetUserId, 1);
        videoSetupDone = false;
    }

    /**
     * Code 0 closes the screen. Code 209 shows the connect-failure text with the code appended in
     * brackets and logs the account out. Any other code is ignored.
     */
    @Override
    public void OnAnyChatLinkCloseMessage(int errorCode) {
        if (errorCode == 0) {
            finish();
        }
        if (errorCode == 209) {
            ToastUtil.show(getApplicationContext(), getString(R.string.connect_fail) + "(" + errorCode + ")");
            AccountManager.logout(this);
        }
    }

    /**
     * Only event type 4 closes the screen; every other event is ignored.
     */
    @Override
    public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr) {
        if (dwEventType == 4) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAnyChatUserInfoUpdate(int dwUserId, int dwType) {
        Logger.debug("OnAnyChatFriendStatus", new Object[0]);
    }

    @Override
    public void OnAnyChatFriendStatus(int dwUserId, int dwStatus) {
        Logger.debug("OnAnyChatFriendStatus", new Object[0]);
    }

    /**
     * While a snapshot is pending, the recorded file is decoded by BitmapUtils and saved under
     * /sdcard as a full-quality JPEG named by the current time in milliseconds. It is then added
     * to the media store, announced to the media scanner and confirmed with a toast.
     * snapshotPending is cleared only on that success path, so after a failed decode or write,
     * snapshot taps stay ignored until stopRecord clears it. With no pending snapshot, the file is
     * just handed to the media scanner.
     */
    @Override
    public void OnAnyChatRecordEvent(int dwUserId, int dwErrorCode, String RecordFileName, int dwElapse, int dwFlags, int dwParam, String userStr) {
        Logger.debug("OnAnyChatRecordEvent:" + RecordFileName, new Object[0]);
        if (snapshotPending) {
            Bitmap bitmap = BitmapUtils.decodeBitmap(RecordFileName, 400, 500, 1);
            File photo = new File("/sdcard/" + System.currentTimeMillis() + ".jpg");
            try {
                // A null bitmap is turned into an IOException so it takes the same logged failure
                // path as write errors.
                if (bitmap == null) {
                    throw new IOException("no picture in " + RecordFileName);
                }
                // try-with-resources closes the stream even when compress throws.
                try (FileOutputStream fos = new FileOutputStream(photo)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                try {
                    // A missing file here is printed but does not stop the scan broadcast and
                    // toast below.
                    MediaStore.Images.Media.insertImage(getContentResolver(), photo.getAbsolutePath(), RecordFileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photo)));
                ToastUtil.show(VideoActivity.this, R.string.cut_picture);
                snapshotPending = false;
            } catch (FileNotFoundException e) {
                Log.e("Panel", "FileNotFoundException", e);
            } catch (IOException e) {
                Log.e("Panel", "IOEception", e);
            }
        } else {
            Logger.debug("RecordFileName:" + RecordFileName, new Object[0]);
            Uri uri = Uri.parse("file://" + RecordFileName);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);
        }
    }

    @Override
    public void OnAnyChatSnapShotEvent(int dwUserId, int dwErrorCode, String FileName, int dwFlags, int dwParam, String userStr) {
        Logger.debug("OnAnyChatSnapShotEvent:" + FileName, new Object[0]);
    }

    @Override
    public void OnAnyChatTransFile(int UserId, String FileName, String TempFilePath, int FileLength, int wParam, int lParam, int dwTaskId) {
        Logger.debug("OnAnyChatTransFile:", new Object[0]);
        Logger.debug("---file:" + FileName + "---TempFilePath:" + TempFilePath, new Object[0]);
    }

    /**
     * Only a payload exactly equal to "success", decoded with the default charset, counts as the
     * door-open reply; anything else is only logged.
     */
    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen) {
        Logger.debug("OnAnyChatTransBuffer" + new String(lpBuf), new Object[0]);
        if ("success".equals(new String(lpBuf, 0, lpBuf.length))) {
            Logger.debug("开锁成功", new Object[0]);
            ibtn_open_door.setImageResource(R.mipmap.s_ks);
        }
    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserId, byte[] lpBuf, int dwLen, int wParam, int lParam, int dwTaskId) {
        Logger.debug("OnAnyChatTransBufferEx", new Object[0]);
    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {
        Logger.debug("OnAnyChatSDKFilterData", new Object[0]);
    }
}
