package cn.com.valrera.protocol.interfaces;

import cn.com.valrera.protocol.bean.AuxSoundEffectEntity;

import java.util.List;

/**
 * 音效列表
 */
public interface AuxRequestSoundEffectListener {
    /**
     *返回当前保存的音效
     * @param anAuxSoundEffectEntityList 列表
     */

    void OnSoundEffetList(List<AuxSoundEffectEntity>  anAuxSoundEffectEntityList);
}
