/*
 * Runs the voice-control activity and fragment against a cloud server started for each test and
 * the gateway API held statically in DeviceManager. setUp joins a lamp, a curtain and an IR hub on
 * the gateway, puts them and one scene into DeviceManager's static lists, and registers two
 * remotes on the hub in the cloud. Tests then feed recognised words through say, which waits for
 * the synthesiser to speak a reply. Outcomes are read from the device-state broadcasts the app
 * received, the frames recorded as sent to the hub, and the chat adapter's items.
 */
package cn.garlefen.eagleking.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltezo.zllctl.Contants;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceInfo;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import cloud.CloudServer;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.bean.AudioChat;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.fragment.AudioControlFragment;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.service.UpdateService;

import static android.os.Looper.getMainLooper;
import static cn.garlefen.eagleking.valrera.ValreraTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 语音控制（页面和主页里的碎片）：说的话 → 开关、场景、红外转发器，回答写在会话里并说出来 */
@RunWith(RobolectricTestRunner.class)
public class AudioControlTest {
    /** 网关替身在各个测试间是同一个，每次入网的灯用新名字 */
    private static char run = 'A';
    private CloudServer server;
    private DeviceInfo lamp;
    private DeviceInfo curtain;
    private DeviceInfo hub;
    /**
     * Set only by main(), so tearDown destroys the service only in tests that started it.
     */
    private ServiceController<UpdateService> update;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0);
        // The server URL is published before any request, so every client call in the test goes to
        // this server.
        System.setProperty("eagleking.server", server.url());
        // A positive return counts as a connected gateway; setUp fails here otherwise.
        assertTrue(DeviceManager.gatewayApi.connectRemoteZll("gateway", "123456") > 0);
        DeviceManager.gatewayAccount = "gateway";
        // run is incremented after use, so each test joins a lamp with a fresh name, for example
        // 客厅灯A and then 客厅灯B.
        lamp = DeviceManager.gatewayApi.join((short) 0x0100, (short) 0, "客厅灯" + run++);
        curtain = DeviceManager.gatewayApi.join((short) 0x0202, (short) 0, "卧室窗帘");
        hub = DeviceManager.gatewayApi.join((short) 0x0161, (short) 0, "转发器");
        // The static device and scene lists are cleared first so entries left by an earlier test
        // cannot match a spoken name.
        DeviceManager.devices.clear();
        DeviceManager.devices.add(lamp);
        DeviceManager.devices.add(curtain);
        DeviceManager.devices.add(hub);
        // 网关出厂的场景 1 “回家” 打开彩灯
        SenceInfo home = new SenceInfo();
        home.setSenceId((short) 1);
        home.setSenceName("回家");
        DeviceManager.gatewayScenes.clear();
        DeviceManager.gatewayScenes.add(home);
        // The types 1 and 2 given here are the values later seen at index 3 of the hub frames for
        // these two remotes.
        addRemote("空调", 1);
        addRemote("电视", 2);
    }

    @After
    public void tearDown() {
        server.stop();
        if (update != null) {
            update.destroy();
        }
        // Restores reachability, which one test turns off, because the static gateway API outlives
        // each test.
        DeviceManager.gatewayApi.setReachable(true);
    }

    /** 转发器上加一个遥控器（云端） */
    private void addRemote(String name, int type) throws InterruptedException {
        NIRDevice device = new NIRDevice();
        device.setType(type);
        device.setIrVersion("V1.0.0");
        // A one-element array lets the anonymous callback write the result that the waiting lambda
        // reads.
        final boolean[] added = {false};
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).addNIRDevice("13800000000", name, hub.getUId() + "", device, new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                added[0] = ok;
            }
        });
        waitFor(name + " on the cloud", () -> added[0]);
    }

    /** 点话筒，说一句，等回答 */
    static void say(android.app.Activity screen, String words, final String reply) throws InterruptedException {
        // The spoken list is measured before the click, so the wait looks only for a reply newer
        // than earlier ones.
        final List<String> spoken = SpeechSynthesizer.spokenTexts();
        final int before = spoken.size();
        screen.findViewById(R.id.iv_audio).performClick();
        // Delivers the words as recognised speech after the microphone click has started
        // listening.
        SpeechRecognizer.hear(words);
        waitFor("the reply to " + words, () -> spoken.size() > before);
        // Only the latest spoken text is compared, and the words serve as the failure message.
        assertEquals(words, reply, spoken.get(spoken.size() - 1));
    }

    /** 网关广播的最后一个开关状态，没有时 -1 */
    static int lastState(DeviceInfo device) {
        int state = -1;
        // Later broadcasts overwrite earlier ones, so the newest state seen for this device is the
        // one returned.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Contants.ACTION_TYPE_DEVICE_STATE.equals(intent.getStringExtra("Type")) && intent.getIntExtra("uid", 0) == device.getUId()) {
                state = intent.getIntExtra("state", -1);
            }
        }
        return state;
    }

    /** 网关最后发给转发器的一帧 */
    private static byte[] lastFrame() {
        List<byte[]> sent = DeviceManager.gatewayApi.irSent;
        // Callers must use this only after a command reached the hub; on an empty list get(-1)
        // throws.
        return sent.get(sent.size() - 1);
    }

    /** 打开语音页，等它从云端取到转发器上的遥控器 */
    private static AudioControlActivity open() throws Exception {
        final AudioControlActivity screen = Robolectric.buildActivity(AudioControlActivity.class).setup().get();
        // audioNir is private, so reflection reads it; it becomes non-null once the hub's remotes
        // have been loaded from the cloud.
        final java.lang.reflect.Field nir = AudioControlActivity.class.getDeclaredField("audioNir");
        nir.setAccessible(true);
        waitFor("the hub's remotes", () -> {
            try {
                return nir.get(screen) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return screen;
    }

    @Test
    public void spokenCommandsSwitchCallScenesAndDriveTheIrHub() throws Exception {
        AudioControlActivity screen = open();
        say(screen, "打开" + lamp.getDeviceName(), "打开设备成功");
        // The device object already holds state 1 when the reply is spoken, while its broadcast
        // may arrive later.
        assertEquals(1, lamp.getDeviceState());
        waitFor("the lamp on", () -> lastState(lamp) == 1);
        // Counting broadcasts before the scene command lets the next wait detect any broadcast
        // caused by the scene.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        say(screen, "使用回家场景", "场景使用成功");
        waitFor("the scene's lamp", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > broadcasts);

        say(screen, "打开空调", "指令发送成功");
        // Index 3 equals the air conditioner's type 1 from addRemote, and index 10 is checked
        // against 0x04 for this command.
        assertEquals(1, lastFrame()[3]);
        assertEquals(0x04, lastFrame()[10]);
        // 接着说的话给上一次的设备
        say(screen, "温度调高", "指令发送成功");
        assertEquals(1, lastFrame()[12]);
        say(screen, "电视音量加", "指令发送成功");
        // Naming the TV switches the target: index 3 becomes the TV's type 2, and the later 向上
        // goes to the TV with a different index 11.
        assertEquals(2, lastFrame()[3]);
        assertEquals(17, lastFrame()[11]);
        say(screen, "向上", "指令发送成功");
        assertEquals(19, lastFrame()[11]);
        // Unrecognised words get the no-instructions message as the spoken reply.
        say(screen, "唱首歌", screen.getString(R.string.no_instructions_msg));

        List<AudioChat> chat = ((MultiItemTypeAdapter<AudioChat>) ((RecyclerView) screen.findViewById(R.id.rv_content)).getAdapter()).getDatas();
        // Seven exchanges give 14 chat items, one for the words and one for the reply each; index
        // 12 is the last spoken sentence with type 0, and its reply is type 1.
        assertEquals(14, chat.size());
        assertEquals("唱首歌", chat.get(12).getText());
        assertEquals(0, chat.get(12).getType());
        assertEquals(1, chat.get(13).getType());
    }

    @Test
    public void closeAndPauseWordsPickSwitchesAndCurtains() throws Exception {
        AudioControlActivity screen = open();
        say(screen, "关闭" + lamp.getDeviceName(), "关闭设备成功");
        waitFor("the lamp off", () -> lastState(lamp) == 0);
        say(screen, "暂停卧室窗帘", "暂停设备成功");
        // A paused curtain reports state 2, distinct from the 1 and 0 used for on and off.
        waitFor("the curtain stopped", () -> lastState(curtain) == 2);
        // 灯不能暂停
        say(screen, "暂停" + lamp.getDeviceName(), screen.getString(R.string.no_instructions_msg));
    }

    @Test
    public void withoutAGatewayTheScreenCloses() {
        // With no gateway account the activity finishes during setup.
        DeviceManager.gatewayAccount = null;
        AudioControlActivity screen = Robolectric.buildActivity(AudioControlActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }

    /** 登录后（有网关）的主界面，和它开的网关服务 */
    private MainActivity main() {
        DeviceManager.loggedIn = true;
        DeviceManager.hasHosts = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only create() is called on the service; the controller is kept so tearDown can destroy
        // it.
        update = Robolectric.buildService(UpdateService.class).create();
        return main;
    }

    @Test
    public void fragmentListensWhenShownInMainAndClosesBackToTheTabs() throws Exception {
        MainActivity main = main();
        // 网关服务问网关信息，网关应答：连着
        waitFor("the gateway's answer", () -> AirCommandManager.isConnected);
        AudioControlFragment fragment = new AudioControlFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).commitNow();
        // Marking the fragment visible is what starts it and hides the bottom tabs, as the next
        // assertion checks.
        fragment.setUserVisibleHint(true);
        assertEquals(View.GONE, main.findViewById(R.id.rg_bottom_container).getVisibility());

        say(main, "关闭" + lamp.getDeviceName(), "关闭设备成功");
        waitFor("the lamp off", () -> lastState(lamp) == 0);
        main.findViewById(R.id.ibtn_close).performClick();
        // Runs the main-thread work posted by the close button, so the tabs are visible again
        // before the check.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_bottom_container).getVisibility());
    }

    @Test
    public void fragmentStaysQuietWithoutAGatewayConnection() throws Exception {
        // With a stored password and an unreachable gateway, the service's next login attempt
        // fails.
        DeviceManager.gatewayPwd = "123456";
        DeviceManager.gatewayApi.setReachable(false);
        MainActivity main = main();
        // 网关不应答，网关服务下一轮（10 秒后）再登录，登录失败
        for (long end = System.currentTimeMillis() + 15000; AirCommandManager.isConnected; Thread.sleep(50)) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            assertTrue("still connected", System.currentTimeMillis() < end);
        }
        AudioControlFragment fragment = new AudioControlFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        // Without a connection the fragment only shows the no-gateway toast and leaves the bottom
        // tabs visible.
        assertEquals(main.getString(R.string.no_gateway_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_bottom_container).getVisibility());
    }
}
