package cn.com.valrera.protocol.interfaces;

import cn.com.valrera.protocol.bean.AuxPresetResourceEntity;

import java.util.List;

/**
 * 联网收音机的预设
 */

public interface AuxRequsetPresetListListener {

    /**
     * @param rootIp    主机IP
     * @param auxPresetResourceEntities  预设列表
     */
   void onPresetList(String rootIp, List<AuxPresetResourceEntity> auxPresetResourceEntities);
}
