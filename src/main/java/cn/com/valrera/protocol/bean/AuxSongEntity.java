/*
 * Identifies one song by its directory number and its position in that directory. These are the
 * two values a PLAY_SONG command sends to the host; the name is only for display.
 */
package cn.com.valrera.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌曲：所在目录编号 contentID、目录内序号 songTag、歌名
 */
public class AuxSongEntity implements Parcelable {
    private int contentID;
    /**
     * Zero-based index within the directory's song list, assigned in arrival order when the
     * PLAY_LIST frame is parsed.
     */
    private int songTag;
    private String songName;

    public AuxSongEntity(int contentID, int songTag, String songName) {
        this.contentID = contentID;
        this.songTag = songTag;
        this.songName = songName;
    }

    protected AuxSongEntity(Parcel in) {
        // Arguments are read left to right, matching writeToParcel's order: contentID, songTag,
        // songName.
        this(in.readInt(), in.readInt(), in.readString());
    }

    public static final Creator<AuxSongEntity> CREATOR = new Creator<AuxSongEntity>() {
        @Override
        public AuxSongEntity createFromParcel(Parcel in) {
            return new AuxSongEntity(in);
        }

        @Override
        public AuxSongEntity[] newArray(int size) {
            return new AuxSongEntity[size];
        }
    };

    public int getContentID() {
        return contentID;
    }

    public int getSongTag() {
        return songTag;
    }

    public String getSongName() {
        return songName;
    }

    @Override
    public String toString() {
        return "AuxSongEntity{contentID=" + contentID + ", songTag=" + songTag + ", songName='" + songName + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentID);
        dest.writeInt(songTag);
        dest.writeString(songName);
    }
}
