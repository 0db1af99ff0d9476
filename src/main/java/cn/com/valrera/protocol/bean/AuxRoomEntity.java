/*
 * Holds a snapshot of one room as reported in a ROOM_LIST reply. Identity (host IP, room ID, name)
 * is kept apart from state (source, volume, on/off). equals compares identity only, while
 * sameState also compares the state. AuxUdpUnicast uses sameState to decide whether a fresh poll
 * result is worth reporting.
 */
package cn.com.valrera.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间（分区）：所在主机IP、房间号、名称、音源、音量、开关（1 开 0 关）
 */
public class AuxRoomEntity implements Parcelable {
    private String roomIP;
    private int roomID;
    private String roomName;
    private int srcID;
    private int volumeID;
    private int oNOffState;

    public AuxRoomEntity(String roomIP, int roomID, String roomName, int srcID, int volumeID, int oNOffState) {
        this.roomIP = roomIP;
        this.roomID = roomID;
        this.roomName = roomName;
        this.srcID = srcID;
        this.volumeID = volumeID;
        this.oNOffState = oNOffState;
    }

    protected AuxRoomEntity(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow the write order in
        // writeToParcel: IP, ID, name, source, volume, on/off.
        this(in.readString(), in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readInt());
    }

    public static final Creator<AuxRoomEntity> CREATOR = new Creator<AuxRoomEntity>() {
        @Override
        public AuxRoomEntity createFromParcel(Parcel in) {
            return new AuxRoomEntity(in);
        }

        @Override
        public AuxRoomEntity[] newArray(int size) {
            return new AuxRoomEntity[size];
        }
    };

    public String getRoomIP() {
        return roomIP;
    }

    public int getRoomID() {
        return roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getVolumeID() {
        return volumeID;
    }

    public int getoNOffState() {
        return oNOffState;
    }

    /** 同一主机、同一房间号、同名即同一房间 */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AuxRoomEntity)) {
            return false;
        }
        AuxRoomEntity other = (AuxRoomEntity) obj;
        // String.valueOf lets null names and IPs be compared without a NullPointerException.
        return roomID == other.roomID && String.valueOf(roomName).equals(String.valueOf(other.roomName))
                && String.valueOf(roomIP).equals(String.valueOf(other.roomIP));
    }

    @Override
    public int hashCode() {
        // Uses only roomID and IP, both part of equals, so equal rooms always hash alike. Example:
        // room 2 hashes to 62 plus the hash of its IP string.
        return roomID * 31 + String.valueOf(roomIP).hashCode();
    }

    /** 状态（音源、音量、开关）与另一份相同 */
    public boolean sameState(AuxRoomEntity other) {
        // A rename also counts as a change, because equals includes the name.
        return equals(other) && srcID == other.srcID && volumeID == other.volumeID && oNOffState == other.oNOffState;
    }

    @Override
    public String toString() {
        return "AuxRoomEntity{roomIP='" + roomIP + "', roomID=" + roomID + ", roomName='" + roomName + "', srcID=" + srcID
                + ", volumeID=" + volumeID + ", oNOffState=" + oNOffState + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomIP);
        dest.writeInt(roomID);
        dest.writeString(roomName);
        dest.writeInt(srcID);
        dest.writeInt(volumeID);
        dest.writeInt(oNOffState);
    }
}
