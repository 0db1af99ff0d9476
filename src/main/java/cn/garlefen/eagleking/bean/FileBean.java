/*
 * Describes one download entry (path, selection flag, download state, task id, file type) that
 * Android can pass through a Parcel. writeToParcel flattens the fields and CREATOR rebuilds them
 * through the private Parcel constructor, so the two must keep the same field order.
 */
package cn.garlefen.eagleking.bean;

import android.os.Parcel;
import android.os.Parcelable;

//download
public class FileBean implements Parcelable {
    /**
     * Leaves every field at its Java default: null path, not selected and zero for the three ints.
     */
    public FileBean() {

    }

    /**
     * Android uses this static CREATOR to rebuild FileBean objects and arrays from a Parcel.
     */
    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        public FileBean createFromParcel(Parcel parcel) {
            return new FileBean(parcel);
        }

        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };
    private String filePath;
    private boolean isSelected;
    private int downloadState;
    private int taskId;
    private int fileType;

    @Override
    public String toString() {
        // Prints only filePath and isSelected.
        return "FileBean{" +
                "filePath=" + filePath +
                ", isSelected=" + isSelected +
                '}';
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        // 返回当前对象的描述内容
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, byte, then three ints; adding or
     * moving a field in one place without the other would shift every later value.
     */
    private FileBean(Parcel parcel) {
        filePath = parcel.readString();
        // The boolean travels as a byte, with 1 for true and 0 for false.
        isSelected = parcel.readByte() == 1;
        downloadState = parcel.readInt();
        taskId = parcel.readInt();
        fileType = parcel.readInt();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(filePath);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeInt(downloadState);
        parcel.writeInt(taskId);
        parcel.writeInt(fileType);
    }
}
