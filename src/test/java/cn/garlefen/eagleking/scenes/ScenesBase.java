/*
 * Before each test, starts a cloud server, connects a Serial gateway to it under the "gateway"
 * account, and fills DeviceManager's static devices and gateway scenes from the gateway's reply
 * broadcasts. After each test, it stops the server and puts back the static fields it changed.
 * Gateway calls answer by broadcast, so replies registers a receiver, makes the call, drains the
 * main looper and returns whatever arrived. The UI helpers start activities, pass results between
 * them, lay out RecyclerView rows and click views, draining the main looper after each step so the
 * next step sees its effects.
 */
package cn.garlefen.eagleking.scenes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.SenceDetail;
import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.Serial;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;
import cloud.GatewayRoutes;
import cloud.LinkageRoutes;
import cn.garlefen.eagleking.manager.DeviceManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 场景与联动测试的共同准备：进程内的云端服务器、一台连上的网关（和 App 首页收到的一样，设备、区域、
 * 场景已在 DeviceManager 里），以及走界面、等应答、读网关的办法
 */
public abstract class ScenesBase {
    protected CloudServer server;
    protected GatewayRoutes cloudScenes;
    protected LinkageRoutes cloudLinkages;
    protected Serial gateway;
    protected Context app;
    /**
     * The gateway object DeviceManager held before the test, put back in stopCloud.
     */
    private Serial appGateway;

    @Before
    public void startGatewayAndCloud() throws Exception {
        // The app's own gateway is saved first so stopCloud can restore it.
        appGateway = DeviceManager.gatewayApi;
        server = CloudServer.start(0);
        // The server URL goes into the "eagleking.server" property before any gateway or activity
        // is created in the test.
        System.setProperty("eagleking.server", server.url());
        cloudScenes = GatewayRoutes.of(server);
        cloudLinkages = LinkageRoutes.of(server);
        app = RuntimeEnvironment.getApplication();
        gateway = new Serial();
        gateway.setmContext(app);
        // The new gateway is installed in DeviceManager before connecting. connectRemoteZll must
        // return a positive value or setup fails.
        DeviceManager.gatewayApi = gateway;
        assertTrue(gateway.connectRemoteZll("gateway", "123456") > 0);
        DeviceManager.gatewayAccount = "gateway";
        DeviceManager.devices.clear();
        // Each device arrives as its own broadcast carrying a DeviceInfo under "dinfo". The list
        // is cleared first so no device from an earlier test stays.
        for (Intent reply : replies("com.feibi.callback", () -> gateway.getDevices())) {
            DeviceManager.devices.add((DeviceInfo) reply.getSerializableExtra("dinfo"));
        }
        DeviceManager.gatewayScenes.clear();
        DeviceManager.gatewayScenes.addAll(gatewayScenes());
        // Groups, tasks and linkages start empty; a test that needs a group makes one with
        // addGroup.
        DeviceManager.groups.clear();
        DeviceManager.taskInfos.clear();
        DeviceManager.linkageList.clear();
    }

    /** 全局状态还给别的测试 */
    @After
    public void stopCloud() {
        server.stop();
        // Only these statics are restored here; the device and scene lists are refilled by the
        // next setup.
        DeviceManager.gatewayApi = appGateway;
        DeviceManager.gatewayAccount = null;
        DeviceManager.loggedIn = false;
        DeviceManager.userInfo = null;
    }

    /** 网关对 call 的应答广播 */
    protected List<Intent> replies(String action, Runnable call) {
        // Collects every broadcast with the given action that arrives while the call runs and the
        // main looper drains. The list keeps arrival order and is empty when nothing answered.
        final List<Intent> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
        // The receiver is registered before the call so no reply is missed. It is removed
        // afterwards so later calls with the same action don't add to this list.
        app.registerReceiver(receiver, new IntentFilter(action));
        call.run();
        idle();
        app.unregisterReceiver(receiver);
        return got;
    }

    protected List<SenceInfo> gatewayScenes() {
        List<SenceInfo> scenes = new ArrayList<>();
        // One reply per scene, each holding a SenceInfo under "senceInfo".
        for (Intent reply : replies("com.feibi.callback", () -> gateway.getSences())) {
            scenes.add((SenceInfo) reply.getSerializableExtra("senceInfo"));
        }
        return scenes;
    }

