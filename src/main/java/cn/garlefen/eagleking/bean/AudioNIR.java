/*
 * Describes a set of monitoring devices: a list of NIR groups, each a uid with its own NIRDevice
 * list, plus separate counts of air conditioners, TVs and set-top boxes. The counts are stored on
 * their own and are never computed from the groups, so callers must keep the two in step. groups
 * is null until setGroups is called.
 */
package cn.garlefen.eagleking.bean;

import java.util.List;

//环境监测设备和数量
public class AudioNIR {
    private List<NIR> groups;

    private int airCount;
    private int tvCount;
    private int stbCount;

    public List<NIR> getGroups() {
        return groups;
    }

    public void setGroups(List<NIR> groups) {
        this.groups = groups;
    }

    public int getAirCount() {
        return airCount;
    }

    public void setAirCount(int airCount) {
        this.airCount = airCount;
    }

    public int getTvCount() {
        return tvCount;
    }

    public void setTvCount(int tvCount) {
        this.tvCount = tvCount;
    }

    public int getStbCount() {
        return stbCount;
    }

    public void setStbCount(int stbCount) {
        this.stbCount = stbCount;
    }

    @Override
    public String toString() {
        return "AudioNIR{" +
                "groups=" + groups +
                ", airCount=" + airCount +
                ", tvCount=" + tvCount +
                ", stbCount=" + stbCount +
                '}';
    }

    /**
     * A non-static inner class, so creating a NIR with new needs an enclosing AudioNIR instance.
     */
    public class NIR {
        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        /**
         * The getter and setter are named nirDevices but work on the field devices, and toString
         * prints it under the nirDevices label.
         */
        public List<NIRDevice> getNirDevices() {
            return devices;
        }

        public void setNirDevices(List<NIRDevice> nirDevices) {
            this.devices = nirDevices;
        }

        private int uid;
        private List<NIRDevice> devices;

        @Override
        public String toString() {
            return "NIR{" +
                    "uid=" + uid +
                    ", nirDevices=" + devices +
                    '}';
        }
    }
}
