/*
 * Drives the app from its main screen to a hub's remote list. A remote named 电视 is first
 * registered on the cloud for the gateway's 红外转发器 device. The test then opens the device tab,
 * pages to the IR page and taps the first hub row. It checks that the IRControlActivity which
 * opens lists exactly that one remote. The helpers come from GatewayCloud; clicksOn is reused from
 * IrTesting.
 */
package cn.garlefen.eagleking.ir;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.activity.ir.IRControlActivity;
import cn.garlefen.eagleking.fragment.DeviceListFragment;
import cn.garlefen.eagleking.gateway.GatewayCloud;

import static org.junit.Assert.assertEquals;

/** From the app's start: the device tab's IR page lists the gateway's IR hub, which opens its learned remotes. */
@RunWith(RobolectricTestRunner.class)
public class IrRouteTest extends GatewayCloud {
    /**
     * Runs before each test because a click debounce left pending by an earlier test would make
     * every click here do nothing.
     */
    @org.junit.Before
    public void clicksOn() throws Exception {
        IrTesting.clicksOn();
    }

    @Test
    public void theIrPageOfTheDeviceTabOpensTheHubsLearnedRemotes() throws Exception {
        MainActivity main = home();
        // The remote is added before the device tab is opened, so it already exists when the IR
        // page and the remote list load.
        post("/EtGroups/AddDevice", "host_name=gateway&uid=" + device("红外转发器").getUId() + "&ir_name=" + java.net.URLEncoder.encode("电视", "UTF-8"));
        click(main.findViewById(R.id.rb_device_list));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.class.getName()) != null);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.class.getName());
        ((ViewPager) tab.getView().findViewById(R.id.vp_content)).setCurrentItem(3);
        // A one-element array lets the lambda hand back the found list, since a lambda may only
        // capture effectively final locals.
        final RecyclerView[] hubs = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // A fragment whose view is not made yet is skipped, so the wait keeps running the
                // looper until the IR page is laid out.
                if (main.getString(R.string.ir).equals(f.getArguments().getString("title")) && f.getView() != null) {
                    hubs[0] = f.getView().findViewById(R.id.rv_content);
                }
            }
            return hubs[0] != null;
        });
        click(row(hubs[0], 0));
        IRControlActivity remotes = open(main, IRControlActivity.class);
        RecyclerView list = remotes.findViewById(R.id.rv_content);
        // The adapter is set and filled after a cloud reply. The wait therefore needs both a
        // non-null adapter and exactly one item, the remote added above.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("电视", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }
}
