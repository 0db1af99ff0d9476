/* AnyChat SDK (not served by any registry): record and snapshot events. */
package com.soltetra.anychat;

public interface AnyChatRecordEvent {
    void OnAnyChatRecordEvent(int dwUserId, int dwErrorCode, String RecordFileName, int dwElapse, int dwFlags, int dwParam, String userStr);

    void OnAnyChatSnapShotEvent(int dwUserId, int dwErrorCode, String FileName, int dwFlags, int dwParam, String userStr);
}
