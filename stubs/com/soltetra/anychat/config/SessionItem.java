/* AnyChat demo helper (not served): one video call session between a sponsor and a target. */
package com.soltetra.anychat.config;

public class SessionItem {
    public int flags;
    public int sponsorUserId;
    public int targetUserId;
    public int roomId;

    public SessionItem(int flags, int sponsorUserId, int targetUserId) {
        this.flags = flags;
        this.sponsorUserId = sponsorUserId;
        this.targetUserId = targetUserId;
    }

    /** 会话中对方的用户 id */
    public int getPeerUserItem(int selfUserId) {
        return selfUserId == sponsorUserId ? targetUserId : sponsorUserId;
    }
}
