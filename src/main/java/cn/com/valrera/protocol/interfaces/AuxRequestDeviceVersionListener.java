package cn.com.valrera.protocol.interfaces;

/**
 * 请求主机/功放版本号回调接口
 */
public interface AuxRequestDeviceVersionListener {
    /**
     * @param anIp      请求主机的IP
     * @param aVersion 版本号
     */
    void onDeviceVersion(String anIp, String aVersion);
}
