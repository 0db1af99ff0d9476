package cn.com.valrera.protocol.interfaces;

/**
 * 预设收藏信息变更
 */


public interface AuxPresetListChangeListener {
    /**
     * 发生变更后回调该方法
     */
    void onPresetListChange();
}
