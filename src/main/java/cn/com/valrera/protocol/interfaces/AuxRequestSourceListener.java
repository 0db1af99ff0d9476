package cn.com.valrera.protocol.interfaces;

import cn.com.valrera.protocol.bean.AuxSourceEntity;

import java.util.List;

/**
 * 信号源回调接口
 */
public interface AuxRequestSourceListener {
    /**
     * @param rootIp    IP
     * @param anAuxSourceList 返回分区信号源列表
     */
    void onSourceList(String rootIp, List<AuxSourceEntity> anAuxSourceList);
}
