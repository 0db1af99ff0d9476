/*
 * Linear searches of a room list that return the index of the first room matching an IP string or
 * a room ID, or -1 when nothing matches, including when the list is empty.
 */
package cn.com.valrera.protocol.util;

import cn.com.valrera.protocol.bean.AuxRoomEntity;

import java.util.List;

/**
 * 在房间列表里找房间：按IP（一个IP一个房间的型号）或按房间号；找不到返回 -1
 */
public class AuxRoomUtils {
    public static int getChannnelIndexByIP(List<AuxRoomEntity> rooms, String ip) {
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getRoomIP().equals(ip)) {
                return i;
            }
        }
        return -1;
    }

    public static int getChannnelIndexByID(List<AuxRoomEntity> rooms, int roomID) {
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getRoomID() == roomID) {
                return i;
            }
        }
        return -1;
    }
}
