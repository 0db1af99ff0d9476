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
}
