/*
 * Controls one speaker room over UDP. It reads the room from the launching intent and asks the
 * device for its source list, playlists, program name, play state and play mode. It then sends
 * prev/next, play/pause, mode, volume and song commands back to the device. Device replies arrive
 * through the listener callbacks, which update shared fields and then change views through a
 * weakly held Handler or runOnUiThread. displayList is the single list behind the adapter shown in
 * the playlist dialog; it is refilled in place with the playlists, or with one playlist's songs,
 * as the user drills down and back.
 */
package cn.garlefen.eagleking.valrera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.valrera.protocol.bean.AuxPlayListEntity;
import cn.com.valrera.protocol.bean.AuxRoomEntity;
import cn.com.valrera.protocol.bean.AuxSongEntity;
import cn.com.valrera.protocol.bean.AuxSourceEntity;
import cn.com.valrera.protocol.interfaces.AuxControlActionListener;
import cn.com.valrera.protocol.interfaces.AuxRadioActionListener;
import cn.com.valrera.protocol.interfaces.AuxRequestPlayListListener;
import cn.com.valrera.protocol.interfaces.AuxRequestSourceListener;
import cn.com.valrera.protocol.interfaces.AuxUSB_SDChangedListener;
import cn.com.valrera.protocol.net.AuxUdpBroadcast;
import cn.com.valrera.protocol.net.AuxUdpUnicast;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.dialog.ValreraPlaysDialog;

import app.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 音柱控制界面
 */

