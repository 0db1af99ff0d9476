/*
 * Holds one scene's settings as parallel arrays with one slot per device, and the constructor zips
 * them into a list of SenceDevice records so each device's values can be read together. The arrays
 * are kept exactly as passed, not copied, so later edits to them show through the array getters
 * but never reach senceDevices, which is built only once. The setters on either side change only
 * that side, and nothing keeps the arrays and the list in step afterwards. Being Serializable lets
 * a scene and its nested devices be written out whole.
 */
package com.eltezo.zllctl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class SenceDetail implements Serializable {
    private short senceId;
    /**
     * Stored as passed, while the constructor sizes the device list from uId.length, so this count
     * and the list size can differ.
     */
    private int deviceNumber;
    /**
     * Index i of this array and of each array below describes the same device.
     */
    private int[] uId;
    private short[] deviceId;
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;
    private byte[] data4;
    private byte[] IRID;
    private byte[] delaytime;

    /**
     * Prints each array element by element and then the list through SenceDevice.toString, so
     * every device's values appear twice.
     */
    @Override
    public String toString() {
        return "SenceDetail{" +
                "senceId=" + senceId +
                ", deviceNumber=" + deviceNumber +
                ", uId=" + Arrays.toString(uId) +
                ", deviceId=" + Arrays.toString(deviceId) +
                ", data1=" + Arrays.toString(data1) +
                ", data2=" + Arrays.toString(data2) +
                ", data3=" + Arrays.toString(data3) +
                ", data4=" + Arrays.toString(data4) +
                ", IRID=" + Arrays.toString(IRID) +
                ", delaytime=" + Arrays.toString(delaytime) +
                ", senceDevices=" + senceDevices +
                '}';
    }

    /**
     * One device's entry in a scene: the i-th element of each parallel array, plus a name that the
     * arrays do not carry and that stays null until setName is called.
     */
    public static class SenceDevice implements Serializable {
        private int uId = 0;
        private short deviceId = 0;
        private byte data1 = 0;
        private byte data2 = 0;
        private byte data3 = 0;
        private byte data4 = 0;
        private byte IRID = 0;
        private byte delaytime = 0;
        private String name;

        /**
         * Leaves every numeric field at 0 and name null.
         */
        public SenceDevice() {
        }

        public SenceDevice(int uId, short deviceId, byte data1, byte data2, byte data3, byte data4, byte IRID, byte delaytime) {
            this.uId = uId;
            this.deviceId = deviceId;
            this.data1 = data1;
            this.data2 = data2;
            this.data3 = data3;
            this.data4 = data4;
            this.IRID = IRID;
            this.delaytime = delaytime;
        }

        public byte getDelaytime() {
            return delaytime;
        }

        public void setDelaytime(byte delaytime) {
            this.delaytime = delaytime;
        }

        public byte getIRID() {
            return IRID;
        }

        public void setIRID(byte IRID) {
            this.IRID = IRID;
        }

        public byte getData4() {
            return data4;
        }

        public void setData4(byte data4) {
            this.data4 = data4;
        }

        public byte getData3() {
            return data3;
        }

        public void setData3(byte data3) {
            this.data3 = data3;
        }

        public byte getData2() {
            return data2;
        }

        public void setData2(byte data2) {
            this.data2 = data2;
        }

        public byte getData1() {
            return data1;
        }

        public void setData1(byte data1) {
            this.data1 = data1;
        }

        public short getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(short deviceId) {
            this.deviceId = deviceId;
        }

        public int getuId() {
            return uId;
        }

        public void setuId(int uId) {
            this.uId = uId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "SenceDevice{" +
                    "uId=" + uId +
                    ", deviceId=" + deviceId +
                    ", data1=" + data1 +
                    ", data2=" + data2 +
                    ", data3=" + data3 +
                    ", data4=" + data4 +
                    ", IRID=" + IRID +
                    ", delaytime=" + delaytime +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Public and mutable, so callers can replace or edit it directly, bypassing the setter.
     */
    public ArrayList<SenceDevice> senceDevices;

    public SenceDetail(short senceId, int deviceNumber, int[] uId, short[] deviceId, byte[] data1, byte[] data2, byte[] data3, byte[] data4, byte[] IRID, byte[] delay) {
        this.senceId = senceId;
        this.deviceNumber = deviceNumber;
        this.uId = uId;
        this.deviceId = deviceId;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
        this.IRID = IRID;
        this.delaytime = delay;
        // The loop length comes from uId alone: a null uId throws NullPointerException here, and
        // with uId of length 3 every other array needs at least 3 elements or the loop throws
        // ArrayIndexOutOfBoundsException; extra elements beyond 3 are ignored.
        int length = uId.length;
        senceDevices = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // Each element is copied by value into its own record, so later changes to the source
            // arrays do not reach these devices.
            SenceDetail.SenceDevice device = new SenceDetail.SenceDevice(uId[i], deviceId[i], data1[i], data2[i], data3[i], data4[i], IRID[i], delay[i]);
            senceDevices.add(device);
        }
    }

    public ArrayList<SenceDevice> getSenceDevices() {
        return senceDevices;
    }

    /**
     * Replaces the list without touching the arrays, so getSenceDevices and the array getters can
     * then disagree.
     */
    public void setSenceDevices(ArrayList<SenceDevice> senceDevices) {
        this.senceDevices = senceDevices;
    }

    public short getSenceId() {
        return senceId;
    }

    public void setSenceId(short senceid) {
        this.senceId = senceid;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    /**
     * Changes only the stored count; the device list and the arrays stay as they are.
     */
    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public int[] getuId() {
        return uId;
    }

    public void setuId(int[] uId) {
        this.uId = uId;
    }

    public short[] getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(short[] deviceId) {
        this.deviceId = deviceId;
    }

    public byte[] getData2() {
        return data2;
    }

    public void setData2(byte[] data2) {
        this.data2 = data2;
    }

    public byte[] getData1() {
        return data1;
    }

    public void setData1(byte[] data1) {
        this.data1 = data1;
    }

    public byte[] getData3() {
        return data3;
    }

    public void setData3(byte[] data3) {
        this.data3 = data3;
    }

    public byte[] getData4() {
        return data4;
    }

    public void setData4(byte[] data4) {
        this.data4 = data4;
    }

    public byte[] getIRID() {
        return IRID;
    }

    public void setIRID(byte[] IRID) {
        this.IRID = IRID;
    }

    public byte[] getDelaytime() {
        return delaytime;
    }

    public void setDelaytime(byte[] delaytime) {
        this.delaytime = delaytime;
    }
}
