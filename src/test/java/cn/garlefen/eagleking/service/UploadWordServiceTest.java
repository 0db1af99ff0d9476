/*
 * Fills DeviceManager's static scene and device lists, starts UploadWordService, and advances the
 * main looper's clock to show that the hot-word upload happens between 19 and 21 seconds after
 * start. The uploaded lexicon is read back from SpeechRecognizer.lastLexicon() as JSON: a
 * "userword" array whose first group holds scene names and whose second holds device names, each
 * in list order. After the upload, the service stops itself.
 */
package cn.garlefen.eagleking.service;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceInfo;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.garlefen.eagleking.manager.DeviceManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadWordServiceTest {
    @Test
    public void uploadsSceneAndDeviceNamesAsHotWordsAfterTwentySeconds() throws Exception {
        SenceInfo scene = new SenceInfo();
        scene.setSenceName("回家");
        DeviceInfo light = new DeviceInfo();
        light.setDeviceName("客厅灯");
        DeviceInfo curtain = new DeviceInfo();
        curtain.setDeviceName("窗帘");
        // These static lists are replaced outright rather than cleared, and the test leaves them
        // in place when it ends.
        DeviceManager.gatewayScenes = new ArrayList<>(Arrays.asList(scene));
        DeviceManager.devices = new ArrayList<>(Arrays.asList(light, curtain));

        UploadWordService service = Robolectric.buildService(UploadWordService.class).create().startCommand(0, 1).get();
        // idleFor advances the looper clock, so delayed tasks run without real waiting. At 19
        // seconds the upload has not run and the service is still alive.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(!shadowOf(service).isStoppedBySelf());
        // Two more seconds, 21 in all, pass the delay and run the upload.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        JSONArray groups = new JSONObject(SpeechRecognizer.lastLexicon()).getJSONArray("userword");
        assertEquals("场景", groups.getJSONObject(0).getString("name"));
        assertEquals("[\"回家\"]", groups.getJSONObject(0).getJSONArray("words").toString());
        assertEquals("设备", groups.getJSONObject(1).getString("name"));
        // Device names keep their order from DeviceManager.devices.
        assertEquals("[\"客厅灯\",\"窗帘\"]", groups.getJSONObject(1).getJSONArray("words").toString());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
