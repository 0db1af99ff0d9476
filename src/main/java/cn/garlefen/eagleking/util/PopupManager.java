package cn.garlefen.eagleking.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.Host;
import cn.garlefen.eagleking.manager.DeviceManager;

import java.util.List;

/**
 * 弹出窗口
 */
public class PopupManager {
    private static final PopupManager instance = new PopupManager();

    public static PopupManager getInstance() {
        return instance;
    }

    /** 切换网关：列出账号绑定的网关，选中一个回调 */
    public void showChangeGatewayWindow(Activity activity, final HostSelectListener listener) {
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
