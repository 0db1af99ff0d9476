/*
 * Before each test, resets CameraNet to one camera numbered CAMERA with password 123456. It stores
 * the Gwell login both in preferences and in DeviceManager, clears the saved device, and creates
 * P2PService. bind() and cloudDevices() turn HttpClient's asynchronous callbacks into blocking
 * calls: a one-element flag is set in onSuccess and polled with the base class's waitFor. The
 * dialog helpers wait until ShadowDialog's latest dialog shows and contains a given view, then
 * type into it or confirm it.
 */
package cn.garlefen.eagleking.gwell;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.account.AccountCloud;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellUser;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.service.P2PService;
import cn.garlefen.eagleking.util.PrefsHelper;

import com.p2p.core.CameraNet;

/** 摄像头部分测试的共同准备：云端、一台摄像头、已登录的 Gwell 账号与 P2P 服务 */
public abstract class GwellCloud extends AccountCloud {
    /**
     * The Gwell user id of the logged-in account; tests add it to a camera's alarm ids to bind
     * that camera's alarms to this account.
     */
    protected static final String ME = "1001";
    /**
     * Camera number, used both for CameraNet and as the GwellDeviceBean user id.
     */
    protected static final String CAMERA = "3456789";
    protected Context app;
    /**
     * Tests set this camera's fields directly to shape its state, and read them to check what the
     * app sent.
     */
    protected CameraNet.Camera camera;

    @Before
    public void startCameras() throws Exception {
        // ButterKnife 的防连点开关是静态的：上一个测试留下的关闭状态不带进来
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        app = RuntimeEnvironment.getApplication();
        // Reset comes before add, so cameras and state left by an earlier test are gone.
        CameraNet.reset();
        camera = CameraNet.add(CAMERA, "123456");
        PrefsHelper.getInstance(app).putString("gwell_user_id", ME);
        PrefsHelper.getInstance(app).put("gwell_login_code1", 11);
        PrefsHelper.getInstance(app).put("gwell_login_code2", 22);
        // Preferences and DeviceManager.loginUser get the same account, so code reading either one
        // sees ME.
        DeviceManager.loginUser = new GwellUser("13800000000", ME);
        // Cleared so every test starts with no call in progress.
        DeviceManager.inCall = false;
        // Stores null as the single current device; the settings tests later wait for getDevice()
        // to become non-null.
        DeviceManager.getInstance(app).saveDevice(null);
        // Created last, so the account and camera are already in place when the service starts.
        Robolectric.buildService(P2PService.class).create();
    }

    /**
     * Builds a local bean for CAMERA that is online and named "门口"; the password is left to the
     * caller so tests can pass a wrong one.
     */
    protected static GwellDeviceBean device(String password) {
        GwellDeviceBean bean = new GwellDeviceBean();
        bean.setUserId(CAMERA);
        bean.setPwd(password);
        bean.setDeviceName("门口");
        bean.setOnline(true);
        return bean;
    }

    /** 经 HttpClient 在云端绑定这台摄像头 */
    protected void bind(String password) {
        // A one-element array serves as a mutable flag the anonymous callback can set, since
        // captured locals must be effectively final.
        final boolean[] done = new boolean[1];
        HttpClient.getInstance(app).addGwellDevice("13800000000", ME, CAMERA, password, "门口", new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                done[0] = true;
            }
        });
        // Only onSuccess sets the flag, so this wait ends early only after a successful bind.
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return done[0];
            }
        });
    }

    /** 云端这个账号下的摄像头 */
    protected List<GwellDeviceBean> cloudDevices() {
        // Filled in the callback and returned after the wait, so callers get the cloud's list as
        // it stood at that moment.
        final List<GwellDeviceBean> devices = new ArrayList<>();
        final boolean[] done = new boolean[1];
        HttpClient.getInstance(app).getGwellDevices("13800000000", new HttpCallback2<List<GwellDeviceBean>>() {
            @Override
            public void onSuccess(List<GwellDeviceBean> result) {
                devices.addAll(result);
                done[0] = true;
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return done[0];
            }
        });
        return devices;
    }

    /** 点一下，再让主线程处理完（ButterKnife 的点击在处理后才再接受下一次） */
    protected static void click(android.view.View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 等一个含 viewId 的对话框弹出 */
    protected static Dialog waitForDialog(final int viewId) {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Requiring both a showing dialog and the given view keeps an older or different
                // dialog from being taken as the one awaited.
                return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** 在最近弹出的输入框里填 text 并确定 */
    protected static void input(String text) {
        Dialog dialog = waitForDialog(R.id.et_content);
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        // Unlike click, this does not idle the main looper afterwards.
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** 确定最近弹出的提示框 */
    protected static void confirm() {
        // tv_content identifies the plain prompt dialog, as opposed to the input dialog.
        click(waitForDialog(R.id.tv_content).findViewById(R.id.tv_confirm));
    }
}
