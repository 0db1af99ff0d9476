package cn.garlefen.eagleking.util;

import android.app.Activity;

import com.eltezo.zllctl.DeviceInfo;

/**
 * 设备的操作菜单
 */
public class ControlManager {
    private static ControlManager instance;

    public static synchronized ControlManager getInstance() {
        if (instance == null) {
            instance = new ControlManager();
        }
        return instance;
    }

    public interface ControlCallback {
        void onEdit();

        void onDelete();
    }

    /** 重命名、删除 */
    public void showMenu(Activity activity, DeviceInfo deviceInfo, final ControlCallback callback) {
        PopupManager.getInstance().showControlWindow(activity, deviceInfo, new PopupManager.ControlWindowListener() {
            @Override
            public void onEditName(String name) {
                callback.onEdit();
            }

            @Override
            public void onDelete() {
                callback.onDelete();
            }
        });
    }
}
