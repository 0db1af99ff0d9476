/*
 * Parcelable holder of the bound alarm account IDs, the maximum count and a result code; its
 * fields have no setters, so they are fixed after construction or unparcelling.
 */
package cn.garlefen.eagleking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 设备上绑定的报警推送账号
 */
public class BindAlarmIdInfo implements Parcelable {
    private String[] data;
    private int maxCount;
    private int result;

    public BindAlarmIdInfo(String[] data, int maxCount, int result) {
        this.data = data;
        this.maxCount = maxCount;
        this.result = result;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: string array, then maxCount,
     * then result; changing either order without the other mixes up the values.
     */
    protected BindAlarmIdInfo(Parcel in) {
        data = in.createStringArray();
        maxCount = in.readInt();
        result = in.readInt();
    }

    public static final Creator<BindAlarmIdInfo> CREATOR = new Creator<BindAlarmIdInfo>() {
        @Override
        public BindAlarmIdInfo createFromParcel(Parcel in) {
            return new BindAlarmIdInfo(in);
        }

        @Override
        public BindAlarmIdInfo[] newArray(int size) {
            return new BindAlarmIdInfo[size];
        }
    };

    /**
     * Returns the stored array itself, so callers can change its contents.
     */
    public String[] getData() {
        return data;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(data);
        dest.writeInt(maxCount);
        dest.writeInt(result);
    }

    @Override
    public String toString() {
        // Arrays.toString prints the contents of the array, or null when data is null.
        return "BindAlarmIdInfo{data=" + Arrays.toString(data) + ", maxCount=" + maxCount + ", result=" + result + '}';
    }
}
