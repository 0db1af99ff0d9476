/*
 * Holds one device's account fields, display state and an optional nested GwellSet, and lets
 * Android pass them between components as a Parcelable. writeToParcel flattens the fields into a
 * Parcel in a fixed order, and the protected constructor, reached through CREATOR, reads them back
 * in that same order. The nested GwellSet is parcelled through its own CREATOR. Getters and
 * setters are plain field access, so no value is checked or defaulted here.
 */
package cn.garlefen.eagleking.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GwellDeviceBean implements Parcelable{
    private String userId;
    private String pwd;
    private String deviceName ;
    private int arm;
    private boolean isArming;
    private boolean isOnline;
    private String imgPath;
    private long cId;
    private GwellSet gwellSet;

    /**
     * Leaves every field at its Java default: null strings and gwellSet, zero arm and cId, and
     * both flags false.
     */
    public GwellDeviceBean() {
    }

    /**
     * Each read must match the type and position of the matching write in writeToParcel. Swapping
     * two reads shifts every later field, for example so that the arm int is read as part of a
     * string.
     */
    protected GwellDeviceBean(Parcel in) {
        this.userId = in.readString();
        this.pwd = in.readString();
        this.deviceName = in.readString();
        this.arm = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte is taken
        // as true.
        this.isArming = in.readByte() != 0;
        this.isOnline =  in.readByte() != 0;
        this.imgPath = in.readString();
        this.cId = in.readLong();
        // The GwellSet class loader lets the Parcel find GwellSet.CREATOR from the class name that
        // writeParcelable stored. A null gwellSet is written as null and read back as null.
        this.gwellSet = in.readParcelable(GwellSet.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a bean, and newArray to size arrays of beans, when
     * unparcelling.
     */
    public static final Creator<GwellDeviceBean> CREATOR = new Creator<GwellDeviceBean>() {
        @Override
        public GwellDeviceBean createFromParcel(Parcel in) {
            return new GwellDeviceBean(in);
        }

        @Override
        public GwellDeviceBean[] newArray(int size) {
            return new GwellDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.pwd);
        dest.writeString(this.deviceName);
        dest.writeInt(this.arm);
        dest.writeByte((byte) (this.isArming ? 1 : 0));
        dest.writeByte((byte) (this.isOnline ? 1 : 0));
        dest.writeString(this.imgPath);
        dest.writeLong(this.cId);
        // flags is passed on so the nested GwellSet is written with the same flags as this bean.
        dest.writeParcelable(this.gwellSet, flags);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getArm() {
        return arm;
    }

    public void setArm(int arm) {
        this.arm = arm;
    }

    public boolean isArming() {
        return isArming;
    }

    public void setArming(boolean arming) {
        isArming = arming;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getcId() {
        return cId;
    }

    public void setcId(long cId) {
        this.cId = cId;
    }

    public GwellSet getGwellSet() {
        return gwellSet;
    }

    public void setGwellSet(GwellSet gwellSet) {
        this.gwellSet = gwellSet;
    }

    @Override
    public String toString() {
        return "GwellDeviceBean{" +
                "userId='" + userId + '\'' +
                ", pwd='" + pwd + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", arm=" + arm +
                ", isArming=" + isArming +
                ", isOnline=" + isOnline +
                ", imgPath='" + imgPath + '\'' +
                ", cId=" + cId +
                ", gwellSet=" + gwellSet +
                '}';
    }
}
