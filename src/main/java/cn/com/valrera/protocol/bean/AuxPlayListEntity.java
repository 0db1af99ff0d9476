/*
 * Describes one directory of songs on the host, built by AuxUdpUnicast from one PLAY_LIST reply
 * frame, and carries it with its songs as a Parcelable.
 */
package cn.com.valrera.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 播放列表（主机上的一个音乐目录）：编号、目录路径和其中的歌曲
 */
public class AuxPlayListEntity implements Parcelable {
    private int contentsID;
    private String contentsName;
    /**
     * Each song's songTag is its position in this list, assigned in arrival order when the reply
     * frame is parsed.
     */
    private ArrayList<AuxSongEntity> musicEntities;

    public AuxPlayListEntity(int contentsID, String contentsName, ArrayList<AuxSongEntity> musicEntities) {
        this.contentsID = contentsID;
        this.contentsName = contentsName;
        this.musicEntities = musicEntities;
    }

    protected AuxPlayListEntity(Parcel in) {
        contentsID = in.readInt();
        contentsName = in.readString();
        // Pairs with writeTypedList in writeToParcel and rebuilds each song through
        // AuxSongEntity.CREATOR in list order.
        musicEntities = in.createTypedArrayList(AuxSongEntity.CREATOR);
    }

    public static final Creator<AuxPlayListEntity> CREATOR = new Creator<AuxPlayListEntity>() {
        @Override
        public AuxPlayListEntity createFromParcel(Parcel in) {
            return new AuxPlayListEntity(in);
        }

        @Override
        public AuxPlayListEntity[] newArray(int size) {
            return new AuxPlayListEntity[size];
        }
    };

    public String getContentsName() {
        return contentsName;
    }

    /** 目录名：路径去掉存储位置（/mnt/yaffs2/、/mnt/udisk/） */
    public String getPlayListName() {
        // The regex is anchored at the start, so only a leading storage prefix is removed.
        // "/mnt/udisk/Music/Pop" becomes "Music/Pop", "/data/Music" is returned unchanged, and a
        // null path gives null.
        return contentsName == null ? null : contentsName.replaceFirst("^/mnt/(yaffs2|udisk)/", "");
    }

    public ArrayList<AuxSongEntity> getMusicEntities() {
        return musicEntities;
    }

    @Override
    public String toString() {
        return "AuxPlayListEntity{contentsID=" + contentsID + ", contentsName='" + contentsName + "', musicEntities=" + musicEntities + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentsID);
        dest.writeString(contentsName);
        dest.writeTypedList(musicEntities);
    }
}
