/*
 * Stand-in for the IR library's air-conditioner state (com.eltezo.ir.etclass, not served): a plain
 * holder of the values ETAirDevice reads.
 */
package com.eltezo.ir.etclass;

public class AIR {
    private byte temp;
    private byte windRate;
    private byte windDir;
    private byte autoWindDir;
    private byte mode;
    private byte power;
    private byte state;

    public byte getTemp() {
        return temp;
    }

    public byte getWindRate() {
        return windRate;
    }

    public byte getWindDir() {
        return windDir;
    }

    public byte getAutoWindDir() {
        return autoWindDir;
    }

    public byte getMode() {
        return mode;
    }

    public byte getPower() {
        return power;
    }

    public byte getState() {
        return state;
    }

    public void setState(int state) {
        this.state = (byte) state;
    }
}