    protected SenceInfo gatewayScene(String name) {
        // Returns the first scene whose name matches exactly, or null; every call asks the gateway
        // again.
        for (SenceInfo scene : gatewayScenes()) {
            if (scene.getSenceName().equals(name)) {
                return scene;
            }
        }
        return null;
    }

    /** 网关里这个场景的成员 */
    protected List<SenceDetail.SenceDevice> members(String sceneName) {
        // The scene must exist: a null from gatewayScene throws at getSenceId. Only the first
        // sceneDetail reply is read.
        final SenceInfo scene = gatewayScene(sceneName);
        List<Intent> got = replies("cn.garlefen.eagleking.sceneDetail", () -> gateway.getSenceDetails(scene.getSenceId(), sceneName));
        return ((SenceDetail) got.get(0).getSerializableExtra("senceDetail")).getSenceDevices();
    }

    /** 网关里这个任务的详情（newTask_1 应答），没有这个任务时为 null */
    protected Intent task(String name) {
        List<Intent> got = replies("cn.garlefen.eagleking.newTask_1", () -> gateway.getTaskInfo(name));
        return got.isEmpty() ? null : got.get(0);
    }

    /** 网关里加一个区域，把这些设备放进去，DeviceManager.groups 和首页收到的一样 */
    protected void addGroup(String name, DeviceInfo... devices) {
        // The group list is fetched again after the add, and its last entry is taken as the new
        // group that receives the devices.
        gateway.addGroup(name);
        DeviceManager.groups.clear();
        for (Intent reply : replies("com.feibi.callback", () -> gateway.getGroups())) {
            DeviceManager.groups.add((GroupInfo) reply.getSerializableExtra("ginfo"));
        }
        for (DeviceInfo device : devices) {
            gateway.addDeviceToGroup(device, DeviceManager.groups.get(DeviceManager.groups.size() - 1));
        }
    }

    protected static DeviceInfo device(String name) {
        // Matches by exact name against the devices loaded in setup and fails the test when none
        // matches; with duplicate names the first one wins.
        for (DeviceInfo device : DeviceManager.devices) {
            if (device.getDeviceName().equals(name)) {
                return device;
            }
        }
        throw new AssertionError("no device " + name);
    }

    /** 对象的字段（没有读取方法的 SDK 数据） */
    protected static JsonObject fields(Object bean) {
        // Gson turns the object's fields into a JSON tree, so tests can read values through the
        // tree by field name.
        return new Gson().toJsonTree(bean).getAsJsonObject();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume; visible attaches its window so
        // its views can be clicked.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** 打开 from 刚以 startActivityForResult 启动的界面 */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        // Throws when from has started nothing for a result. Otherwise the recorded intent is
        // checked against type and a new activity is built from it. The two are not linked, so
        // returnResult must hand the result back by hand.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertTrue(type.getName().equals(next.intent.getComponent().getClassName()));
        return start(type, next.intent);
    }

    /** child 结束了，把它的结果交回 parent */
    protected static void returnResult(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // The child's starting intent lets the shadow match the original request. The parent's
        // onActivityResult then gets the child's result code and data, and idling lets it act on
        // them.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    protected static View row(RecyclerView list, int position) {
        // Idling first applies pending adapter updates. The fixed 1080 by 1920 layout gives the
        // list a size so its view holders get created. A position outside the laid-out area has no
        // holder, and the call then fails on null.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View dialogView(FragmentActivity activity, String tag, int id) {
        idle();
        // Idling commits the pending transaction that shows the dialog fragment before it is
        // looked up by tag.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    /** 点一下（ButterKnife 的点击要等主线程处理完才接受下一次） */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper that are due now; delayed tasks are left alone.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean met();
    }

    /** 处理主线程消息直到条件成立（工作线程和网络应答；最多 5 秒） */
    protected static void waitFor(Condition condition) {
        // The condition is checked before each drain, so one already met returns at once.
        // Otherwise the loop drains the main looper and sleeps 10 ms so worker threads can post
        // replies, failing with "timed out" after 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
