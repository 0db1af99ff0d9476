/*
 * AnyChat SDK (not served by any registry): the client the app calls, with the members the app
 * uses. As with the native SDK, every instance shares the one connection, and each event goes to
 * the handler set last; events arrive on the main thread. The video call server and the doorbells
 * on the other end are the stand-in AnyChatServer beside this class.
 */
package com.soltetra.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {
    public static final int BRAC_SO_LOCALVIDEO_APPLYPARAM = 30;
    static final String[] CAPTURES = {"Front camera", "Back camera"};

    private static AnyChatCoreSDK instance;
    static AnyChatBaseEvent baseEvent;
    static AnyChatTransDataEvent transDataEvent;
    static AnyChatUserInfoEvent userInfoEvent;
    static AnyChatVideoCallEvent videoCallEvent;
    static AnyChatRecordEvent recordEvent;
    private static final Map<Integer, Integer> intOptions = new HashMap<>();
    private static final Map<Integer, String> stringOptions = new HashMap<>();

    public static AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    public AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();
    public AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }

    /** 把事件交给主线程 */
    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public void SetBaseEvent(AnyChatBaseEvent event) {
        baseEvent = event;
    }

    public void SetTransDataEvent(AnyChatTransDataEvent event) {
        transDataEvent = event;
    }

    public void SetUserInfoEvent(AnyChatUserInfoEvent event) {
        userInfoEvent = event;
    }

    public void SetVideoCallEvent(AnyChatVideoCallEvent event) {
        videoCallEvent = event;
    }

    public void SetRecordSnapShotEvent(AnyChatRecordEvent event) {
        recordEvent = event;
    }

    /**
     * InitSDK does nothing in this stub and always returns 0, whatever the arguments; the SDK sets
     * up its native library here.
     */
    public int InitSDK(int osVersion, int flags) {
        return 0;
    }

    public int Connect(String ip, int port) {
        AnyChatServer.connect(ip, port);
        return 0;
    }

    public int Login(String user, String password) {
        AnyChatServer.login(user, password);
        return 0;
    }

    public int Logout() {
        AnyChatServer.logout();
        return 0;
    }

    public void Release() {
        AnyChatServer.disconnect();
    }

    public int EnterRoom(int roomId, String password) {
        AnyChatServer.enterRoom(roomId);
        return 0;
    }

    public int LeaveRoom(int roomId) {
        AnyChatServer.leaveRoom();
        return 0;
    }

    public int TransBuffer(int userId, byte[] buf, int len) {
        return AnyChatServer.transBuffer(userId, Arrays.copyOf(buf, len));
    }

    public int VideoCallControl(int eventType, int userId, int errorCode, int flags, int param, String userStr) {
        return AnyChatServer.videoCallControl(eventType, userId, errorCode, flags, param, userStr);
    }

    public int[] GetUserFriends() {
        return AnyChatServer.friends();
    }

    public int GetFriendStatus(int userId) {
        return AnyChatServer.friendStatus(userId);
    }

    public String GetUserInfo(int userId, int infoId) {
        return AnyChatServer.userInfo(userId, infoId);
    }

    public int UserSpeakControl(int userId, int open) {
        AnyChatServer.speak(userId, open != 0);
        return 0;
    }

    public int UserCameraControl(int userId, int open) {
        AnyChatServer.camera(userId, open != 0);
        return 0;
    }

    public int GetCameraState(int userId) {
        return AnyChatServer.cameraState(userId);
    }

    /**
     * This always reports 640 by 480 while the camera state is 2, and 0 otherwise, where the SDK
     * reports the real size of the user's video.
     */
    public int GetUserVideoWidth(int userId) {
        return AnyChatServer.cameraState(userId) == 2 ? 640 : 0;
    }

    public int GetUserVideoHeight(int userId) {
        return AnyChatServer.cameraState(userId) == 2 ? 480 : 0;
    }

    /**
     * The rectangle arguments are ignored here: only the Surface is recorded, and only while the
     * camera state is 2. The SDK draws the video inside the given bounds.
     */
    public int SetVideoPos(int userId, Surface surface, int left, int top, int right, int bottom) {
        AnyChatServer.showVideo(userId, surface);
        return 0;
    }

    public int AudioSetVolume(int device, int volume) {
        AnyChatServer.volume = volume;
        return 0;
    }

    public String[] EnumVideoCapture() {
        return CAPTURES.clone();
    }

    public void SelectVideoCapture(String name) {
        mCameraHelper.SelectVideoCapture(Arrays.asList(CAPTURES).indexOf(name));
    }

    public int StreamRecordCtrlEx(int userId, int start, int flags, int param, String userStr) {
        return AnyChatServer.record(userId, start != 0, flags, param, userStr, stringOptions.get(12));
    }

    /**
     * The userId and infoName arguments are ignored here: this always gives the task's percent
     * done.
     */
    public int QueryTransTaskInfo(int userId, int taskId, int infoName, AnyChatOutParam outParam) {
        return AnyChatServer.taskProgress(taskId, outParam);
    }

    public int CancelTransTask(int userId, int taskId) {
        return AnyChatServer.cancelTask(taskId);
    }

    public static int GetSDKOptionInt(int option) {
        Integer value = intOptions.get(option);
        return value == null ? 0 : value;
    }

    public static int SetSDKOptionInt(int option, int value) {
        intOptions.put(option, value);
        return 0;
    }

    public static int SetSDKOptionString(int option, String value) {
        stringOptions.put(option, value);
        return 0;
    }
}
