/*
 * Exercises the background keep-alive service under Robolectric. startService gives the shadow
 * application the binder of a peer service and starts the local service with its action. It then
 * checks that the local service started the peer, calls keepAlive over the binder, and waits for
 * login. callScreenOnARing rings a bound bell and checks that the service, not a screen, launched
 * CallActivity for that bell's id. The second test closes the home screen first, then replays the
 * service start that closing it triggers, before ringing.
 */
package cn.garlefen.eagleking.doorbell;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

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
    private static final String BACK_SERVICE = "cn.garlefen.eagleking.doorbell.backservice";

    /**
     * Login counts as done only once the AnyChat flag is set and CallManager.doorBells is
     * non-null, so the bell list exists before any ring is sent.
     */
    private static final Callable<Boolean> LOGGED_IN = new Callable<Boolean>() {
        public Boolean call() {
            return AnyChatManager.loggedIn && cn.garlefen.eagleking.manager.CallManager.doorBells != null;
        }
    };

    /** MainActivity 启动后台服务（远程服务在 :remote 进程里，给本服务绑定时的 binder） */
    private static ServiceController<KeepBackLocalService> startService() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent remoteStart = new Intent(app, KeepBackRemoteService.class).putExtra("flag", 1);
        // The peer is created and started first so that its binder exists before the local service
        // tries to bind to it.
        KeepBackRemoteService remote = Robolectric.buildService(KeepBackRemoteService.class, remoteStart).create().startCommand(0, 1).get();
        // Robolectric runs everything in one process, so this registration is how a bindService
        // call for the peer's component receives the peer's real binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, KeepBackRemoteService.class), remote.onBind(remoteStart));
        Intent start = new Intent(BACK_SERVICE).setPackage(app.getPackageName());
        // Flags 0 and start id 1 match a first, plain start of the service.
        ServiceController<KeepBackLocalService> controller = Robolectric.buildService(KeepBackLocalService.class, start).create().startCommand(0, 1);
        // The first queued service start must be the peer, which shows the local service starts it
        // on its own start command.
        assertEquals(KeepBackRemoteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Wraps the local service's own binder in the generated Stub proxy and calls keepAlive
        // through it, as a bound client would.
        IKeepAlive.Stub.asInterface(controller.get().onBind(start)).keepAlive();
        waitFor(LOGGED_IN);
        return controller;
    }

    /** 门铃按响后，服务打开的呼叫界面 */
    private static void callScreenOnARing(final KeepBackLocalService service, AnyChatServer.Bell bell) {
        bell.ring();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in the queue; the get that follows consumes it.
                return shadowOf(service).peekNextStartedActivity() != null;
            }
        });
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // getIntExtra falls back to 0, so a call screen started without a user id fails here
        // unless the bell id is 0.
        assertEquals(bell.id, call.getIntExtra("dwUserid", 0));
    }

    @Test
    public void theBackgroundServiceLogsInKeepsItsPeerAndOpensTheCallScreenOnARing() throws Exception {
        AnyChatServer.Bell bell = bindBell(BELL_NO, "Gate");
        KeepBackLocalService service = startService().get();
        callScreenOnARing(service, bell);
        assertNotNull(cn.garlefen.eagleking.manager.CallManager.getInstance(service).findDevice(bell.id));
    }

    @Test
    public void afterTheDoorbellHomeScreenClosesARingStillOpensTheCallScreen() throws Exception {
        AnyChatServer.Bell bell = bindBell(BELL_NO, "Gate");
        ServiceController<KeepBackLocalService> service = startService();
        openHome();
        // Runs the home screen through pause, stop and destroy; the test expects this to queue one
        // more start of the background service.
        homeScreen.pause().stop().destroy();
        // 门铃首页退出了共用的连接，把后台服务再启动一次
        java.util.List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // Only the most recent started service is checked, and it must carry the
        // background-service action.
        Intent again = started.get(started.size() - 1);
        assertEquals(BACK_SERVICE, again.getAction());
        // Redelivers that same intent with start id 2, as a second start of a running service
        // would arrive, then waits for login again.
        service.withIntent(again).startCommand(0, 2);
        waitFor(LOGGED_IN);
        callScreenOnARing(service.get(), bell);
    }
}
