/*
 * Sends JSON commands to a doorbell peer over the anychat transparent channel and turns its
 * incoming file transfers and text buffers into broadcasts. getInstance must be called for
 * callbacks to arrive, because each call registers the singleton as the SDK's transparent-data
 * handler. Requests go out through sendCommand; files arrive in OnAnyChatTransFile, are moved
 * under a per-user folder and announced, and text replies arrive in OnAnyChatTransBuffer. Transfer
 * tasks can be polled with download and stopped with cancelTransfer. The static selectedFiles and
 * loggedIn are shared with other screens.
 */
package cn.garlefen.eagleking.device;

import android.content.Context;
import android.content.Intent;

import app.log.Logger;

import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.util.StorageManager;

import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatOutParam;
import com.soltetra.anychat.AnyChatTransDataEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 向门铃要它的图片和录像：命令经 anychat 透明通道发出，门铃的回复与传来的文件转成广播
 * cn.garlefen.eagleking.trans_data_event
 */
public class AnyChatManager implements AnyChatTransDataEvent {
    public static final String ACTION_TRANS_DATA = "cn.garlefen.eagleking.trans_data_event";
    /** 媒体界面里选中的文件 */
    public static List<FileBean> selectedFiles = new ArrayList<>();
    /** 后台服务已登录 anychat */
    public static boolean loggedIn;
    /**
     * Created once; later getInstance calls reuse it.
     */
    private static AnyChatManager instance;
    private Context context;
    /**
     * Obtained once in the constructor from the first context given.
     */
    private final AnyChatCoreSDK sdk;

    private AnyChatManager(Context context) {
        this.context = context.getApplicationContext();
        sdk = AnyChatCoreSDK.getInstance(this.context);
    }

    /** 取到的实例接管透明通道，直到别的界面再设置 */
    public static synchronized AnyChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatManager(context);
        }
        // Every call swaps in the newest caller's application context, which is the one used for
        // sending broadcasts.
        instance.context = context.getApplicationContext();
        instance.sdk.SetTransDataEvent(instance);
        return instance;
    }

    private void sendCommand(int userId, String type, String name) {
        try {
            // Builds {"command":{"type":type,"name":name}}, leaving out name when it is null; for
            // example requestImage(5, "a.jpg") sends
            // {"command":{"type":"requestLastedPic","name":"a.jpg"}} to user 5.
            JSONObject command = new JSONObject().put("type", type);
            if (name != null) {
                command.put("name", name);
            }
            byte[] buf = new JSONObject().put("command", command).toString().getBytes();
            sdk.TransBuffer(userId, buf, buf.length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 门铃最近图片的文件名，回复 LastedPicsNames */
    public void requestImageNames(int userId) {
        sendCommand(userId, "requestLastedPicsNames", null);
    }

    /** 一张图片，以文件传来（lParam 10） */
    public void requestImage(int userId, String name) {
        sendCommand(userId, "requestLastedPic", name);
    }

    /** 录像名单，回复 VideoNames */
    public void requestFileList(int userId) {
        sendCommand(userId, "requestVideoNames", null);
    }

    /** 一段录像的缩略图，以文件传来（lParam 12） */
    public void requestVideo(int userId, String name) {
        sendCommand(userId, "requestVideoThumbnail", name);
    }

    /** 录像文件：回复 MediaFile（带任务号），文件随后传来（lParam 11） */
    public void requestMediaFile(int userId, String name) {
        sendCommand(userId, "requestMediaFile", name);
    }

    public void cancelTransfer(int userId, int taskId) {
        sdk.CancelTransTask(userId, taskId);
    }

    /** 任务的进度（0..100）写进 out，返回 0 表示查到 */
    public int download(int userId, int taskId, AnyChatOutParam out) {
        return sdk.QueryTransTaskInfo(userId, taskId, 1, out);
    }

    @Override
    public void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {
        String dir;
        // lParam picks the folder: 10 goes under the image directory, 11 and 12 under the root
        // path, each in a subfolder named by the sender's user id. Example: user 7 sending x.jpg
        // with lParam 10 is announced as <imageDir>/7/x.jpg.
        if (lParam == 10) {
            dir = StorageManager.getInstance().getImageDir() + File.separator + dwUserId;
        } else if (lParam == 11 || lParam == 12) {
            dir = StorageManager.getInstance().getRootPath() + File.separator + dwUserId;
        } else {
            Logger.log("未知的文件:" + FileName);
            // Any other lParam is logged and neither moved nor broadcast.
            return;
        }
        StorageManager.getInstance().moveFile(TempFilePath, dir);
        Intent intent = new Intent(ACTION_TRANS_DATA);
        intent.putExtra("type", "type_anychat_trans_file");
        intent.putExtra("lParam", lParam);
        // targetPath is built from dir and the sender's FileName.
        intent.putExtra("targetPath", dir + File.separator + FileName);
        context.sendBroadcast(intent);
    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen) {
        // Only the first dwLen bytes are decoded, using the platform default charset.
        String result = new String(lpBuf, 0, dwLen);
        try {
            // A reply is broadcast only if it parses as JSON with command.type; type2 carries that
            // type and result carries the whole text.
            String type = new JSONObject(result).getJSONObject("command").getString("type");
            Intent intent = new Intent(ACTION_TRANS_DATA);
            intent.putExtra("type", "type_anychat_trans_buffer");
            intent.putExtra("type2", type);
            intent.putExtra("result", result);
            context.sendBroadcast(intent);
        } catch (JSONException e) {
            // Text that is not a command object is logged and dropped.
            Logger.log("不是命令:" + result);
        }
    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserId, byte[] lpBuf, int dwLen, int wParam, int lParam, int dwTaskId) {
    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {
    }
}
