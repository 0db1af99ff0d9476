package cn.com.valrera.protocol.interfaces;

/**
 * 当前歌曲时长和当前位置回调接口
 */
public interface AuxRequestSongTimeLengthListener {
    /**
     * @param hourStr    时
     * @param minuteStr  分
     * @param secondsStr 秒
     */
    void onSongTimeLength(int hourStr, int minuteStr, int secondsStr);
}
