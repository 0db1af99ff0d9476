/*
 * P2P SDK replacement (com.p2p.core is not served): the session callbacks the SDK makes to the app.
 */
package com.p2p.core;

public interface IP2P {
    /** the camera took the call: video type and scale */
    void vAccept(int type, int scale);

    /** the video is ready to show */
    void vReady();

    /** the call or playback was refused or ended */
    void vReject(int reasonCode);

    /** playback position, in seconds */
    void vPlayBackPos(int length, int currentPos);

    /** a camera alarm for this account */
    void vAlarm(String srcId, int type, String alarmCapDir, String imageName, long alarmTime);
}
