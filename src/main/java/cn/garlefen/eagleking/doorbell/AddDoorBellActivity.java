/*
 * Lets the user bind a doorbell by typing or scanning a device number and giving it a name.
 * initData enters an AnyChat room and registers this activity as the transparent-channel listener.
 * Submitting validates the input, checks the local device list, sends the number over the
 * transparent channel and starts a 30-second timeout. Replies arrive in OnAnyChatTransBuffer,
 * which cancels the timeout; when the peer echoes the number, it records the sender's user id and
 * posts the binding to the HTTP server. On server success it sends an "addfriend:" message back to
 * that user, saves the number in preferences and opens the home screen.
 */
package cn.garlefen.eagleking.doorbell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.CallManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.ChatEventListener;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;

import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatTransDataEvent;
import com.zxing.activity.CaptureActivity;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加门铃
 *
 */
public class AddDoorBellActivity extends BaseActivity implements AnyChatTransDataEvent {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;// 左上角返回上级页面布局
    @Bind(R.id.tv_right_msg)
    TextView tv_save;// 右上角提交按钮
    @Bind(R.id.tv_title)
    TextView tv_title;// 页面标题
    @Bind(R.id.et_device_no)
    EditText et_device_no;// 设备号
    @Bind(R.id.et_device_name)
    EditText et_device_name;// 设备别名
    private String deviceNo;// 设备号
    private String deviceName;// 设备名称
    private ProgressDialog progressDialog;// 加载提示框
    private AnyChatCoreSDK sdk;// SDK
    /**
     * Timer for the pending bind request. startBindTimeout sets it, and the first
     * transparent-channel reply cancels it and sets it to null.
     */
    private Timer timeoutTimer;
    // 服务器绑定门铃成功以后通知对方acgent的userId
    int targetUserId = 0;

