package cn.com.valrera.protocol.interfaces;

import cn.com.valrera.protocol.bean.AuxRoomEntity;

/**
 * 房间状态变化
 */
public interface AuxRoomStateChangedListener {
    /**
     * 房间信息改变
     * @param anAuxRoomEntity 房间信息
     */
    void onRoomChange(AuxRoomEntity anAuxRoomEntity);

    /**
     * 房间离线回调
     * @param anAuxRoomEntity 需要删除的房间
     */
    void OnRoomOffLine(AuxRoomEntity anAuxRoomEntity);

    /**
     * Separate from room changes, it carries only the on/off flag.
     */
    interface RoomOnOffListener {
        /**
         * @param anOnOffState true 开；false 关
         */
        void onOnOffState(boolean anOnOffState);
    }
}
