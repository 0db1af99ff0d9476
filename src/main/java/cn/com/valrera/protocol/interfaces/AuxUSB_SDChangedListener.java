/*
 * Callbacks for a USB drive being attached or removed and for SD card changes, plus a nested
 * listener for a room's changed sound effect.
 */
package cn.com.valrera.protocol.interfaces;

import cn.com.valrera.protocol.bean.AuxSoundEffectEntity;

public interface AuxUSB_SDChangedListener {


    /**
     * U盘接入或者拔出
     */
    void onUSBChanged(boolean isAttch);

    /**
     * SD卡变化回报
     */
    void onSDChanged(String sdPath);


    interface SoundEffectChangedListener {
        void onSoundEffectChanged(String room, AuxSoundEffectEntity anAuxSoundEffectEntity);
    }
}
