/*
 * Callbacks that AuxUdpUnicast invokes on the main thread when a control reply arrives. Each gets
 * the reporting room's ID and the IP of the replying host.
 */
package cn.com.valrera.protocol.interfaces;

import cn.com.valrera.protocol.bean.AuxRoomEntity;
import cn.com.valrera.protocol.bean.AuxSourceEntity;

/**
 * 房间控制结果的回调
 */
public interface AuxControlActionListener {
    /**
     * 播放模式（1..5）
     */
    interface ControlPlayModeListener {
        /**
         * Invoked for PLAY_MODE replies, including replies to a query sent with mode 0.
         */
        void onPlayModel(AuxSourceEntity source, int playMode, int roomID, String devIP);
    }

    /**
     * 播放状态（1 播放，2 暂停）
     */
    interface ControlPlayStateListener {
        void onPlayState(AuxSourceEntity source, int playState, int roomID, String devIP);
    }

    /**
     * 当前节目（歌曲）名
     */
    interface ControlProgramNameListener {
        void onProgramName(AuxSourceEntity source, String programName, int roomID, String devIP);
    }

    /**
     * 音量
     */
    interface ControlVolumeListener {
        void onVolume(AuxRoomEntity room, int volume, int roomID, String devIP);
    }
}
