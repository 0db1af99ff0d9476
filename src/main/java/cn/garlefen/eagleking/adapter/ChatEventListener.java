/*
 * Handles AnyChat callbacks for one BaseActivity. A successful login stores the assigned user id
 * in CallManager. A failed login shows a toast and finishes the activity. A link close with code
 * 209 shows a dialog whose confirm button logs out and opens the login screen. All other callbacks
 * do nothing.
 */
package cn.garlefen.eagleking.adapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.AccountManager;
import cn.garlefen.eagleking.manager.CallManager;
import app.log.Logger;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.util.ToastUtil;

import com.soltetra.anychat.AnyChatBaseEvent;

public class ChatEventListener implements AnyChatBaseEvent {
    private static ChatEventListener instance = null;
    /**
     * Supplies the strings, toasts and dialog context, and handles navigation. It must still be
     * alive when a callback arrives, because the 209 dialog is built on it.
     */
    private BaseActivity activity;

    public ChatEventListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        // Only error code 0 counts as success; any other code takes the failure branch and closes
        // the activity.
        if (dwErrorCode == 0) {
            Logger.log("anychat登录成功！客户端dwUserId:" + dwUserId);
            // The id goes into a static field, so later CallManager code reads the id from this
            // login.
            CallManager.selfUserId = dwUserId;
        } else {
            ToastUtil.show(activity, activity.getString(R.string.login_error));
            activity.finish();
        }
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int i, int i1) {

    }

    @Override
    public void OnAnyChatOnlineUserMessage(int i, int i1) {

    }

    @Override
    public void OnAnyChatConnectMessage(boolean b) {
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int userid, boolean enter) {

    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        //错误码209时提示，确认后退出并返回登录页
        if (dwErrorCode == 209) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage(activity.getString(R.string.tip_massege));
            builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logs out before starting LoginActivity; this is the only action the dialog
                    // offers.
                    AccountManager.logout();
                    activity.openActivity(LoginActivity.class);
                }
            });
            // With cancel disabled, the back key and taps outside the dialog do not close it, so
            // the confirm button is the only way out.
            builder.setCancelable(false);
            builder.create().show();
        }
    }
}
