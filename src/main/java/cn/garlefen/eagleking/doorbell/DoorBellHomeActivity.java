/*
 * Home screen for a user's door bells. It connects and logs in to the AnyChat server, then logs in
 * over HTTP so CallManager can load the device list. It shows either an empty "add device" panel
 * or the currently selected door bell. Each resume registers this activity as the SDK listener, so
 * connection, login, user info, data transfer and video call callbacks arrive here, and most of
 * them are passed on to CallManager. CallManager's static fields (user, doorBells, selfUserId,
 * sessionItem, sessionStatus) are the state shared with the rest of the app. The selected door
 * bell is saved by device name under "last_door_bell_no" when the activity stops or is destroyed,
 * and restored when the view is rebuilt.
 */
package cn.garlefen.eagleking.doorbell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import app.log.Logger;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.CallManager;
import cn.garlefen.eagleking.device.AnyChatManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.ChatEventListener;
import cn.garlefen.eagleking.adapter.UserDoorBellsAdapter;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.StorageManager;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.bean.DoorBellBean;

import com.soltetra.anychat.AnyChatBaseEvent;
import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatTransDataEvent;
import com.soltetra.anychat.AnyChatUserInfoEvent;
import com.soltetra.anychat.AnyChatVideoCallEvent;
import com.soltetra.anychat.config.ConfigEntity;
import com.soltetra.anychat.config.ConfigHelper;
import com.soltetra.anychat.config.SessionItem;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DoorBellHomeActivity extends BaseActivity implements AnyChatBaseEvent, AnyChatTransDataEvent,
        AnyChatUserInfoEvent, AnyChatVideoCallEvent {
    @Bind(R.id.ll_home1)
    LinearLayout ll_home1;
    @Bind(R.id.ll_home2)
    LinearLayout ll_home2;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Nullable
    @Bind(R.id.ibtn_video)
    ImageButton ibtn_video;
    /**
     * Set to true when the server link closes with a nonzero code, just before the activity
     * finishes.
     */
    private boolean linkClosed = false;
    /**
     * Counts connect callbacks that reported failure. The first ten only increment it, and the
     * eleventh shows a toast and finishes the activity.
     */
    private int connectRetries = 0;
    //底部视频列表弹出框
    private PopupWindow devicePopup;
    private ProgressDialog progressDialog;
    public AnyChatCoreSDK anyChatSdk;
    private CallManager callManager;
    private CommonAdapter<DoorBellBean> deviceAdapter;
    private PrefsHelper prefs;
    /**
     * Device name of the door bell to select again. It is empty when none was saved and null until
     * it is first loaded or assigned.
     */
    private String lastDoorBellNo;
    /**
     * The door bell used by the connect and params buttons. It comes from the saved name, from the
     * first device, or from a tap in the popup.
     */
    private DoorBellBean selectedDoorBell;

    @Override
    public int getLayoutId() {
        return R.layout.activity_door_bell_home;
    }

    /**
     * The SDK must be set up before the connection starts, so initSdk runs first. Connect is
     * issued even when no user is known. If there is no user, the activity finishes; otherwise it
     * logs in. progressDialog is created only on the logged-in branch.
     */
    @Override
    public void initData() {
        Logger.debug("init");
        initSdk();
        ConfigHelper configHelper = ConfigHelper.getConfigHelper(this);
        configHelper.applyVideoConfig();
        ConfigEntity configEntity = configHelper.LoadConfig();
        callManager = CallManager.getInstance(this);
        callManager.setState(0);
        Logger.debug("------->ip:" + configEntity.ip);
        //连接anychat服务器
        anyChatSdk.Connect(configEntity.ip, configEntity.port);
        if (CallManager.user == null) {
            finish();
        } else {
            //登录anychat服务器
            anyChatSdk.Login(CallManager.user.getAccount(), CallManager.user.getPassword());
            //初始化进度条
            progressDialog = new ProgressDialog(this);
        }
    }

    /**
     * Shows the add-device panel when the list is null or empty, and the device panel otherwise.
     * The adapter is built only once, around the list held at that moment, and is reused by the
     * popup.
     */
    private void updateHomeView() {
        if (CallManager.doorBells == null || CallManager.doorBells.size() == 0) {
            ll_home1.setVisibility(View.VISIBLE);
            ll_home2.setVisibility(View.GONE);
        } else {
            ll_home1.setVisibility(View.GONE);
            ll_home2.setVisibility(View.VISIBLE);
            if (deviceAdapter == null) {
                deviceAdapter = new UserDoorBellsAdapter(this, R.layout.rv_video_devices_item, CallManager.doorBells);
            }
            prefs = PrefsHelper.getInstance(this);
            lastDoorBellNo = prefs.getString("last_door_bell_no", "");
            Logger.debug("---lastDoorBellNo" + lastDoorBellNo);
            // Restores the saved choice by matching device names. For example, a saved "DB01"
            // against devices named "DB00" and "DB01" selects the second device and shows its
            // alias. With no saved name, or no match, selection falls through to the check below.
            if (!TextUtils.isEmpty(lastDoorBellNo)) {
                selectedDoorBell = null;
                for (int i = 0; i < CallManager.doorBells.size(); i++) {
                    DoorBellBean doorBellBean = CallManager.doorBells.get(i);
                    if (lastDoorBellNo.equals(doorBellBean.getDevice_name())) {
                        selectedDoorBell = doorBellBean;
                        tv_name.setText(selectedDoorBell.getAlias());
                        break;
                    }
                }
            }
            // Fallback: the first device in the list is selected and its alias shown.
            if (selectedDoorBell == null && CallManager.doorBells.size() != 0) {
                selectedDoorBell = CallManager.doorBells.get(0);
                tv_name.setText(selectedDoorBell.getAlias());
            }
        }
    }

    /**
     * initSdk runs again on every resume so the SDK's callbacks point back at this activity. The
     * HTTP login then refreshes the device list and redraws when its reply arrives, while
     * updateHomeView draws the list that is present now.
     */
    @Override
    public void onResume() {
        Logger.debug("onResume");
        super.onResume();
        initSdk();
        loginToServer();
        updateHomeView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Base events go through a ChatEventListener that wraps this activity. Video call, user info
     * and data transfer events come straight to this activity. InitSDK is given the platform API
     * level.
     */
    private void initSdk() {
        anyChatSdk = AnyChatCoreSDK.getInstance(getApplicationContext());
        anyChatSdk.SetBaseEvent(new ChatEventListener(this));
        anyChatSdk.SetVideoCallEvent(this);
        anyChatSdk.SetUserInfoEvent(this);
        anyChatSdk.SetTransDataEvent(this);//传输数据监听
        anyChatSdk.InitSDK(android.os.Build.VERSION.SDK_INT, 0);
        Logger.debug("initSdk");
    }

    /**
     * 登录到服务器
     */
    private void loginToServer() {
        // Posts the stored uid as both the mobile and password fields. A "success" status marks
        // the user as logged in, parses the user, refreshes devices and redraws the home view. A
        // "failure" status is only logged. A null status sets CallManager's state to 1. onFailure
        // does nothing, so a network error leaves the screen as it was.
        HttpUtil instance = HttpUtil.getInstance(this);
        String url = "http://ihome.example//app/login";
        final Map<String, String> params = new HashMap<>();
        final String uid = PrefsHelper.getInstance(this).getString("uid", "");
        params.put("mobile", uid);
        params.put("password", uid);
        instance.post(url, params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String status = JsonParser.getStatus(result);
                if (status != null) {
                    if (status.equals("success")) {
                        CallManager.loggedIn = true;
                        CallManager.user = JsonParser.parseUser(uid, uid, result);
                        callManager.refreshDevices();
                        updateHomeView();
                    } else if (status.equals("failure")) {
                        Logger.debug("账号和密码是错误的！！！");
                    }
                } else {
                    callManager.setState(1);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 展示选择的设备
     */
    private void showDevicePopup() {
        // The popup window is created only on the first call. Each call still inflates a layout
        // and binds the adapter to the RecyclerView found in it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.video_devices_item, null);
        if (devicePopup == null) {
            devicePopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            devicePopup.setFocusable(true);
            // A background drawable combined with setFocusable lets an outside touch or the back
            // key dismiss the popup.
            devicePopup.setBackgroundDrawable(new BitmapDrawable());
            contentView.measure(0, 0);
        }
        int[] location = new int[2];
        assert ibtn_video != null;
        ibtn_video.getLocationOnScreen(location);
        // The popup sits at half the button's screen x, and above the button by half its height
        // plus 70 px per device. For example, a button at (200, 1500) with height 100 and three
        // devices puts the popup at (100, 1240).
        devicePopup.showAtLocation(ibtn_video, Gravity.NO_GRAVITY, location[0] / 2, location[1] - ibtn_video.getMeasuredHeight() / 2 - CallManager.doorBells.size() * 70);
        RecyclerView rvContent = (RecyclerView) contentView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is null when updateHomeView has never seen a non-empty list. In that case no
        // adapter or item click handler is set.
        if (deviceAdapter != null) {
            rvContent.setAdapter(deviceAdapter);
            deviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The position indexes CallManager.doorBells directly, because the adapter was
                    // built over that list.
                    selectedDoorBell = CallManager.doorBells.get(position);
                    tv_name.setText(selectedDoorBell.getAlias());
                    devicePopup.dismiss();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    /**
     * 连接选择的设备
     */
    private void connectSelectedDevice() {
        // Only runs when a door bell is selected and its isOnLine value is 1; otherwise, including
        // when nothing is selected, it shows the offline toast. Nothing happens when the device's
        // AnyChat id equals this client's own id. A session whose status is neither -1 nor 4 is
        // ended first with control 4 sent to its current target. Then a new SessionItem is
        // recorded and control 1 calls the device.
        if (selectedDoorBell != null && selectedDoorBell.getIsOnLine() == 1) {
            if (selectedDoorBell.getDevice_anychat_id() != CallManager.selfUserId) {
                if (CallManager.sessionStatus != -1 && CallManager.sessionStatus != 4) {
                    //先挂断
                    if (CallManager.sessionItem != null) {
                        CallManager.getInstance(this).videoCallControl(4, CallManager.sessionItem.targetUserId, 0, 0, CallManager.selfUserId, "");
                    }
                }
                CallManager.sessionItem = new SessionItem(0, CallManager.selfUserId, selectedDoorBell.getDevice_anychat_id());
                //发起会话
                CallManager.getInstance(this).videoCallControl(1,
                        selectedDoorBell.getDevice_anychat_id(), 0, 0, 0, "");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } else {
            ToastUtil.show(getApplicationContext(), getString(R.string.device_offline));
        }
    }

    @OnClick({R.id.ibtn_add_device1, R.id.ibtn_add_device2, R.id.ibtn_record, R.id.tv_conncet_video
            , R.id.ibtn_video, R.id.rl_params})
    public void onClick(View view) {
        // Dispatches on view id. The two add-device buttons, one on each panel, open the same
        // screen.
        switch (view.getId()) {
            case R.id.ibtn_record:
                openActivity(PullMsgActivity.class);
                break;
            case R.id.ibtn_add_device1:
            case R.id.ibtn_add_device2:
                openActivity(AddDoorBellActivity.class);
                break;
            case R.id.ibtn_video:
                showDevicePopup();
                break;
            case R.id.tv_conncet_video:
                connectSelectedDevice();
                break;
            case R.id.rl_params:
                // Passes selectedDoorBell as the "doorbell" extra, which is null when no device
                // was ever selected.
                openActivityWithExtra(DoorBellParamsActivity.class, "doorbell", selectedDoorBell);
                break;
        }
    }
    /**
     * Saves the selected device's name. If nothing is selected, the previously loaded value is
     * written back unchanged.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (selectedDoorBell != null) {
            lastDoorBellNo = selectedDoorBell.getDevice_name();
        }
        PrefsHelper.getInstance(this).putString("last_door_bell_no", lastDoorBellNo);
    }

    /**
     * Tears down in this order: CallManager first, then SDK logout, then SDK release. Both
     * logged-in flags are then cleared. setPackage limits the action-based service intent to this
     * app's own package.
     */
    @Override
    public void onDestroy() {
        callManager.release();
        anyChatSdk.Logout();
        anyChatSdk.Release();
        CallManager.loggedIn = false;
        // 共用的 anychat 连接已退出：后台服务再登录，门铃按响才能再到应用
        AnyChatManager.loggedIn = false;
        startService(new Intent("cn.garlefen.eagleking.doorbell.backservice").setPackage(getPackageName()));
        if (selectedDoorBell != null) {
            lastDoorBellNo = selectedDoorBell.getDevice_name();
        }
        PrefsHelper.getInstance(DoorBellHomeActivity.this).putString("last_door_bell_no", lastDoorBellNo);
        Logger.debug("onDestroy");
        super.onDestroy();
    }

    @Override
    public void OnAnyChatConnectMessage(boolean b) {
        Logger.debug("OnAnyChatConnectMessage");
        // Only failed connections are counted. A successful connect callback leaves the counter
        // unchanged.
        if (!b) {
            if (connectRetries < 10) {
                connectRetries++;
            } else {
                ToastUtil.show(this, getString(R.string.connect_fail));
                finish();
            }
        }
    }

    @Override
    public void OnAnyChatLoginMessage(int i, int i1) {
        // The second argument is the error code. On zero, the first argument becomes selfUserId,
        // which connectSelectedDevice uses to skip calling itself and to end an existing session.
        // Any other code shows a toast and finishes the activity.
        if (i1 == 0) {
            CallManager.selfUserId = i;
            Logger.debug("anychat登录成功！客户端dwUserId:" + i);
        } else {
            ToastUtil.show(this, getString(R.string.login_error));
            finish();
        }
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int i, int i1) {
        Logger.debug("dwRoomId:" + i + ", dwErrorCode:" + i1);
        if (CallManager.sessionItem != null) {
        }
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int i, int i1) {
        Logger.debug("OnAnyChatUserAtRoomMessage:" + i + "dwRoomId:" + i1);
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int i, boolean b) {
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int i) {
        Logger.debug("OnAnyChatLinkCloseMessage");
        // A nonzero code shows the connect failure toast with the code appended and finishes the
        // activity. A zero code resets CallManager's state to 0 and redraws the device list.
        if (i != 0) {
            ToastUtil.show(this, getString(R.string.connect_fail) + "(" + i + ")");
            linkClosed = true;
            finish();
        } else {
            CallManager.getInstance(this).setState(0);
            if (deviceAdapter != null) deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {
        Logger.debug("OnAnyChatTransFile");
        // The received temp file is moved into a folder under the app folder, named by today's
        // date as eight digits in yyyyMMdd order. The local broadcast path joins that folder with
        // FileName, so receivers expect the moved file to keep its name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String dateTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        Logger.debug("---filepath:" + TempFilePath + "---dateTime" + dateTime);
        String toPath = StorageManager.getInstance().getAppFolder() + File.separator + dateTime;
        StorageManager.getInstance().moveFile(TempFilePath, toPath);
        Intent intent = new Intent();
        intent.setAction("action.getfile");
        intent.putExtra("path", toPath + File.separator + FileName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void OnAnyChatTransBuffer(int i, byte[] bytes, int i1) {
        // Decodes the whole array with the platform default charset and ignores the length
        // argument. "success" is only logged. "action:doorbell" sends "action:imageRequest" back
        // to the sender, then opens CallActivity with the sender's id under "dwUserid".
        String str = new String(bytes, 0, bytes.length);
        Logger.debug("OnAnyChatTransBuffer" + str);
        if ("success".equals(str)) {
            Logger.debug("开锁成功");
        } else if ("action:doorbell".equals(str)) {
            Bundle bundle = new Bundle();
            bundle.putInt("dwUserid", i);
            String imageRequest = "action:imageRequest";
            anyChatSdk.TransBuffer(i, imageRequest.getBytes(), imageRequest.getBytes().length);
            openActivityWithBundle(CallActivity.class, bundle);
        }
    }

    @Override
    public void OnAnyChatTransBufferEx(int i, byte[] bytes, int i1, int i2, int i3, int i4) {
        Logger.debug("OnAnyChatTransBufferEx");
    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] bytes, int i) {
    }

    @Override
    public void OnAnyChatUserInfoUpdate(int dwUserId, int dwType) {
        Logger.debug("OnAnyChatUserInfoUpdate");
        // Only an update with both user id and type equal to zero refreshes the device list. Every
        // update is logged.
        if (dwUserId == 0 && dwType == 0) {
            CallManager.getInstance(this).refreshDevices();
            if (deviceAdapter != null) {
                deviceAdapter.notifyDataSetChanged();
            }
            if (deviceAdapter != null) {
                deviceAdapter.notifyDataSetChanged();
            }
        }
        Logger.debug("OnAnyChatUserInfoUpdate  dwUserId=" + dwUserId + " dwType=" + dwType);
    }

    //好友属性变化通知
    @Override
    public void OnAnyChatFriendStatus(final int userid, final int status) {
        Logger.debug("OnAnyChatFriendStatus");
        // Any friend status change refreshes the device list. The list is redrawn only when the
        // adapter exists.
        CallManager.getInstance(this).refreshDevices();
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
            Logger.debug("OnAnyChatFriendStatus  userid:" + userid + " status:" + status + "," +
                    "0:离线,1:上线");
        }
    }

    @Override
    public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr) {
        Logger.debug("视频发起方dwUserId-->" + dwUserId);
        // Event types 1 to 4 are call request, request reply, session start and session end, and
        // each is passed to the matching CallManager method.
        switch (dwEventType) {
            case 1:
                // 呼叫请求事件
                Logger.debug("有人发呼叫请求过来了");
                // The "waiting" dialog is dismissed and shown again so each new request resets its
                // title and message.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.setTitle(R.string.hint);
                progressDialog.setMessage(getString(R.string.waiting));
                progressDialog.show();
                callManager.VideoCall_SessionRequest(dwUserId, dwFlags, dwParam, userStr);
                break;
            case 2:
                // 呼叫请求回复事件
                Logger.debug("呼叫请求回复");
                // The reply goes to CallManager before the UI reacts to its error code. Code 0
                // switches the dialog to "connecting". Code 100104 dismisses the dialog and shows
                // the device's text when it is non-empty, or the refused message otherwise. Code
                // 100103 shows the busy toast. Any other code only dismisses the dialog.
                CallManager.getInstance(this).VideoCall_SessionReply(dwUserId, dwErrorCode, dwFlags, dwParam, userStr);
                if (dwErrorCode == 0) {
                    progressDialog.setMessage(getString(R.string.connecting));
                    progressDialog.show();
                } else if (dwErrorCode == 100104) {
                    Logger.debug("目标用户拒绝会话");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (userStr != null && !userStr.contentEquals("")) {
                        Logger.debug("设备端在用户绑定房间");
                        ToastUtil.show(this, userStr);
                    } else {
                        ToastUtil.show(this, getString(R.string.str_returncode_requestrefuse));
                    }
                } else if (dwErrorCode == 100103) {
                    ToastUtil.show(this, getString(R.string.device_busy));
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                break;
            case 3:
                Logger.debug("视频呼叫会话开始事件");
                // 呼叫会话开始事件
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CallManager.getInstance(this).VideoCall_SessionStart(this, dwUserId, dwFlags, dwParam, userStr);
                if(devicePopup!=null&&devicePopup.isShowing()){
                    devicePopup.dismiss();
                }
                break;
            case 4:
                Logger.debug(" 挂断（结束）呼叫会话");
                // 呼叫会话结束事件
                CallManager.getInstance(this).VideoCall_SessionEnd(dwUserId, dwFlags, dwParam, userStr);
                break;
            default:
                break;
        }
    }
}
