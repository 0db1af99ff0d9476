/*
 * Stores the settings of one device as a flat set of integer states plus a user id and a record
 * plan time string, and lets Android pass them between components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the protected constructor, reached through CREATOR,
 * reads them back in exactly that order, so both lists must change together. The deviceType field
 * is neither written nor read there, so an instance rebuilt from a parcel has deviceType null. The
 * only getter with logic is getRecordPlanTime, which fills in a default plan when the stored one
 * is empty.
 */
package cn.garlefen.eagleking.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GwellSet implements Parcelable {
    /**
     * Pairs a main type number with a sub type number. As a private non-static inner class, each
     * instance is tied to an enclosing GwellSet, and only code inside GwellSet can create one.
     */
    private class DeviceType {
        private int mainType;//	One type
        private int subType;//Sub type

        public int getMainType() {
            return mainType;
        }

        public void setMainType(int mainType) {
            this.mainType = mainType;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        /**
         * Prints both numbers, for example DeviceType{mainType=2, subType=7}.
         */
        @Override
        public String toString() {
            return "DeviceType{" +
                    "mainType=" + mainType +
                    ", subType=" + subType +
                    '}';
        }
    }

    private String userId;
    private int motionState;
    private int buzzerState;
    private int remoteRecordState;
    private int recordType;
    /**
     * An empty or null plan is replaced with the default range the first time getRecordPlanTime is
     * called.
     */
    private String recordPlanTime;
    private int videoFormat;
    private int recordTime;
    private int netType;
    private int videoVolume;
    private int autoUpgrade;
    private int infraredSwitch;
    private int wiredAlarmInputState;
    private int wiredAlarmOutputState;
    private int npcPwd;
    private int timeZoneState;
    private int imgReverseState;
    private int preRecordState;
    private int audioDeviceType;
    private int motionSensValue;
    private int lampStatus;
    private int focusZoom;
    private int apmodeSupport;
    private int defenceSwitch;
    private int pirLightControl;
    private int autoSnapshotSwitch;
    private int prepointSupport;
    private int irLedValue;
    private int ledStatus;
    private int apStartStatus;
    /**
     * Not parcelled and not set by either constructor here, so it stays null until setDeviceType
     * is called.
     */
    private DeviceType deviceType;

    /**
     * Reads must follow writeToParcel field for field: the userId string, then motionState through
     * recordType as ints, recordPlanTime as a string, then the remaining ints. Any mismatch makes
     * every later field take a neighbouring value.
     */
    protected GwellSet(Parcel in) {
        this.userId = in.readString();
        this.motionState = in.readInt();
        this.buzzerState = in.readInt();
        this.remoteRecordState = in.readInt();
        this.recordType = in.readInt();
        // A null recordPlanTime is written and read back as null, not as the default plan; the
        // default only appears through the getter.
        this.recordPlanTime = in.readString();
        this.videoFormat = in.readInt();
        this.recordTime = in.readInt();
        this.netType = in.readInt();
        this.videoVolume = in.readInt();
        this.autoUpgrade = in.readInt();
        this.infraredSwitch = in.readInt();
        this.wiredAlarmInputState = in.readInt();
        this.wiredAlarmOutputState = in.readInt();
        this.npcPwd = in.readInt();
        this.timeZoneState = in.readInt();
        this.imgReverseState = in.readInt();
        this.preRecordState = in.readInt();
        this.audioDeviceType = in.readInt();
        this.motionSensValue = in.readInt();
        this.lampStatus = in.readInt();
        this.focusZoom = in.readInt();
        this.apmodeSupport = in.readInt();
        this.defenceSwitch = in.readInt();
        this.pirLightControl = in.readInt();
        this.autoSnapshotSwitch = in.readInt();
        this.prepointSupport = in.readInt();
        this.irLedValue = in.readInt();
        this.ledStatus = in.readInt();
        // deviceType is not read here, so it keeps its null default.
        this.apStartStatus = in.readInt();
    }

    /**
     * Android calls createFromParcel when a GwellSet is unparcelled, including when
     * GwellDeviceBean reads its nested settings with GwellSet's class loader.
     */
    public static final Creator<GwellSet> CREATOR = new Creator<GwellSet>() {
        @Override
        public GwellSet createFromParcel(Parcel in) {
            return new GwellSet(in);
        }

        @Override
        public GwellSet[] newArray(int size) {
            return new GwellSet[size];
        }
    };

    /**
     * All ints start at 0, and the strings and deviceType start at null.
     */
    public GwellSet() {

    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMotionState() {
        return motionState;
    }

    public void setMotionState(int motionState) {
        this.motionState = motionState;
    }

    public int getBuzzerState() {
        return buzzerState;
    }

    public void setBuzzerState(int buzzerState) {
        this.buzzerState = buzzerState;
    }

    public int getRemoteRecordState() {
        return remoteRecordState;
    }

    public void setRemoteRecordState(int remoteRecordState) {
        this.remoteRecordState = remoteRecordState;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Replaces a null or empty plan with the default range and stores it, so calling the getter
     * changes the object. After getRecordPlanTime, both toString and writeToParcel show
     * 00:00-00:00 instead of null.
     */
    public String getRecordPlanTime() {
        if (TextUtils.isEmpty(recordPlanTime))
            recordPlanTime = "00:00-00:00";
        return recordPlanTime;
    }

    /**
     * Accepts any string, including null or empty, with no format check; an empty value becomes
     * the default on the next get.
     */
    public void setRecordPlanTime(String recordPlanTime) {
        this.recordPlanTime = recordPlanTime;
    }

    public int getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(int videoVolume) {
        this.videoVolume = videoVolume;
    }

    public int getAutoUpgrade() {
        return autoUpgrade;
    }

    public void setAutoUpgrade(int autoUpgrade) {
        this.autoUpgrade = autoUpgrade;
    }

    public int getInfraredSwitch() {
        return infraredSwitch;
    }

    public void setInfraredSwitch(int infraredSwitch) {
        this.infraredSwitch = infraredSwitch;
    }

    public int getWiredAlarmInputState() {
        return wiredAlarmInputState;
    }

    public void setWiredAlarmInputState(int wiredAlarmInputState) {
        this.wiredAlarmInputState = wiredAlarmInputState;
    }

    public int getWiredAlarmOutputState() {
        return wiredAlarmOutputState;
    }

    public void setWiredAlarmOutputState(int wiredAlarmOutputState) {
        this.wiredAlarmOutputState = wiredAlarmOutputState;
    }

    public int getNpcPwd() {
        return npcPwd;
    }

    public void setNpcPwd(int npcPwd) {
        this.npcPwd = npcPwd;
    }

    public int getTimeZoneState() {
        return timeZoneState;
    }

    public void setTimeZoneState(int timeZoneState) {
        this.timeZoneState = timeZoneState;
    }

    public int getImgReverseState() {
        return imgReverseState;
    }

    public void setImgReverseState(int imgReverseState) {
        this.imgReverseState = imgReverseState;
    }

    public int getPreRecordState() {
        return preRecordState;
    }

    public void setPreRecordState(int preRecordState) {
        this.preRecordState = preRecordState;
    }

    public int getAudioDeviceType() {
        return audioDeviceType;
    }

    public void setAudioDeviceType(int audioDeviceType) {
        this.audioDeviceType = audioDeviceType;
    }

    public int getMotionSensValue() {
        return motionSensValue;
    }

    public void setMotionSensValue(int motionSensValue) {
        this.motionSensValue = motionSensValue;
    }

    public int getLampStatus() {
        return lampStatus;
    }

    public void setLampStatus(int lampStatus) {
        this.lampStatus = lampStatus;
    }

    public int getFocusZoom() {
        return focusZoom;
    }

    public void setFocusZoom(int focusZoom) {
        this.focusZoom = focusZoom;
    }

    public int getApmodeSupport() {
        return apmodeSupport;
    }

    public void setApmodeSupport(int apmodeSupport) {
        this.apmodeSupport = apmodeSupport;
    }

    /**
     * Callers outside GwellSet can call this but cannot name the private DeviceType type, so they
     * can hold the result only as Object.
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Stores the given reference as is. The value lives only in memory, since it is not parcelled.
     */
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public int getDefenceSwitch() {
        return defenceSwitch;
    }

    public void setDefenceSwitch(int defenceSwitch) {
        this.defenceSwitch = defenceSwitch;
    }

    public int getPirLightControl() {
        return pirLightControl;
    }

    public void setPirLightControl(int pirLightControl) {
        this.pirLightControl = pirLightControl;
    }

    public int getAutoSnapshotSwitch() {
        return autoSnapshotSwitch;
    }

    public void setAutoSnapshotSwitch(int autoSnapshotSwitch) {
        this.autoSnapshotSwitch = autoSnapshotSwitch;
    }

    public int getPrepointSupport() {
        return prepointSupport;
    }

    public void setPrepointSupport(int prepointSupport) {
        this.prepointSupport = prepointSupport;
    }

    public int getIrLedValue() {
        return irLedValue;
    }

    public void setIrLedValue(int irLedValue) {
        this.irLedValue = irLedValue;
    }

    public int getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(int ledStatus) {
        this.ledStatus = ledStatus;
    }

    public int getApStartStatus() {
        return apStartStatus;
    }

    public void setApStartStatus(int apStartStatus) {
        this.apStartStatus = apStartStatus;
    }

    @Override
    public String toString() {
        // Prints the fields for logging. recordPlanTime is printed raw, so it shows null until
        // getRecordPlanTime has filled in the default.
        return "GwellSet{" +
                "userId='" + userId + '\'' +
                ", motionState=" + motionState +
                ", buzzerState=" + buzzerState +
                ", remoteRecordState=" + remoteRecordState +
                ", recordPlanTime='" + recordPlanTime + '\'' +
                ", videoFormat=" + videoFormat +
                ", recordTime=" + recordTime +
                ", netType=" + netType +
                ", videoVolume=" + videoVolume +
                ", autoUpgrade=" + autoUpgrade +
                ", infraredSwitch=" + infraredSwitch +
                ", wiredAlarmInputState=" + wiredAlarmInputState +
                ", wiredAlarmOutputState=" + wiredAlarmOutputState +
                ", npcPwd=" + npcPwd +
                ", timeZoneState=" + timeZoneState +
                ", imgReverseState=" + imgReverseState +
                ", preRecordState=" + preRecordState +
                ", audioDeviceType=" + audioDeviceType +
                ", motionSensValue=" + motionSensValue +
                ", lampStatus=" + lampStatus +
                ", focusZoom=" + focusZoom +
                ", apmodeSupport=" + apmodeSupport +
                ", deviceType=" + deviceType +
                ", defenceSwitch=" + defenceSwitch +
                ", pirLightControl=" + pirLightControl +
                ", autoSnapshotSwitch=" + autoSnapshotSwitch +
                ", prepointSupport=" + prepointSupport +
                ", irLedValue=" + irLedValue +
                ", ledStatus=" + ledStatus +
                ", apStartStatus=" + apStartStatus +
                '}';
    }

    @Override
    public int describeContents() {
        // Only strings and ints are written, so no file descriptor flag is needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the protected constructor reads. Adding a field means
        // adding its write here and its read at the same position there.
        dest.writeString(this.userId);
        dest.writeInt(this.motionState);
        dest.writeInt(this.buzzerState);
        dest.writeInt(this.remoteRecordState);
        dest.writeInt(this.recordType);
        dest.writeString(this.recordPlanTime);
        dest.writeInt(this.videoFormat);
        dest.writeInt(this.recordTime);
        dest.writeInt(this.netType);
        dest.writeInt(this.videoVolume);
        dest.writeInt(this.autoUpgrade);
        dest.writeInt(this.infraredSwitch);
        dest.writeInt(this.wiredAlarmInputState);
        dest.writeInt(this.wiredAlarmOutputState);
        dest.writeInt(this.npcPwd);
        dest.writeInt(this.timeZoneState);
        dest.writeInt(this.imgReverseState);
        dest.writeInt(this.preRecordState);
        dest.writeInt(this.audioDeviceType);
        dest.writeInt(this.motionSensValue);
        dest.writeInt(this.lampStatus);
        dest.writeInt(this.focusZoom);
        dest.writeInt(this.apmodeSupport);
        dest.writeInt(this.defenceSwitch);
        dest.writeInt(this.pirLightControl);
        dest.writeInt(this.autoSnapshotSwitch);
        dest.writeInt(this.prepointSupport);
        dest.writeInt(this.irLedValue);
        dest.writeInt(this.ledStatus);
        // deviceType is not written, so it is lost whenever a GwellSet crosses a parcel.
        dest.writeInt(this.apStartStatus);
    }
}
