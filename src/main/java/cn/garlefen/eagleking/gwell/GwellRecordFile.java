/*
 * Holds one recorded file's name and position, and can travel in an Intent as a Parcelable, as the
 * playback screen's file list does. writeToParcel writes the position and then the name, and the
 * private Parcel constructor reads them back in that same order. The two must change together, or
 * the fields come back mixed up.
 */
package cn.garlefen.eagleking.gwell;

import android.os.Parcel;
import android.os.Parcelable;

public class GwellRecordFile implements Parcelable{

    private int position;

    private String fileName;

    public GwellRecordFile(){

    }

    private GwellRecordFile(Parcel parcel){
        this.position = parcel.readInt();
        this.fileName = parcel.readString();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(fileName);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances. Its helper methods just
     * delegate to the Parcel constructor and to a plain array of the requested size.
     */
    public static final Parcelable.Creator<GwellRecordFile> CREATOR = new Parcelable.Creator<GwellRecordFile>() {
        @Override
        public GwellRecordFile createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public GwellRecordFile[] newArray(int size) {
            return createArray(size);
        }

        public GwellRecordFile readFromParcel(Parcel parcel) {
            return new GwellRecordFile(parcel);
        }

        public GwellRecordFile[] createArray(int size) {
            return new GwellRecordFile[size];
        }
    };

    @Override
    public String toString() {
        return "GwellRecordFile{" +
                "pos=" + position +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
