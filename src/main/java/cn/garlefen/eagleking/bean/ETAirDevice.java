/*
 * Adapts an AIR object from the eltezo IR library to the ETDevice type, forwarding temperature,
 * wind, mode, power and state reads to it and state writes into it.
 */
package cn.garlefen.eagleking.bean;

import com.eltezo.ir.etclass.AIR;

public class ETAirDevice extends ETDevice {

    public AIR GetAir() {
        return mAir;
    }

    private AIR mAir;

    /**
     * Keeps the given reference; each getter dereferences it, so commAir must not be null.
     */
    public ETAirDevice(AIR commAir) {
        mAir = commAir;
    }

    public byte GetTemp() {
        return mAir.getTemp();
    }

    public byte GetWindRate() {
        return mAir.getWindRate();
    }

    public byte GetWindDir() {
        return mAir.getWindDir();
    }

    public byte GetAutoWindDir() {
        return mAir.getAutoWindDir();
    }

    public byte GetMode() {
        return mAir.getMode();
    }

    public byte GetPower() {
        return mAir.getPower();
    }

    public void SetState(int state) {
        mAir.setState(state);
    }

    public byte GetState() {
        return mAir.getState();
    }
}
