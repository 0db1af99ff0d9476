package cn.com.valrera.protocol.interfaces;

/**
 * 长连接回调接口
 */
public interface AuxRadioActionListener {

    /**
     * 网络变化回调
     */
    interface RadioConnectListener {
        /**
         * @param state 连接状态
         */
        void onConnectState(int state);
    }
}
