/* AnyChat SDK (not served by any registry): video call events (1 request, 2 reply, 3 start, 4 end). */
package com.soltetra.anychat;

public interface AnyChatVideoCallEvent {
    void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr);
}
