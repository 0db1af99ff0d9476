/*
 * Tests binding a gateway and looking at it: typed credentials with their empty and wrong cases, a
 * scanned code passed through CaptureActivity, the camera permission rationale, the gateway info
 * screen with unbinding, and the LAN search. fill types an account and password and presses the
 * title bar's right button. assertBound waits for the add screen to finish, then checks each place
 * a binding is recorded: the server's host list, the saved prefs, DeviceManager's flags and the
 * five default areas on the gateway. scan sets the code as a system property only while
 * CaptureActivity is built, then hands the scanner's result back to the add screen.
 */
package cn.garlefen.eagleking.gateway;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.AddGatewayActivity;
import cn.garlefen.eagleking.activity.GatewayInfoActivity;
import cn.garlefen.eagleking.activity.GatewayLoginMethodActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.activity.user.UserActivity;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.PrefsHelper;

import com.zxing.activity.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatewayScreensTest extends GatewayCloud {
    private static void fill(AddGatewayActivity add, String account, String pwd) {
        ((EditText) add.findViewById(R.id.et_account)).setText(account);
        ((EditText) add.findViewById(R.id.et_pwd)).setText(pwd);
        click(add.findViewById(R.id.tv_right_msg));
    }

    private void assertBound(final AddGatewayActivity add) {
        // The add screen finishing is the signal that binding has completed.
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("gateway", routes.account(ACCOUNT).hosts.get(0).name);
        assertEquals("gateway", PrefsHelper.getInstance(add).getString("gateway_account", ""));
        assertTrue(DeviceManager.hasGateway && DeviceManager.hasHosts);
        // The default areas reach the gateway one by one, so the test waits for each name
        // separately.
        for (int id : new int[]{R.string.keting, R.string.woshi, R.string.chufang, R.string.yangtai, R.string.yushi}) {
            final String name = add.getString(id);
            waitFor(() -> gateway.group(name) != null);
        }
    }

    @Test
    public void gatewayIsCheckedConnectedGivenDefaultAreasAndBound() throws Exception {
        // No host is bound here, so the first successful bind comes from this screen.
        account(null);
        login();
        AddGatewayActivity add = Robolectric.buildActivity(AddGatewayActivity.class).setup().get();
        // Each empty field is refused with an error on its own EditText before anything is sent,
        // and a wrong password only shows the failure toast.
        fill(add, "", "");
        assertEquals(add.getString(R.string.account_isnull), ((EditText) add.findViewById(R.id.et_account)).getError().toString());
        fill(add, "gateway", "");
        assertEquals(add.getString(R.string.pwd_isnull), ((EditText) add.findViewById(R.id.et_pwd)).getError().toString());
        fill(add, "gateway", "wrong");
        waitForToast(add.getString(R.string.add_failure));

        fill(add, "gateway", "123456");
        assertBound(add);

        // A second attempt with the same credentials is refused with gateway_exits, because the
        // account already holds that host.
        add = Robolectric.buildActivity(AddGatewayActivity.class).setup().get();
        fill(add, "gateway", "123456");
        waitForToast(add.getString(R.string.gateway_exits));
    }

    /** 扫一扫：相机前是 code，扫描页的结果交回添加网关页 */
    private AddGatewayActivity scan(String code) throws Exception {
        account(null);
        login();
        System.setProperty("eagleking.scan", code);
        // The camera permission is granted beforehand, so the scan button opens the scanner
        // instead of requesting permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddGatewayActivity add = Robolectric.buildActivity(AddGatewayActivity.class).setup().get();
        click(add.findViewById(R.id.ibtn_sao));
        // The intent the add screen started for a result is the one CaptureActivity is built with.
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The property is cleared once the scanner has been built, so it does not reach later
        // tests.
        System.clearProperty("eagleking.scan");
        // The scanner's result code and intent are delivered to the add screen as if the scanner
        // had returned.
        shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return add;
    }

    @Test
    public void scannedCodeAddsTheGateway() throws Exception {
        assertBound(scan("EKGTgatewaypass123456"));
    }

    @Test
    public void aScannedCodeOfNoGatewayIsRefused() throws Exception {
        // A plain web link is not accepted as a gateway code: it gives the failure toast and binds
        // no host.
        AddGatewayActivity add = scan("http://example.com/");
        waitForToast(add.getString(R.string.add_failure));
        assertTrue(routes.account(ACCOUNT).hosts.isEmpty());
    }

    @Test
    public void aCameraDeniedBeforeIsAskedForAgainBeforeScanning() {
        AddGatewayActivity add = Robolectric.buildActivity(AddGatewayActivity.class).setup().get();
        // With a rationale pending for CAMERA, tapping scan must request that permission again.
        shadowOf(add.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        click(add.findViewById(R.id.ibtn_sao));
        assertEquals(Manifest.permission.CAMERA, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void gatewayInfoShowsTheGatewayAndUnbindsIt() throws Exception {
        MainActivity main = home();
        click(main.getSupportFragmentManager().findFragmentByTag(cn.garlefen.eagleking.fragment.HomeFragment.class.getName())
                .getView().findViewById(R.id.ibtn_user));
        UserActivity user = open(main, UserActivity.class);
        // The five default areas that home() added are shown as the area count.
        assertEquals("5", ((TextView) user.findViewById(R.id.tv_area_num)).getText().toString());
        click(user.findViewById(R.id.ll_gateway_info));
        GatewayInfoActivity info = open(user, GatewayInfoActivity.class);
        assertEquals("gateway", ((TextView) info.findViewById(R.id.tv_gateway_name)).getText().toString());
        assertEquals(DeviceManager.gatewayInfo.snid, ((TextView) info.findViewById(R.id.tv_snid)).getText().toString());
        assertEquals("1.0", ((TextView) info.findViewById(R.id.tv_gateway_version)).getText().toString());

        click(info.findViewById(R.id.btn_unbind));
        // Unbinding needs confirmation in the hint dialog, which must be gone afterwards.
        click(dialog(info.getSupportFragmentManager(), "HintDialogFragmemt").findViewById(R.id.tv_confirm));
        waitForToast(info.getString(R.string.unbind_succ));
        assertNull(info.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt"));
        assertTrue(info.isFinishing());
        // Unbinding clears the server's host list, the device list, the user's hosts, the gateway
        // flag and the gateway account.
        assertTrue(routes.account(ACCOUNT).hosts.isEmpty());
        assertTrue(DeviceManager.devices.isEmpty());
        waitFor(() -> DeviceManager.userInfo.getHosts().isEmpty());
        assertFalse(DeviceManager.hasGateway);
        assertNull(DeviceManager.gatewayAccount);

        // Binding again after unbinding succeeds, which shows that unbinding also cleared the
        // "already exists" check.
        AddGatewayActivity add = Robolectric.buildActivity(AddGatewayActivity.class).setup().get();
        fill(add, "gateway", "123456");
        assertBound(add);
    }

    @Test
    public void lanSearchListsTheGatewayOrSaysItTimedOut() throws Exception {
        GatewayLoginMethodActivity search = Robolectric.buildActivity(GatewayLoginMethodActivity.class).setup().get();
        final RecyclerView list = search.findViewById(R.id.rv_content);
        // The search starts with the activity and is expected to find exactly one gateway, at the
        // loopback address.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        click(row);
        // Choosing a row returns RESULT_OK with the gateway's ip and snid.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("127.0.0.1", shadowOf(search).getResultIntent().getStringExtra("ip"));
        assertNotNull(shadowOf(search).getResultIntent().getStringExtra("snid"));

        // With the gateway unreachable, a new search ends with the timeout toast and an empty
        // list.
        gateway.setReachable(false);
        search = Robolectric.buildActivity(GatewayLoginMethodActivity.class).setup().get();
        waitForToast(search.getString(R.string.str_returncode_timeout));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }
}
