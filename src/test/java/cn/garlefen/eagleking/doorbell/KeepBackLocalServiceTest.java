package cn.garlefen.eagleking.doorbell;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.garlefen.eagleking.device.AnyChatManager;
import cn.garlefen.eagleking.service.KeepBackLocalService;
import cn.garlefen.eagleking.service.KeepBackRemoteService;

import com.keepalive.aidl.IKeepAlive;
import com.soltetra.anychat.AnyChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepBackLocalServiceTest extends DoorbellCase {
    @Test
    public void theBackgroundServiceLogsInKeepsItsPeerAndOpensTheCallScreenOnARing() throws Exception {
        AnyChatServer.Bell bell = bindBell(BELL_NO, "Gate");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // 远程服务（:remote 进程）给本服务绑定时的 binder
        Intent remoteStart = new Intent(app, KeepBackRemoteService.class).putExtra("flag", 1);
        KeepBackRemoteService remote = Robolectric.buildService(KeepBackRemoteService.class, remoteStart).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, KeepBackRemoteService.class), remote.onBind(remoteStart));
        Intent start = new Intent("cn.garlefen.eagleking.doorbell.backservice").setPackage(app.getPackageName());
        final KeepBackLocalService service = Robolectric.buildService(KeepBackLocalService.class, start).create().startCommand(0, 1).get();
        assertEquals(KeepBackRemoteService.class.getName(), shadowOf(service).getNextStartedService().getComponent().getClassName());
        IKeepAlive.Stub.asInterface(service.onBind(start)).keepAlive();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AnyChatManager.loggedIn && cn.garlefen.eagleking.manager.CallManager.doorBells != null;
            }
        });
        bell.ring();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(service).peekNextStartedActivity() != null;
            }
        });
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(bell.id, call.getIntExtra("dwUserid", 0));
        assertNotNull(cn.garlefen.eagleking.manager.CallManager.getInstance(service).findDevice(bell.id));
    }
}
