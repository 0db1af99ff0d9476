/*
 * Keeps the doorbell account, its bound doorbells and the current video call in static fields, so
 * every caller sees one shared copy. The instance only holds the application context used to reach
 * the AnyChat SDK singleton. refreshDevices matches the account's doorbells against AnyChat
 * friends to fill in their ids and online state, and findDevice then looks a doorbell up by that
 * id. The VideoCall_* methods run in the order request, reply, start, end. Each one records
 * sessionStatus and creates, keeps or clears sessionItem, and start also opens the video screen.
 */
package cn.garlefen.eagleking.manager;

import android.content.Context;
import android.content.Intent;

import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.doorbell.VideoActivity;

import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.config.SessionItem;

import java.util.List;

/**
 * 门铃账号、绑定的门铃与视频呼叫会话
 */
public class CallManager {
    /** 门铃服务器上登录的账号 */
    public static DoorBellUser user;
    public static boolean loggedIn;
    /** 绑定的门铃（带 anychat id 与在线状态） */
    public static List<DoorBellBean> doorBells;
    /** 自己在 anychat 上的用户 id */
    public static int selfUserId;
    /** 当前会话，没有为 null */
    public static SessionItem sessionItem;
    /** 最近的会话事件：1 请求，2 回复，3 开始，4 结束；-1 还没有会话 */
    public static int sessionStatus = -1;
    private static CallManager instance;
    private final Context context;

    private CallManager(Context context) {
        // Only the application context is kept, so the static instance does not hold on to
        // whichever activity asked for it first.
        this.context = context.getApplicationContext();
    }

    public static synchronized CallManager getInstance(Context context) {
        // The first caller's context builds the instance, and contexts passed in later calls are
        // ignored.
        if (instance == null) {
            instance = new CallManager(context);
        }
        return instance;
    }

    private AnyChatCoreSDK sdk() {
        return AnyChatCoreSDK.getInstance(context);
    }

    public void setState(int state) {
        sessionStatus = state;
    }

    /** 账号的门铃，按 anychat 好友（名字即设备号）填上 anychat id 与在线状态 */
    public void refreshDevices() {
        if (user == null) {
            return;
        }
        doorBells = user.getUserDevices();
        if (doorBells == null) {
            return;
        }
        int[] friends = sdk().GetUserFriends();
        for (DoorBellBean bell : doorBells) {
            // Every bell is reset to 0 first, so a bell that matches no friend reads as offline.
            bell.setIsOnLine(0);
            // The inner loop does not break, so if several friends carry the same name, the last
            // one in the friends array sets the id and status.
            for (int id : friends) {
                if (bell.getDevice_name() != null && bell.getDevice_name().equals(sdk().GetUserInfo(id, 1))) {
                    bell.setDevice_anychat_id(id);
                    bell.setIsOnLine(sdk().GetFriendStatus(id));
                }
            }
        }
    }

    public DoorBellBean findDevice(int anychatId) {
        if (doorBells != null) {
            for (DoorBellBean bell : doorBells) {
                // Returns the first bell with a matching id, or null when doorBells has not been
                // loaded yet or nothing matches.
                if (bell.getDevice_anychat_id() == anychatId) {
                    return bell;
                }
            }
        }
        return null;
    }

    public void release() {
        // Returns to the no-session state (-1) without telling the SDK anything.
        sessionItem = null;
        sessionStatus = -1;
    }

    public void videoCallControl(int type, int userId, int errorCode, int flags, int param, String userStr) {
        sdk().VideoCallControl(type, userId, errorCode, flags, param, userStr);
    }

    /** 对方发来呼叫：接受，等会话开始 */
    public void VideoCall_SessionRequest(int userId, int flags, int param, String userStr) {
        sessionStatus = 1;
        // The caller's id is passed before selfUserId here, while VideoCall_SessionStart builds
        // the item with the two ids in the opposite order.
        sessionItem = new SessionItem(flags, userId, selfUserId);
        videoCallControl(2, userId, 0, 0, 0, "");
    }

    public void VideoCall_SessionReply(int userId, int errorCode, int flags, int param, String userStr) {
        sessionStatus = 2;
        // A non-zero error code drops the pending session, but sessionStatus still stays 2.
        if (errorCode != 0) {
            sessionItem = null;
        }
    }

    /** 会话开始：dwParam 是房间号，打开视频界面 */
    public void VideoCall_SessionStart(Context context, int userId, int flags, int param, String userStr) {
        sessionStatus = 3;
        // A session that began with a request keeps the item made there; otherwise one is built
        // here with self first.
        if (sessionItem == null) {
            sessionItem = new SessionItem(flags, selfUserId, userId);
        }
        sessionItem.roomId = param;
        Intent intent = new Intent(context, VideoActivity.class);
        // NEW_TASK is needed because the given context may be a service rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void VideoCall_SessionEnd(int userId, int flags, int param, String userStr) {
        sessionStatus = 4;
        // Unlike release, this leaves sessionStatus at 4 instead of -1.
        sessionItem = null;
    }
}
