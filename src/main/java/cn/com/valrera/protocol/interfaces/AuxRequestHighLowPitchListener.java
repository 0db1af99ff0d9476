package cn.com.valrera.protocol.interfaces;

/**
 * 获取系统变调范围回调接口
 */
public interface AuxRequestHighLowPitchListener {
    /**
     * @param anHighPitch 高
     * @param aLowPitch  低
     */
    void onHighLowPitch(int anHighPitch, int aLowPitch);
}
