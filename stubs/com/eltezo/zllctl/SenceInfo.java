/* Part of the gateway SDK stand-in (see Serial): a scene. Gson reads it from the cloud server too. */
package com.eltezo.zllctl;

import java.io.Serializable;

public class SenceInfo implements Serializable {
    private short senceId;
    private String senceName;
    private String senceIconPath;
    private byte deviceNum;

    public short getSenceId() {
        return senceId;
    }

    public void setSenceId(short senceId) {
        this.senceId = senceId;
    }

    public String getSenceName() {
        return senceName;
    }

    public void setSenceName(String senceName) {
        this.senceName = senceName;
    }

    public String getSenceIconPath() {
        return senceIconPath;
    }

    public void setSenceIconPath(String senceIconPath) {
        this.senceIconPath = senceIconPath;
    }

    public void setDeviceNum(byte deviceNum) {
        this.deviceNum = deviceNum;
    }
}
