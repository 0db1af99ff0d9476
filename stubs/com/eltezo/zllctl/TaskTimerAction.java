/* Part of the gateway SDK stand-in (see Serial): the time that triggers a task (WorkMode: Mon 0x01 ... Sun 0x40). */
package com.eltezo.zllctl;

import java.io.Serializable;

public class TaskTimerAction implements Serializable {
    private byte h;
    private byte m;
    private byte workMode;

    public byte getH() {
        return h;
    }

    public void setH(byte h) {
        this.h = h;
    }

    public byte getM() {
        return m;
    }

    public void setM(byte m) {
        this.m = m;
    }

    public byte getWorkMode() {
        return workMode;
    }

    public void setWorkMode(byte workMode) {
        this.workMode = workMode;
    }
}
