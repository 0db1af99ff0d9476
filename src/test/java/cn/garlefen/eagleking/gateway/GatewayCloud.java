/*
 * Before each gateway test, creates a new Serial gateway, installs it as DeviceManager.gatewayApi
 * and resets DeviceManager's static fields. Helpers then register the account, bind the gateway on
 * the server, log in through LoginActivity and wait for rows, dialogs and popups. The resets
 * matter because DeviceManager keeps scenes, the adding flag and the gateway credentials in static
 * fields that would otherwise carry over between tests. home() seeds the gateway before logging
 * in, because the home screen loads devices, scenes and groups as it starts.
 */
package cn.garlefen.eagleking.gateway;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cloud.GatewayRoutes;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.account.AccountCloud;
import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.manager.DeviceManager;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.Serial;

import static org.robolectric.Shadows.shadowOf;

/** 网关部分测试的共同准备：一台新的网关替身、进程内的云端服务器、经登录界面进入主界面 */
public abstract class GatewayCloud extends AccountCloud {
    protected static final String ACCOUNT = "13700000000";
    /**
     * Routes for the gateway calls, bound to AccountCloud's server.
     */
    protected GatewayRoutes cloud;
    protected Serial gateway;
    /**
     * Kept so tests can drive the main screen's lifecycle after login().
     */
    protected ActivityController<MainActivity> mainScreen;

    @Before
    public void newGateway() {
        cloud = GatewayRoutes.of(server);
        gateway = new Serial();
        gateway.setmContext(RuntimeEnvironment.getApplication());
        DeviceManager.gatewayApi = gateway;
        // Loads from the gateway just installed; the lines below clear static state left by an
        // earlier test.
        DeviceManager.loadGateway();
        DeviceManager.cloudScenes.clear();
        DeviceManager.isAddingDevice = false;
        DeviceManager.gatewayAccount = null;
        DeviceManager.gatewayPwd = null;
    }

    /** 注册账号，服务器上给它绑定网关（pwd 为 null 时不绑） */
    protected void account(String gatewayPwd) throws Exception {
        register(ACCOUNT, "secret");
        if (gatewayPwd != null) {
            // A form-encoded request that binds a gateway named "gateway" with the given password
            // to ACCOUNT.
            post("/FbDevices/InsertHost", "account=" + ACCOUNT + "&name=gateway&pwd=" + gatewayPwd);
        }
    }

    /** 经登录界面登录，返回它打开的主界面 */
    protected MainActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret");
        click(login.findViewById(R.id.tv_login));
        Intent intent = waitForStarted(login, MainActivity.class);
        mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return mainScreen.get();
    }

    /** 绑了网关的账号登录，等首页把网关的设备和场景读完 */
    protected MainActivity home() throws Exception {
        account("123456");
        // 这台网关早先由本应用绑定过：有五个默认区域
        gateway.connectRemoteZll("gateway", "123456");
        for (int id : new int[]{R.string.keting, R.string.woshi, R.string.chufang, R.string.yangtai, R.string.yushi}) {
            gateway.addGroup(RuntimeEnvironment.getApplication().getString(id));
        }
        MainActivity main = login();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The five groups are the areas added above; the wait ends only when 8 devices and
                // 4 gateway scenes are also loaded.
                return DeviceManager.devices.size() == 8 && DeviceManager.gatewayScenes.size() == 4 && DeviceManager.groups.size() == 5;
            }
        });
        return main;
    }

    /** 等某个界面打开下一个界面并把它建起来 */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        // Waits for `from` to start `type`, then builds that activity with the started intent.
        return Robolectric.buildActivity(type, waitForStarted(from, type)).setup().get();
    }

    /** 列表第 position 行（先让它布局） */
    protected static View row(final RecyclerView list, final int position) {
        // Scrolling first lets the list create the row's view holder; the wait then polls until it
        // exists.
        list.scrollToPosition(position);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static DeviceInfo device(String name) {
        for (DeviceInfo device : DeviceManager.devices) {
            if (name.equals(device.getDeviceName())) {
                return device;
            }
        }
        // Fails the test with the missing name rather than returning null.
        throw new AssertionError("no device " + name);
    }

    /** 点一下（ButterKnife 的点击要等主线程转一圈才接受下一次） */
    protected static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 等这个 FragmentManager 里的对话框显示出来 */
    protected static View dialog(final android.support.v4.app.FragmentManager manager, final String tag) {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                android.support.v4.app.Fragment dialog = manager.findFragmentByTag(tag);
                // A fragment can be found before its view is created, so both conditions are
                // needed.
                return dialog != null && dialog.getView() != null;
            }
        });
        return manager.findFragmentByTag(tag).getView();
    }

    /**
     * Unchecked cast to whatever type the caller expects, taken from the latest popup window the
     * application shadow recorded.
     */
    protected static <T> T popupView(int id) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return (T) content.findViewById(id);
    }
}
