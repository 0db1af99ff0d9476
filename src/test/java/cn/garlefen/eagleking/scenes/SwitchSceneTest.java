/*
 * Binds a key of the gateway switch to a scene through SwitchSceneActivity and
 * LinkageSceneChooseActivity, then checks the binding shows up again in a freshly started
 * SwitchSceneActivity.
 */
package cn.garlefen.eagleking.scenes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.SwitchSceneActivity;
import cn.garlefen.eagleking.activity.linkage.LinkageSceneChooseActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SwitchSceneTest extends ScenesBase {

    @Test
    public void keyIsBoundToTheChosenScene() {
        Intent intent = new Intent().putExtra("deviceInfo", device("开关"));
        SwitchSceneActivity switchScene = start(SwitchSceneActivity.class, intent);
        // Before any binding, the screen shows the prompt to add a scene.
        assertEquals(View.VISIBLE, switchScene.findViewById(R.id.tv_add_scene_msg).getVisibility());

        click(switchScene.findViewById(R.id.ibtn_bind_scene));
        LinkageSceneChooseActivity choose = open(switchScene, LinkageSceneChooseActivity.class);
        // Row 1 of the chooser is the scene whose name is expected below.
        click(row((RecyclerView) choose.findViewById(R.id.rv_content), 1));
        click(choose.findViewById(R.id.tv_right_msg));
        returnResult(choose, switchScene);
        // The bound-scene panel only becomes visible once the returned choice has been handled,
        // which can need replies from worker threads, so the test waits for it.
        waitFor(() -> switchScene.findViewById(R.id.rl_bind_scene).getVisibility() == View.VISIBLE);
        assertEquals("离家", ((TextView) switchScene.findViewById(R.id.tv_scene_name)).getText().toString());

        // 再打开时从网关读回按键的绑定
        SwitchSceneActivity again = start(SwitchSceneActivity.class, intent);
        waitFor(() -> again.findViewById(R.id.rl_bind_scene).getVisibility() == View.VISIBLE);
        assertEquals("离家", ((TextView) again.findViewById(R.id.tv_scene_name)).getText().toString());
    }
}
