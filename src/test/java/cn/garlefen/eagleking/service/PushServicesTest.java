/*
 * Robolectric tests of the background services, run against a CloudServer started on a free port
 * before each test and stopped after it. The upload test writes a small image and checks that the
 * server stored it under the uid. The patch tests put a version 1.0 patch on the server and check
 * whether ApatchService writes patch.apk and records the patch id in preferences. The keep-alive
 * tests check that the remote service starts and binds the local one, starts it again when the
 * connection drops, and does neither when started with flag 1. Services that end on their own are
 * polled until they report stopping themselves.
 */
package cn.garlefen.eagleking.service;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import cloud.AccountRoutes;
import cloud.CloudServer;
import cn.garlefen.eagleking.bean.Patch;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.StorageManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer server;

    @Before
    public void startCloud() throws Exception {
        // Port 0 lets the server choose a free port, and its real URL is then stored in the
        // eagleking.server system property for the test.
        server = CloudServer.start(0);
        System.setProperty("eagleking.server", server.url());
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    /** 等服务自己停下（最多 5 秒） */
    private static void waitForStop(Service service) throws InterruptedException {
        // Each round sleeps 20 ms and then runs the main looper's pending tasks, so that work
        // posted there can move forward. Past the 5 second deadline the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (!shadowOf(service).isStoppedBySelf()) {
            if (System.currentTimeMillis() > end) {
                fail("service did not stop");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 服务器上放一个 1.0 版的补丁 */
    private void uploadPatch(byte[] apk) throws Exception {
        // The raw bytes are sent as the body of a request to /Version/upload for version 1.0.
        HttpURLConnection upload = (HttpURLConnection) new URL(server.url() + "/Version/upload?version=1.0").openConnection();
        upload.setDoOutput(true);
        upload.getOutputStream().write(apk);
        // Reading the response code completes the request, and the upload must come back 200.
        assertEquals(200, upload.getResponseCode());
    }

    @Test
    public void uploadImgServiceUploadsTheImageForTheUidAndStops() throws Exception {
        File image = new File(app.getCacheDir(), "snap.jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        Intent intent = new Intent(app, UploadImgService.class).putExtra("uid", "u7")
                .putExtra("filePath", image.getPath()).putExtra("fileName", "snap.jpg");
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, as the system would
        // for a first start.
        UploadImgService service = Robolectric.buildService(UploadImgService.class, intent).create().startCommand(0, 1).get();
        waitForStop(service);
        // The server keeps images by uid and then by file name, so this looks up "u7" and then
        // "snap.jpg" and compares the stored bytes with the five written.
        assertArrayEquals(bytes, AccountRoutes.of(server).images.get("u7").get("snap.jpg"));
    }

    @Test
    public void apatchServiceFetchesThisVersionsPatchAndHandsItOn() throws Exception {
        byte[] apk = "patch of 1.0".getBytes("UTF-8");
        uploadPatch(apk);

        // The Patch is filled from JSON with only patchId 3 set. Every other field keeps its
        // default.
        Patch patch = new Gson().fromJson("{\"patchId\":3}", Patch.class);
        Intent intent = new Intent(app, ApatchService.class).putExtra("patch", patch);
        ApatchService service = Robolectric.buildService(ApatchService.class, intent).create().startCommand(0, 1).get();
        waitForStop(service);
        // The downloaded body is expected in patch.apk under StorageManager's root path, byte for
        // byte the same as the upload.
        File file = new File(StorageManager.getInstance().getRootPath(), "patch.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The default of 0 differs from the expected 3, so the assertion passes only if the
        // service stored the patchId under "use_patch".
        assertEquals(3, PrefsHelper.getInstance(app).getInt("use_patch", 0));
    }

    @Test
    public void apatchServiceThatCannotSaveThePatchStops() throws Exception {
        uploadPatch("patch of 1.0".getBytes("UTF-8"));
        // 存补丁的地方已是一个文件夹
        assertTrue(new File(StorageManager.getInstance().getRootPath(), "patch.apk").mkdirs());

        Intent intent = new Intent(app, ApatchService.class).putExtra("patch", new Gson().fromJson("{\"patchId\":3}", Patch.class));
        waitForStop(Robolectric.buildService(ApatchService.class, intent).create().startCommand(0, 1).get());
        // The default of -1 comes back only when "use_patch" was never written, so a failed save
        // must leave no patch id behind.
        assertEquals(-1, PrefsHelper.getInstance(app).getInt("use_patch", -1));
    }

    @Test
    public void apatchServiceWithoutAPatchForThisVersionStopsAndKeepsNothing() throws Exception {
        // No patch is uploaded in this test, and the Patch carries only default values.
        Intent intent = new Intent(app, ApatchService.class).putExtra("patch", new Patch());
        ApatchService service = Robolectric.buildService(ApatchService.class, intent).create().startCommand(0, 1).get();
        waitForStop(service);
        assertFalse(new File(StorageManager.getInstance().getRootPath(), "patch.apk").exists());
        assertEquals(-1, PrefsHelper.getInstance(app).getInt("use_patch", -1));
    }

    @Test
    public void remoteServiceStartsAndBindsTheLocalOneAndRestartsItWhenItDies() {
        // The local service's real binder is registered with the shadow application, so binding to
        // that component connects to it.
        ComponentName local = new ComponentName(app, KeepBackLocalService.class);
        IBinder localBinder = Robolectric.buildService(KeepBackLocalService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(local, localBinder);
        // Earlier starts are cleared so getNextStartedService returns only starts made by the
        // remote service.
        shadowOf(app).clearStartedServices();

        Robolectric.buildService(KeepBackRemoteService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the remote service should first start the local one and then bind to it. The
        // first recorded connection is that binding.
        assertEquals(local, shadowOf(app).getNextStartedService().getComponent());
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);

        shadowOf(app).clearStartedServices();
        // Calling onServiceDisconnected plays out the local service dropping. The remote side
        // should start it again with flag 1 and bind a second time, which makes two recorded
        // connections.
        connection.onServiceDisconnected(local);
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(local, restart.getComponent());
        assertEquals(1, restart.getIntExtra("flag", 0));
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void remoteServiceStartedByItsPeerDoesNotStartThePeerAgain() {
        shadowOf(app).clearStartedServices();
        // Flag 1 marks a start that came from the peer. In that case the remote service should
        // neither start nor bind anything.
        Intent intent = new Intent(app, KeepBackRemoteService.class).putExtra("flag", 1);
        Robolectric.buildService(KeepBackRemoteService.class, intent).create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
