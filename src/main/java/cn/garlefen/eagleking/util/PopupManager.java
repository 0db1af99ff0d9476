/*
 * A singleton that shows the app's popup menus and choice dialogs and forwards each pick to a
 * listener interface. Popup windows all go through show, which first dismisses any window still
 * open and keeps the new one in the window field, so at most one is showing. Each popup item
 * dismisses the window before calling its listener. The AlertDialog pickers for gateways, delete
 * confirmation and doorbells are not tracked in that field, and they close on their own when an
 * item is picked.
 */
package cn.garlefen.eagleking.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.Host;
import cn.garlefen.eagleking.manager.DeviceManager;

import com.eltezo.zllctl.DeviceInfo;

import java.util.List;

/**
 * 弹出菜单：每次只显示一个，点了一项就关掉
 */
public class PopupManager {
    private static PopupManager instance;
    private PopupWindow window;

    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public interface AddWindowListener {
        void onAddGatewayClick();

        void onAddSceneClick();
    }

    public interface ControlWindowListener {
        void onEditName(String name);

        void onDelete();
    }

    /** 首页右上角“+”：添加网关、添加场景 */
    public void showAddWindow(Activity activity, final AddWindowListener listener) {
        View view = show(activity, R.layout.window_add_layout, Gravity.TOP | Gravity.END);
        view.findViewById(R.id.tv_add_gateway).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is closed before the listener runs, so a listener that opens another
                // popup does not have it dismissed by this click.
                dismiss();
                listener.onAddGatewayClick();
            }
        });
        view.findViewById(R.id.tv_add_scene).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAddSceneClick();
            }
        });
    }

    /** 设备详情右上角：重命名、删除 */
    public void showControlWindow(Activity activity, final DeviceInfo deviceInfo, final ControlWindowListener listener) {
        View view = show(activity, R.layout.window_control_layout, Gravity.BOTTOM);
        view.findViewById(R.id.tv_edit_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null device sends a null name to onEditName.
                listener.onEditName(deviceInfo == null ? null : deviceInfo.getDeviceName());
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDelete();
            }
        });
    }

    private View show(Activity activity, int layoutId, int gravity) {
        dismiss();
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        // The window is focusable. A transparent background is set together with outside-touchable
        // so that a touch outside the window closes it.
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        // Shown over the activity's decor view at the given gravity, with no offset.
        window.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        return view;
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // The field is cleared even when nothing was showing, so repeated calls do nothing.
        window = null;
    }

    // 账号（account）
    /** 切换网关：列出账号绑定的网关，选中一个回调 */
    public void showChangeGatewayWindow(Activity activity, final HostSelectListener listener) {
        // userInfo must be non-null. The picked index maps straight back into hosts, because names
        // is built in the same order.
        final List<Host> hosts = DeviceManager.userInfo.getHosts();
        String[] names = new String[hosts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = hosts.get(i).getName();
        }
        new AlertDialog.Builder(activity).setTitle(R.string.account_change_gateway)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelect(hosts.get(which));
                    }
                }).show();
    }

    public interface HostSelectListener {
        void onSelect(Host host);
    }

    // ---- 门铃 ----

    /** 确认删除 */
    public void showDeleteWindow(Activity activity, final DeleteListener listener) {
        new AlertDialog.Builder(activity).setMessage(R.string.enture_cancel)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                }).setNegativeButton(R.string.doorbell_cancel, null).show();
    }

    public interface DeleteListener {
        void onConfirm();
    }

    /** 在 anchor 处列出门铃，选中一个回调它的序号 */
    public void showChooseDeviceWindow(Activity activity, final android.view.View anchor,
                                       List<cn.garlefen.eagleking.bean.DoorBellBean> devices, final DeviceChooseListener listener) {
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            // Each label has the form alias(device_name). The listener gets the anchor and the
            // index into the given list.
            names[i] = devices.get(i).getAlias() + "(" + devices.get(i).getDevice_name() + ")";
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDeviceChosen(anchor, which);
            }
        }).show();
    }

    public interface DeviceChooseListener {
        void onDeviceChosen(android.view.View view, int index);
    }
}