public class ValreraControlActivity extends BaseActivity implements AuxControlActionListener.ControlPlayModeListener,
        AuxControlActionListener.ControlPlayStateListener, AuxControlActionListener.ControlProgramNameListener,
        AuxControlActionListener.ControlVolumeListener, AuxRadioActionListener.RadioConnectListener, AuxRequestPlayListListener,
        AuxRequestSourceListener, AuxUSB_SDChangedListener,ValreraPlaysDialog.PlayListListener {
    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive. It
     * handles messages on the looper of the thread that constructed it in initData.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<ValreraControlActivity> activityRef;

        public MessageHandler(ValreraControlActivity activityRef) {
            this.activityRef = new WeakReference<ValreraControlActivity>(activityRef);
        }

        @Override
        public void handleMessage(Message msg) {
            ValreraControlActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected or is finishing are
            // dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // what 1 carries playlists, what 3 asks for a play-icon refresh from playState, and
            // what 4 carries the program name.
            switch (msg.what) {
                case 1:
                    List<AuxPlayListEntity> contentsEntities = msg.getData().getParcelableArrayList("contentsEntities");
                    // A missing or empty list leaves the current rows and the dialog data as they
                    // were.
                    if (contentsEntities == null || contentsEntities.size() == 0) {
                        return;
                    }
                    // Cleared and refilled rather than replaced, because the adapter holds this
                    // same list instance.
                    activity.displayList.clear();
                    activity.displayList.addAll(contentsEntities);
                    activity.playsDialog.setDataList(contentsEntities);
                    activity.adapter.notifyDataSetChanged();
                    break;
                case 3:
                    Logger.log("-----------mPlayState:" + activity.playState);
                    // playState is 0 or 1 and indexes the icon directly: 0 selects the suspend
                    // icon, 1 the play icon.
                    activity.iv_play.setImageResource(activity.playStateIcons[activity.playState]);
                    break;
                case 4:
                    AuxSourceEntity auxSourceEntity = msg.getData().getParcelable("auxSourceEntity");
                    // Appending an empty string turns a null name into the text null rather than
                    // passing null to the view.
                    activity.tv_music_name.setText(msg.getData().getString("musicName") + "");
                    break;
            }

        }
    }

    @Bind(R.id.sb_volume)
    AppCompatSeekBar sb_volume;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    @Bind(R.id.iv_mode)
    ImageView iv_mode;
    @Bind(R.id.tv_music_name)
    TextView tv_music_name;
    private MessageHandler handler;
    private AuxRoomEntity roomEntity;
    private AuxUdpUnicast udpUnicast;
    private AuxRoomEntity[] roomEntities;
    private AuxSourceEntity sourceEntity;
    private ValreraPlaysDialog playsDialog;
    private List<AuxPlayListEntity> playLists;
    private List<Object> displayList;
    private CommonAdapter<Object> adapter;

    private int[] playStateIcons = new int[]{R.drawable.musicbg_icon_suspend, R.drawable.musicbg_icon_play};
    /**
     * Indexed by modeIndex from 0 to 4; the device numbers the same modes 1 to 5.
     */
    private int[] modeIcons = new int[]{R.drawable.musicbg_icon_dqbf, R.drawable.musicbg_icon_dqyh, R.drawable.musicbg_icon_sxbf, R.drawable.musicbg_icon_lbxh, R.drawable.musicbg_icon_sjbf};
    /**
     * Local play state, 0 or 1. It is toggled on tap and overwritten by each onPlayState reply.
     */
    private int playState = 1;
    private int modeIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_valrera_control;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        // Required extra: it is dereferenced just below without a null check.
        roomEntity = getIntent().getParcelableExtra("auxRoomEntity");
        displayList = new ArrayList<>();
        playLists = new ArrayList<>();
        // Created before the requests below are sent, because their replies post to it.
        handler = new MessageHandler(this);
        tv_title.setText(roomEntity.getRoomName());
        Logger.log("-----------mAuxRoomEntity:" + roomEntity);
        AuxUdpBroadcast.getInstace().setRadioConnectListener(this).setUSBSDChangedListener(this);
        // Single-element target array reused by the later commands.
        roomEntities = new AuxRoomEntity[]{roomEntity};
        udpUnicast = AuxUdpUnicast.getInstance();
        //获取目标设备当前的音频源列表
        udpUnicast.requestDeviceSourceList(roomEntity.getRoomIP(), this).requestDevicePlayList(roomEntity.getRoomIP(), this)
                .requestProgramName(roomEntities, this)
                //获取播放状态
                .requestPlayState(new AuxRoomEntity[]{roomEntity}, this)
                .requestPlayMode(new AuxRoomEntity[]{roomEntity}, this);
        // Rows are either playlists or songs, so the item type is Object and convert switches on
        // the runtime class. Any other type leaves the recycled row unchanged.
        adapter = new CommonAdapter<Object>(this, R.layout.rv_valrera_play_item, displayList) {
            @Override
            protected void convert(ViewHolder holder, Object item, int position) {
                if (item instanceof AuxPlayListEntity) {
                    AuxPlayListEntity entity = (AuxPlayListEntity) item;
                    holder.setText3(R.id.tv_name, entity.getContentsName());
                    holder.setImageResource2(R.id.iv_icon, R.drawable.musicbg_photo_file);
                } else if (item instanceof AuxSongEntity) {
                    holder.setText3(R.id.tv_name, ((AuxSongEntity) item).getSongName());
                    holder.setImageResource2(R.id.iv_icon, R.drawable.musicbg_photo_music);
                }
            }
        };
        playsDialog = ValreraPlaysDialog.newInstance(adapter);
        playsDialog.setListener(this);
        initVolumeBar();
        // Names longer than 10 characters switch to an endlessly repeating marquee, and
        // setSelected(true) is what makes a TextView marquee run. Shorter names turn horizontal
        // scrolling off again.
        tv_music_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 10) {
                    tv_music_name.setMarqueeRepeatLimit(-1);
                    tv_music_name.setHorizontallyScrolling(true);
                    tv_music_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tv_music_name.setSelected(true);
                } else {
                    tv_music_name.setHorizontallyScrolling(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.rl_prev, R.id.rl_next, R.id.rl_files, R.id.rl_play, R.id.rl_mode, R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_prev:
                udpUnicast.prevProgram(roomEntities, this);
                break;
            case R.id.rl_next:
                udpUnicast.nextProgram(roomEntities, this);
                break;
            case R.id.rl_files:
                showPlaysDialog();
                break;
            case R.id.rl_play:
                Logger.print("--------------mPlayState:" + playState);
                // Toggles first, then sends. For example, playState 1 becomes 0 and code 1 is
                // sent; 0 becomes 1 and code 2 is sent. The icon is not changed here; it follows
                // the next onPlayState reply.
                playState = playState == 0 ? 1 : 0;
                udpUnicast.setPlayState(roomEntities, playState != 0 ? 2 : 1, this);
                break;
            case R.id.rl_mode:
                // Cycles 0 to 4 with wraparound (4 goes to 0) and sends modeIndex + 1, so the
                // device receives 1 to 5. The icon changes immediately without waiting for a
                // reply.
                modeIndex++;
                if (modeIndex >= 5) {
                    modeIndex = 0;
                }
                iv_mode.setImageResource(modeIcons[modeIndex]);
                udpUnicast.setPlayMode(roomEntities, modeIndex + 1, this);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void showPlaysDialog() {
        // Each opening resets the dialog to the top-level playlists, even if the user was viewing
        // songs when it last closed.
        displayList.clear();
        displayList.addAll(playLists);
        adapter.notifyDataSetChanged();
        playsDialog.show(getSupportFragmentManager(), "ValreraPlaysDialog");
    }

    private void refreshModeIcon() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Expects modeIndex in 0 to 4; onPlayModel sets it from the device value minus
                // one.
                iv_mode.setImageResource(modeIcons[modeIndex]);
            }
        });
    }

    private void initVolumeBar() {
        // The initial progress is set before the listener is attached, so opening the screen does
        // not send a volume command.
        sb_volume.setProgress(roomEntity.getVolumeID());
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, whether from the user or not, since fromUser is
                // not checked; each change sends a volume command.
                udpUnicast.setVolume(roomEntities, progress);
                sb_volume.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onBackClick(List<Object> dataList) {
        // The dialog supplies the list to return to, and a null title marks the top level.
        displayList.clear();
        displayList.addAll(dataList);
        adapter.notifyDataSetChanged();
        playsDialog.showPlayListTitle(null);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the shared displayList, so it must match what the adapter currently
        // shows.
        Object item = displayList.get(position);
        if (item instanceof AuxPlayListEntity) {
            ArrayList<AuxSongEntity> musicEntities = ((AuxPlayListEntity) item).getMusicEntities();
            // A playlist without songs is ignored, and the view stays at the current level.
            if (musicEntities != null) {
                displayList.clear();
                displayList.addAll(musicEntities);
                adapter.notifyDataSetChanged();
                playsDialog.showPlayListTitle((AuxPlayListEntity) item);
            }
        } else if (item instanceof AuxSongEntity) {
            // The song name is shown right away rather than waiting for onProgramName.
            udpUnicast.playSong((AuxSongEntity) item);
            tv_music_name.setText(((AuxSongEntity) item).getSongName());
        }
    }

    @Override
    public void onConnectState(int i) {
        Logger.log("------onConnectState:" + i);
    }

    @Override
    public void onMusicList(String s, List<AuxPlayListEntity> list) {
        Logger.log("-------------contentsEntities:" + list);
        // Only this room's device's list is stored for the dialog; other devices report theirs too.
        if (s.equals(roomEntity.getRoomIP())) {
            // Keeps the callback's list instance; showPlaysDialog later copies it into
            // displayList.
            playLists = list;
            Message message = Message.obtain();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("devIP", s);
            // The cast requires the list to be an ArrayList. The bundle then carries it to the
            // handler for the UI update.
            bundle.putParcelableArrayList("contentsEntities", (ArrayList<? extends Parcelable>) list);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onUSBChanged(boolean b) {

    }

    @Override
    public void onSDChanged(String s) {

    }

    @Override
    public void onPlayModel(AuxSourceEntity sourceEntity, int playModelValue, int i1, String s) {
        Logger.log("----onPlayModel:" + sourceEntity + "---playModelValue:" + playModelValue);
        // Device modes 1 to 5 map to modeIndex 0 to 4; for example, value 3 gives index 2.
        modeIndex = playModelValue - 1;
        refreshModeIcon();
    }

    @Override
    public void onPlayState(AuxSourceEntity sourceEntity, int playStateValue, int i1, String s) {
        Logger.log("----onPlayState:" + sourceEntity + "---playStateValue:" + playStateValue);
        // Device value 1 maps to playState 0 and any other value maps to 1, matching the codes the
        // play button sends (1 for state 0, 2 for state 1).
        playState = playStateValue == 1 ? 0 : 1;
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onProgramName(AuxSourceEntity auxSourceEntity, String s, int i, String s1) {
        Logger.log("-------onProgramName:" + auxSourceEntity + "---musicName:" + s + "--roomID:" + i + "--devIP:" + s1);
        // Sent as message 4 so the text change runs on the handler's looper.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("musicName", s);
        bundle.putParcelable("auxSourceEntity", auxSourceEntity);
        message.setData(bundle);
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onVolume(AuxRoomEntity auxRoomEntity, int i, int i1, String s) {
        Logger.log("----onVolume:" + auxRoomEntity + "---i:" + i + "---" + i1 + "---" + s);
    }

    @Override
    public void onSourceList(String s, List<AuxSourceEntity> list) {
        // Takes the first source with this name, switches the room to it and asks again for the
        // program name. Entries checked before the match are logged; the match itself is not.
        for (AuxSourceEntity auxSourceEntity : list) {
            if ("本地音乐".equals(auxSourceEntity.getSourceName())) {
                sourceEntity = auxSourceEntity;
                udpUnicast.setAudioSource(new AuxRoomEntity[]{roomEntity}, sourceEntity);
                udpUnicast.requestProgramName(new AuxRoomEntity[]{roomEntity}, this);
                break;
            }
            Logger.log("------->auxSourceEntity:" + auxSourceEntity);
        }
    }
}
