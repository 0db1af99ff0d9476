package cn.com.valrera.protocol.interfaces;

import cn.com.valrera.protocol.bean.AuxNetRadioTypeEntity;

import java.util.List;

/**
 * 请求电台列表回调接口
 */
public interface AuxRequestRadioListener {
    /**
     * @param anAuxNetRadioTypeEntityList  电台列表
     */
    void onRadioList(List<AuxNetRadioTypeEntity> anAuxNetRadioTypeEntityList);
}
