/*
 * Robolectric tests for scene management. The first test checks that each area in DeviceManager's
 * shared list becomes a tab, and that selecting a tab moves the pager to a SceneDevicesFragment
 * for that area. The second test checks that SceneAdapter draws a header row before the areas and
 * reports the tapped area to its listener.
 */
package cn.garlefen.eagleking.scenes;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.user.SceneManageActivity;
import cn.garlefen.eagleking.adapter.SceneAdapter;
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
        // DeviceManager.areas is a static list shared by every test, so it is emptied before it is
        // filled with two areas and emptied again at the end, which keeps later tests from seeing
        // these areas.
        DeviceManager.areas.clear();
        for (String name : new String[]{"客厅", "卧室"}) {
            AreaBean area = new AreaBean();
            area.name = name;
            DeviceManager.areas.add(area);
        }
        // The areas have to be in the list before setup, because the tabs are expected to come
        // from it when the activity is created.
        SceneManageActivity manage = org.robolectric.Robolectric.buildActivity(SceneManageActivity.class, new Intent()).setup().visible().get();
        TabLayout tabs = manage.findViewById(R.id.tb_title);
        assertEquals(2, tabs.getTabCount());
        assertEquals("卧室", tabs.getTabAt(1).getText().toString());
        // Selecting tab index 1 should drive the pager to the same index, which is checked next.
        tabs.getTabAt(1).select();
        DisabledViewPager pager = manage.findViewById(R.id.vp_content);
        assertEquals(1, pager.getCurrentItem());
        // Page changes are finished through the main looper, so it is idled before the fragment
        // manager is searched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        boolean shown = false;
        // A page counts only if it is an added SceneDevicesFragment whose "scene" argument holds
        // the bedroom area. The |= keeps the result true once any page matches.
        for (android.support.v4.app.Fragment page : manage.getSupportFragmentManager().getFragments()) {
            shown |= page instanceof SceneDevicesFragment && page.isAdded()
                    && "卧室".equals(((AreaBean) page.getArguments().getSerializable("scene")).name);
        }
        assertTrue(shown);
        DeviceManager.areas.clear();
    }

    @Test
    public void sceneAdapterShowsAHeaderThenEachAreaAndReportsTheTappedOne() {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        java.util.List<AreaBean> areas = new java.util.ArrayList<>();
        for (String name : new String[]{"客厅", "卧室"}) {
            AreaBean area = new AreaBean();
            area.name = name;
            areas.add(area);
        }
        SceneAdapter adapter = new SceneAdapter(host, areas);
        final java.util.List<AreaBean> tapped = new java.util.ArrayList<>();
        adapter.setOnSceneClickListener((view, position, area) -> tapped.add(area));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // A RecyclerView creates no children until it is measured and laid out. Exact specs of 720
        // by 4000 px leave room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // Two areas give three children because the header takes position 0 and area i sits at i +
        // 1, so the bedroom, at list index 1, is child 2.
        assertEquals(3, list.getChildCount());
        assertEquals("卧室", ((TextView) list.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        // The click goes to the container view inside the row, and the listener must receive
        // exactly areas.get(1) and nothing else.
        list.getChildAt(2).findViewById(R.id.ll_scene_container_r).performClick();
        assertEquals(Arrays.asList(areas.get(1)), tapped);
    }
}