    @Override
    protected void initData() {
        // initSdk runs first, because replies can only reach OnAnyChatTransBuffer once this
        // activity is registered as the transparent-data listener.
        initSdk();
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.add_doorbell));
        tv_save.setVisibility(View.VISIBLE);
        // The dialog is created once and reused. submitBinding shows it, and the timeout, a
        // rejection or the server outcome dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.is_binding);
        progressDialog.setMessage(getString(R.string.waiting));
    }

    /**
     * 初始化SDK
     */
    private void initSdk() {
        // The SDK object is created only once per activity instance, but every call still
        // re-enters room 1 and re-registers both listeners.
        if (sdk == null) {
            sdk = new AnyChatCoreSDK();
        }
        // 进入房间
        sdk.EnterRoom(1, "");
        // 监听音视频事件
        sdk.SetBaseEvent(new ChatEventListener(this));
        // 监听透明通道
        sdk.SetTransDataEvent(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device;
    }


    @OnClick({R.id.rl_back, R.id.tv_right_msg, R.id.ibtn_sao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:// 上级页面
                // The back view opens the home screen and finishes; the hardware back key in
                // onKeyDown opens the home screen without finishing.
                openActivity(DoorBellHomeActivity.class);
                finish();
                break;
            case R.id.ibtn_sao:// 扫码识别
                Intent openCameraIntent = new Intent(this, CaptureActivity.class);
                // Request code 1003 matches the case in onActivityResult that copies the scanned
                // text into the device-number field.
                startActivityForResult(openCameraIntent, 1003);
                break;
            case R.id.tv_right_msg:// 提交绑定
                submitBinding();
                break;

            default:
                break;
        }
    }

    /**
     * 提交绑定门铃
     */
    private void submitBinding() {
        Logger.info("开始添加门铃绑定");
        deviceNo = et_device_no.getText().toString().trim();
        deviceName = et_device_name.getText().toString().trim();
        // Names containing ASCII or full-width parentheses are rejected; CallActivity shows a
        // named device as alias(number) using the same brackets.
        if (deviceName.contains("(") || deviceName.contains(")") || deviceName.contains("（") || deviceName.contains("）")) {
            ToastUtil.show(getApplicationContext(), getString(R.string.input_name_error));
            return;
        }
        // Only the length is checked. After trimming, "1234567890123" (13 characters) is rejected,
        // while 14 or more characters of any kind pass.
        if (deviceNo.length() < 14) {
            ToastUtil.show(getApplicationContext(), getString(R.string.input_error));
            return;
        }
        // A device already in the user's list only shows a toast: no request is sent and no timer
        // is started.
        if (isBindDevice(deviceNo)) {
            ToastUtil.show(getApplicationContext(), getString(R.string.had_binded));
        } else {
            // 转发透明信道,向目标用户请求决策
            progressDialog.show();
            // The raw number bytes, in the platform default charset, go to user id -1; the reply
            // is expected in OnAnyChatTransBuffer.
            sdk.TransBuffer(-1, deviceNo.getBytes(), deviceNo.getBytes().length);
            //启动定时器，处理30秒内没有收到回调时，通知界面消除progress，并给出错误提示
            startBindTimeout();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivity(DoorBellHomeActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startBindTimeout() {
        // Each submission creates a new Timer. Its task fires once after the delay unless
        // OnAnyChatTransBuffer cancels it first.
        timeoutTimer = new Timer();
        TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so dismissing the dialog and
                // showing the toast are posted to the UI thread.
                AddDoorBellActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //取消Progress
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtil.show(getApplicationContext(), getString(R.string.bind_timeout));
                    }
                });
            }
        };
        // 30 * 1000 = 30000 ms, which is the 30 seconds the progress dialog waits for a reply.
        timeoutTimer.schedule(timeoutTask, 30 * 1000);
    }

    /**
     * 判断设备是否绑定
     *
     * @param deviceNo
     * @return
     */
    private boolean isBindDevice(String deviceNo) {
        boolean res = false;
        // A null or empty device list counts as not bound.
        if (CallManager.user.getUserDevices() == null || CallManager.user.getUserDevices().size() == 0) {
            return false;
        } else {
            for (DoorBellBean bean : CallManager.user.getUserDevices()) {
                // Compares the input with each bean's device_name and stops at the first match.
                // For a list [A, B] and input B, the result becomes true on the second bean.
                if (deviceNo.equals(bean.getDevice_name())) {
                    res = true;
                    break;
                } else {
                    res = false;
                }
            }
        }
        Logger.info("isBindDevice res=" + res);
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                if (resultCode == RESULT_OK) {
                    // Only RESULT_OK is handled, so a cancelled scan leaves the field unchanged. A
                    // successful scan overwrites the field, and the user still has to tap submit.
                    et_device_no.setText(data.getExtras().getString("scan_result"));
                    Logger.info(data.getExtras().getString("scan_result"));
                }
                break;
        }
    }

    /**
     * 通过服务器绑定门铃，绑定成功以后，通过anychat服务器告知acgent
     */
    private void bindToServer() {
        Map<String, String> params = new HashMap<>();
        // Posts the trimmed number and name captured in submitBinding, not the current text of the
        // fields.
        params.put("device", deviceNo);
        params.put("alias", deviceName);
        HttpUtil.getInstance(this).post("http://server.example//app/devices", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.info("result:" + result);
                // Success needs a non-empty body whose status, as read by JsonParser.getStatus,
                // equals "success".
                if (!TextUtils.isEmpty(result) && "success".equals(JsonParser.getStatus(result))) {
                    Logger.info("服务器绑定成功");
                    //添加设备成功，发送消息
                    if (targetUserId != 0) {//给门铃用户回复通知acgent服务器已绑定门铃成功
                        // For example, targetUserId 1234 produces "addfriend:1234", which is sent
                        // with target 0.
                        byte[] buf = ("addfriend:" + targetUserId).getBytes();
                        sdk.TransBuffer(0, buf, buf.length);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The bound number is saved under "last_door_bell_no" before the home
                        // screen opens.
                        PrefsHelper.getInstance(getApplicationContext()).putString("last_door_bell_no", deviceNo);
                        ToastUtil.show(getApplicationContext(), getString(R.string.success));
                        openActivity(DoorBellHomeActivity.class);
                    } else {
                        Logger.info("通知anychat服务器绑定的好友id失败，mDwTargetUserId=" + targetUserId);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    Logger.info("服务器绑定失败");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.show(getApplicationContext(), getString(R.string.add_failure));
                }
            }

            @Override
            public void onFailure() {
                // A transport failure dismisses the dialog without a toast, unlike a non-success
                // status.
                Logger.info("服务器绑定失败");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    @Override
    public void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath,
                                   int dwFileLength, int wParam, int lParam, int dwTaskId) {

    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen) {
        // Decodes the whole buffer with the default charset and uses lpBuf.length rather than
        // dwLen.
        String result = new String(lpBuf, 0, lpBuf.length);
        Logger.info("OnAnyChatTransBuffer请求得到响应,result:" + result);
        // Any reply, recognised or not, cancels the timeout, so from then on only the branches
        // below change the UI.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // An exact echo of the last submitted number starts the server binding, with the echoing
        // user as the target.
        if (result.equals(deviceNo)) {//回复的是设备号时，向服务器绑定门铃
            targetUserId = dwUserId;
            bindToServer();
        } else if (("13").equals(result)) {//拒绝绑定
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtil.show(getApplicationContext(), getString(R.string.reject_bind));
        } else if (("14").equals(result)) {//记录对方的userId
            targetUserId = dwUserId;
        }
    }

    @Override
    public void OnAnyChatTransBufferEx(int i, byte[] bytes, int i1, int i2, int i3, int i4) {
        // These remaining listener callbacks only log.
        Logger.info("OnAnyChatTransBufferEx");
    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] bytes, int i) {
        Logger.info("OnAnyChatSDKFilterData");
    }
}
