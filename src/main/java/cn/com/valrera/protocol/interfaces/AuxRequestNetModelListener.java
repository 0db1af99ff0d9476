/*
 * Callbacks that deliver network module data. The outer method delivers the module list, and the
 * nested listeners report each module's bound control device, a relevance type, and each module's
 * play mode.
 */
package cn.com.valrera.protocol.interfaces;

import cn.com.valrera.protocol.bean.AuxNetModelEntity;

import java.util.List;
import java.util.Map;

/**
 * 网络模块监听的回调
 */

public interface AuxRequestNetModelListener {
    /**
     * 请求读取模块信息
     *
     * @param anAuxNetModelEntityList 模块的信息
     */
    void onNetModelList(List<AuxNetModelEntity> anAuxNetModelEntityList);

    interface NetModelBindListListener {
        /**
         * 返回当前绑定的控制设备
         *
         * @param anOidNodeMap 每个模块绑定的控制设备信息
         */
        void onBindList(Map<Integer, AuxNetModelEntity> anOidNodeMap);
    }

    interface NetModelBindTypeListener {
        /**
         * @param anInt 关联类型
         */
        void onRelevanceType(int anInt);
    }

    /**
     * Each integer key maps to that module's play mode, which is also given as an integer.
     */
    interface NetModelPlayModeListListener {
        /**
         * @param anOidNodeMap 每个模块的播放模式
         */
        void onPlayModeList(Map<Integer, Integer> anOidNodeMap);
    }
}
