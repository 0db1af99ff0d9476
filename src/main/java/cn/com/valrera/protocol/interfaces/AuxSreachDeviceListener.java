package cn.com.valrera.protocol.interfaces;

import cn.com.valrera.protocol.bean.AuxDeviceEntity;

import java.util.List;
import java.util.Map;

/**
 * 返回连接的设备的信息
 */
public interface AuxSreachDeviceListener {
    /**
     * @param anAuxDeviceEntitys 键是设备类型，值是该类型的设备列表
     */
    void onSreachDevice(Map<Integer, List<AuxDeviceEntity>> anAuxDeviceEntitys);
}
