/*
 * Names one audio source on the host. It is built from SOURCE_LIST replies and from the source
 * fields in program-name, play-state and play-mode replies, and its ID is passed back in
 * SET_SOURCE commands.
 */
package cn.com.valrera.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音源：编号和名称（如“本地音乐”）
 */
public class AuxSourceEntity implements Parcelable {
    /**
     * The number sent as the single argument after the room ID in SET_SOURCE.
     */
    private int sourceID;
    private String sourceName;

    public AuxSourceEntity(int sourceID, String sourceName) {
        this.sourceID = sourceID;
        this.sourceName = sourceName;
    }

    protected AuxSourceEntity(Parcel in) {
        // Reads ID then name, the order writeToParcel writes them.
        this(in.readInt(), in.readString());
    }

    public static final Creator<AuxSourceEntity> CREATOR = new Creator<AuxSourceEntity>() {
        @Override
        public AuxSourceEntity createFromParcel(Parcel in) {
            return new AuxSourceEntity(in);
        }

        @Override
        public AuxSourceEntity[] newArray(int size) {
            return new AuxSourceEntity[size];
        }
    };

    public int getSourceID() {
        return sourceID;
    }

    public String getSourceName() {
        return sourceName;
    }

    @Override
    public String toString() {
        return "AuxSourceEntity{sourceID=" + sourceID + ", sourceName='" + sourceName + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceID);
        dest.writeString(sourceName);
    }
}
