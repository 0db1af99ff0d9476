/*
 * Checks that SceneManageActivity builds one tab per entry in the static DeviceManager.areas.
 * Selecting a tab must move the pager and attach a SceneDevicesFragment for that area. Because the
 * list is static, it is cleared before the areas are added and again at the end.
 */
package cn.garlefen.eagleking.scenes;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.user.SceneManageActivity;
import cn.garlefen.eagleking.bean.AreaBean;
import cn.garlefen.eagleking.fragment.SceneDevicesFragment;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.weight.DisabledViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SceneManageTest {

    @Test
    public void areasAreTabsWithAScenePageEach() {
        DeviceManager.areas.clear();
        for (String name : new String[]{"客厅", "卧室"}) {
            AreaBean area = new AreaBean();
            area.name = name;
            DeviceManager.areas.add(area);
        }
        // The areas must be in place before the activity is built, since the tabs are checked
        // straight after setup.
        SceneManageActivity manage = org.robolectric.Robolectric.buildActivity(SceneManageActivity.class, new Intent()).setup().visible().get();
        TabLayout tabs = manage.findViewById(R.id.tb_title);
        assertEquals(2, tabs.getTabCount());
        assertEquals("卧室", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        DisabledViewPager pager = manage.findViewById(R.id.vp_content);
        assertEquals(1, pager.getCurrentItem());
        // Running the main looper lets the pager attach the page for the selected tab before the
        // fragments are searched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        boolean shown = false;
        // Passes when any added SceneDevicesFragment carries the chosen area under the "scene"
        // argument; other pages the pager keeps loaded are ignored.
        for (android.support.v4.app.Fragment page : manage.getSupportFragmentManager().getFragments()) {
            shown |= page instanceof SceneDevicesFragment && page.isAdded()
                    && "卧室".equals(((AreaBean) page.getArguments().getSerializable("scene")).name);
        }
        assertTrue(shown);
        DeviceManager.areas.clear();
    }
}
