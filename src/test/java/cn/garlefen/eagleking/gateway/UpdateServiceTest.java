/*
 * Checks that when the gateway drops off and comes back, UpdateService logs in again and reads the
 * device list again. home() from the GatewayCloud base sets up the account and gateway. The test
 * then toggles reachability off and on, starts the service, and polls the application's recorded
 * broadcasts until a login-result broadcast appears. Finally it waits for the eight devices to be
 * reread.
 */
package cn.garlefen.eagleking.gateway;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.service.UpdateService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest extends GatewayCloud {
    /**
     * Looks through every broadcast recorded on the application so far and reports whether any of
     * them carried the login-result action.
     */
    private static boolean loggedInAgain() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("action_gateway_login_result".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aLostGatewayIsLoggedInAgainAndReread() throws Exception {
        home();
        gateway.setReachable(false);
        gateway.setReachable(true);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
        // The loop gives up after 25 seconds, and the assertTrue below then fails the test.
        long end = System.currentTimeMillis() + 25000;
        while (!loggedInAgain() && System.currentTimeMillis() < end) {
            // Both kinds of time are advanced: idleFor runs work posted to the main looper, while
            // the sleep lets background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(loggedInAgain());
        // Eight must show up both in the manager's device list and in the DevSum of the gateway
        // info.
        waitFor(() -> DeviceManager.devices.size() == 8);
        assertEquals(8, DeviceManager.gatewayInfo.DevSum);
        // Destroys the service so it stops at the end of the test.
        service.destroy();
    }
}
