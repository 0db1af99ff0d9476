/*
 * A singleton that opens the device and resolution menus and a bitmap dialog, and forwards the
 * user's choice to callbacks the caller supplies. showMenu delegates to PopupManager's control
 * window and passes its clicks on, while showResolutionMenu builds its own PopupMenu anchored to a
 * view. The instance holds no state.
 */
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
                // The name the popup provides is dropped; onEdit receives no arguments.
                callback.onEdit();
            }

            @Override
            public void onDelete() {
                callback.onDelete();
            }
        });
    }

    // Gwell cameras
    public interface ResolutionListener {
        void onHd();

        void onSd();

        void onLd();
    }

    /** 清晰度菜单：高清、标清、流畅 */
    public void showResolutionMenu(Activity activity, android.view.View anchor, final ResolutionListener listener) {
        android.widget.PopupMenu menu = new android.widget.PopupMenu(activity, anchor);
        // Item ids 0, 1 and 2 stand for HD, SD and LD. The click handler sends any id other than 0
        // or 1 to onLd.
        menu.getMenu().add(0, 0, 0, cn.garlefen.eagleking.R.string.HD);
        menu.getMenu().add(0, 1, 1, cn.garlefen.eagleking.R.string.SD);
        menu.getMenu().add(0, 2, 2, cn.garlefen.eagleking.R.string.LD);
        menu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                if (item.getItemId() == 0) {
                    listener.onHd();
                } else if (item.getItemId() == 1) {
                    listener.onSd();
                } else {
                    listener.onLd();
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        menu.show();
    }

    // 账号（account）
    /** 在对话框里显示一张图（二维码） */
    public void showBitmap(Activity activity, android.graphics.Bitmap bitmap) {
        android.widget.ImageView image = new android.widget.ImageView(activity);
        image.setImageBitmap(bitmap);
        // The dialog is not kept anywhere, so only the user can close it.
        android.app.Dialog dialog = new android.app.Dialog(activity);
        dialog.setContentView(image);
        dialog.show();
    }
}
