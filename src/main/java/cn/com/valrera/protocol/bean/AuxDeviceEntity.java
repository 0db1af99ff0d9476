/*
 * Holds one discovered host as a fixed record and carries it between Android components as a
 * Parcelable. AuxUdpBroadcast creates one per search reply. AuxUdpUnicast later reads its IP to
 * address commands and to accept room lists only from that host.
 */
package cn.com.valrera.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索到的主机：IP（回复的来源地址）、型号、名称
 */
public class AuxDeviceEntity implements Parcelable {
    private String devIP;
    private int devModel;
    private String devName;

    public AuxDeviceEntity(String devIP, int devModel, String devName) {
        this.devIP = devIP;
        this.devModel = devModel;
        this.devName = devName;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: IP, model, name. Changing one side
     * without the other misreads every later field.
     */
    protected AuxDeviceEntity(Parcel in) {
        devIP = in.readString();
        devModel = in.readInt();
        devName = in.readString();
    }

    public static final Creator<AuxDeviceEntity> CREATOR = new Creator<AuxDeviceEntity>() {
        @Override
        public AuxDeviceEntity createFromParcel(Parcel in) {
            return new AuxDeviceEntity(in);
        }

        @Override
        public AuxDeviceEntity[] newArray(int size) {
            return new AuxDeviceEntity[size];
        }
    };

    public String getDevIP() {
        return devIP;
    }

    public int getDevModel() {
        return devModel;
    }

    public String getDevName() {
        return devName;
    }

    @Override
    public String toString() {
        return "AuxDeviceEntity{devIP='" + devIP + "', devModel=" + devModel + ", devName='" + devName + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devIP);
        dest.writeInt(devModel);
        dest.writeString(devName);
    }
}
