/*
 * Plays back one recorded video file from a device over the P2P library in landscape. The screen
 * has a seek bar, an elapsed-time label, pause and resume, screenshots, and stepping to the
 * previous or next file in the list it was started with. initData reads the device, the file list
 * and the index from the intent extras, prepares the player view, registers a broadcast receiver
 * and starts the connection. Progress and state then arrive as broadcasts, which the receiver
 * turns into seek bar and time updates. playState, fileIndex, recordFile, playbackLength and
 * currentPos are shared between the click handler, the seek bar callbacks and the receiver, all on
 * the main thread.
 */
package cn.garlefen.eagleking.gwell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.util.StorageManager;
import cn.garlefen.eagleking.util.ToastUtil;

import com.p2p.core.P2PHandler;
import com.p2p.core.P2PView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.log.Logger;

public class GwellPlayBackDescActivity extends GwellBasePlayBackActivity implements SeekBar.OnSeekBarChangeListener{

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.actionbar)
    LinearLayout actionbar;

    @Bind(R.id.rl_p2pview)
    RelativeLayout rl_p2pview;

    @Bind(R.id.sb_progress)
    AppCompatSeekBar sb_progress;

    @Bind(R.id.ibtn_play)
    ImageButton ibtn_play;

    @Bind(R.id.tv_video_time)
    TextView tv_video_time;

    /**
     * Device from the "gwellDevice" extra. Its user id and password are used for the connection,
     * and its user id also names the screenshot folder and appears in log lines.
     */
    private GwellDeviceBean device;

    /**
     * Files from the "recordFiles" extra. After initData and after each previous or next step,
     * recordFile is the element at fileIndex.
     */
    private ArrayList<GwellRecordFile> recordFiles;

    private GwellRecordFile recordFile;
    private int fileIndex;
    private PlaybackStatusReceiver statusReceiver;
    private long videoDuration;//视频时长
    /**
     * Both values come from the playBackPos broadcast. formatTime and takeScreenshot treat
     * currentPos as seconds.
     */
    private int playbackLength;//总时间
    private int currentPos;//当前播放位置

    /**
     * The play button moves 1 to 2, 2 back to 1, and 3 to 1. Reaching the seek bar's max sets 3,
     * and releasing the seek bar sets 1.
     */
    private int playState = 1;//1 播放, 2 暂停, 3 播放结束

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_play_back_desc;
    }

    @Override
    protected void initData() {
        super.initData();
        // The extras must hold "gwellDevice", "recordFiles" and a "position" inside the list's
        // range. Otherwise the reads or the get below throw and the activity fails to start.
        device = getIntent().getExtras().getParcelable("gwellDevice");
        recordFiles = getIntent().getExtras().getParcelableArrayList("recordFiles");
        fileIndex = getIntent().getIntExtra("position", 0);
        recordFile = recordFiles.get(fileIndex);
        String fileName = recordFile.getFileName();
        tv_title.setText(fileName);
        // Takes the text from just after the first '(' up to two characters before the end and
        // parses it as an int, so "x(90)y" gives 90. A slice that is not a plain integer throws
        // NumberFormatException.
        videoDuration = Integer.parseInt(fileName.substring(fileName.indexOf("(")+1, fileName.length()-2));
        tv_video_time.setText(formatTime(0));
        sb_progress.setOnSeekBarChangeListener(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The player view and the receiver are set up before startPlayback. The ready broadcast's
        // handler calls p2pView.sendStartBrod, so both must be in place when it arrives.
        initPlayerView();
        registerStatusReceiver();
        startPlayback();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape is handled: the player fills its parent, and the status bar is hidden
        // through a flag set on the action bar view. In portrait the layout stays as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            p2pView.fullScreen();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rl_p2pview.setLayoutParams(params);
            // setSystemUiVisibility flags need API 16, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                View decorView = GwellPlayBackDescActivity.this.actionbar;
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                actionbar.setPadding(0,0,0,0);
            }
        }
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. For 3725 this gives 1 hour with
     * 125 seconds left, which is 2 minutes and 5 seconds, so the result is "01:02:05". Hours above
     * 99 simply print with more digits.
     */
    private String formatTime(int time){
        String hour;
        if(time/3600 > 9){
            hour = time/3600+"";
        }else {
            hour = "0"+time/3600;
        }
        String min;
        if(time%3600/60 > 9){
            min = time%3600/60+"";
        }else {
            min = "0"+time%3600/60;
        }
        String sec;
        if(time%3600%60 > 9){
            sec = time%3600%60+"";
        }else {
            sec = "0"+time%3600%60;
        }
        return hour+":"+min+":"+sec;  //时间转换格式
    }

    @Override
    protected void onTapConfirmed() {

    }

    /**
     * setupP2PView and the p2pView field are inherited. p2pView must be assigned here before the
     * receiver's ready handler can use it.
     */
    public void initPlayerView() {
        p2pView = (P2PView) findViewById(R.id.p2pview);
        setupP2PView(7, 1);
        p2pView.fullScreen();//设置为满屏播放
    }

    /**
     * Listens for the four P2P actions handled in PlaybackStatusReceiver. From API 33 on, a
     * receiver registered at runtime must say whether it is exported, and RECEIVER_NOT_EXPORTED
     * limits it to broadcasts from this app. The receiver is removed again in onDestroy.
     */
    public void registerStatusReceiver(){
        statusReceiver = new PlaybackStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.p2p.reject");
        filter.addAction("cn.garlefen.eagleking.p2p.accept");
        filter.addAction("cn.garlefen.eagleking.p2p.ready");
        filter.addAction("cn.garlefen.eagleking.p2p.playBackPos");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
    }

    public void startPlayback(){
        // The password passes through EntryPassword before the connect call. recordFile supplies
        // the name and position, so a restart after a previous or next step connects to the newly
        // selected file.
        P2PHandler.getInstance().playbackConnect(device.getUserId(), P2PHandler.getInstance().EntryPassword(device.getPwd()), recordFile.getFileName(), recordFile.getPosition(), 0, 0, 896, 896, 0);
        Logger.log("------name:"+recordFile.getFileName()+"---pos:"+recordFile.getPosition());
    }


    @OnClick({R.id.rl_back, R.id.ibtn_shortcut, R.id.ibtn_prev,R.id.ibtn_play, R.id.ibtn_next})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_shortcut:
                takeScreenshot();
                break;
            case R.id.ibtn_prev:
                // At index 0 this only shows a toast. Otherwise the index is decremented first,
                // then the file at the new index is opened and its name shown.
                if((fileIndex-1)<0){
                    ToastUtil.show(getApplicationContext(), R.string.no_prev_file_msg);
                }else {
                    recordFile = recordFiles.get(--fileIndex);
                    String fileName = recordFile.getFileName();
                    openFile(fileName);
                    tv_title.setText(fileName);
                }
                break;
            case R.id.ibtn_play:
                // From playing (1) it pauses and shows the play icon. From paused (2) it calls
                // stopPlayback and returns to state 1 with the pause icon. From ended (3) it
                // reconnects through startPlayback.
                if (playState == 1) {
                    playState = 2;
                    pausePlayback();
                    ibtn_play.setImageResource(R.drawable.camera_icon_play);
                } else if (playState == 2) {
                    playState = 1;
                    stopPlayback();
                    ibtn_play.setImageResource(R.drawable.camera_icon_suspend);
                } else {
                    startPlayback();
                    playState = 1;
                    ibtn_play.setImageResource(R.drawable.camera_icon_suspend);
                }
                break;
            case R.id.ibtn_next:
                // At the last index this only shows a toast, so with 5 files index 4 is the end.
                // Otherwise the index is incremented first.
                if((fileIndex+1) >= recordFiles.size()){
                    ToastUtil.show(getApplicationContext(), R.string.no_next_file_msg);
                }else {
                    recordFile = recordFiles.get(++fileIndex);
                    String fileName = recordFile.getFileName();
                    openRecordFile(fileName);
                    tv_title.setText(fileName);
                }
                break;
            default:
                break;
        }
    }


    private void takeScreenshot(){
        String date = null;
        // The screenshot name is the recording's start time from the file name plus the current
        // position. A start of 10:00:00 with currentPos 75 gives 10:01:15, written in
        // yyyyMMddHHmmss form.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            // Characters 6 to 24 of the file name are the start time (yyyy-MM-dd_HH:mm:ss), and
            // currentPos seconds are added as milliseconds.
            long time = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").parse(recordFile.getFileName().substring(6,25)) .getTime()+currentPos*1000;
            date = format.format(new Date(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When no screenshot directory is returned, nothing is captured and no toast is shown.
        String path = StorageManager.getInstance().getScreenshotDir(getApplicationContext(), device.getUserId(), recordFile.getFileName());
        if(path != null){
            int shoot = P2PHandler.getInstance().setScreenShotpath(path, (TextUtils.isEmpty(date) ? recordFile.getFileName().substring(6,16) : date)+".jpg");
            // A result of 0 is handled as success: onScreenshotTaken(-1) is called and the success
            // toast is shown. Any other value gives the failure toast.
            if (shoot == 0) {
                onScreenshotTaken(-1);
                ToastUtil.show(getApplicationContext(), R.string.shot_succ);
            } else {
                ToastUtil.show(getApplicationContext(), R.string.shot_failure);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first so that no broadcast is handled during teardown. Then
        // reject is sent to the P2P handler before the base class's onDestroy runs.
        unregisterReceiver(statusReceiver);
        P2PHandler.getInstance().reject();
        super.onDestroy();
        Logger.log("onDestroy");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Runs for user drags and for setProgress calls alike. Reaching the max marks playback as
        // ended and rewinds to 0. That setProgress(0) calls back in here, and since playState is
        // now 3, the play icon is shown.
        if(progress == seekBar.getMax()){
            playState = 3;
            seekBar.setProgress(0);
        }else {
            if (playState == 1) {
                ibtn_play.setImageResource(R.drawable.camera_icon_suspend);
            } else {
                ibtn_play.setImageResource(R.drawable.camera_icon_play);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the percentage to a position with integer math, so 50 percent of a length of
        // 600 seeks to 300. Before any playBackPos broadcast, playbackLength is 0 and the seek
        // goes to 0.
        seekTo(seekBar.getProgress()*playbackLength/100);
        // Seeking resumes playback, so a paused or ended state returns to 1 with the pause icon.
        if(playState != 1){
            playState = 1;
            ibtn_play.setImageResource(R.drawable.camera_icon_suspend);
        }
    }


    /**
     * Handles broadcasts on the main thread, and only between registration in initData and
     * unregistration in onDestroy.
     */
    private class PlaybackStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("cn.garlefen.eagleking.p2p.accept")){
                // The "type" array must have at least two entries. Its values go into static
                // fields of P2PView, which every P2PView shares, before audio and playback are
                // started.
                int[] typeSet = intent.getIntArrayExtra("type");
                P2PView.type = typeSet[0];
                P2PView.scale = typeSet[1];
                Logger.log("监控数据接收:"+device.getUserId());
                P2PHandler.getInstance().openAudioAndStartPlaying(2);
            }else if(intent.getAction().equals("cn.garlefen.eagleking.p2p.ready")){
                Logger.log("监控准备,开始监控"+device.getUserId());
                p2pView.sendStartBrod();//发起播放
            }else if(intent.getAction().equals("cn.garlefen.eagleking.p2p.reject")){
            }else if(intent.getAction().equals("cn.garlefen.eagleking.p2p.playBackPos")){
                playbackLength = intent.getIntExtra("length", 0);
                currentPos = intent.getIntExtra("currentPos", 0);
                // A length of 0 or 1, or a position equal to the length, counts as finished: the
                // bar goes to 100 and the time shows 00:00:00. If the bar's max is 100, that
                // triggers the ended handling in onProgressChanged. Otherwise the float division
                // keeps the fraction, so 30 of 120 gives 25.
                if(playbackLength != 0 && playbackLength != 1 && playbackLength != currentPos) {
                    sb_progress.setProgress((int) ((float)currentPos/playbackLength*100));
                    tv_video_time.setText(formatTime(currentPos));
                }else {
                    sb_progress.setProgress(100);
                    tv_video_time.setText(formatTime(0));
                }

            }
        }
    }
}
