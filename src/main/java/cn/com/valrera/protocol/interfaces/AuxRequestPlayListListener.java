package cn.com.valrera.protocol.interfaces;

import cn.com.valrera.protocol.bean.AuxPlayListEntity;

import java.util.List;

/**
 * 请求播放列表数据回调接口
 */
public interface AuxRequestPlayListListener {
    /**
     * @param rootIp        主机IP
     * @param anAuxMusicList 播放列表信息
     */
    void onMusicList(String rootIp, List<AuxPlayListEntity> anAuxMusicList);
}
