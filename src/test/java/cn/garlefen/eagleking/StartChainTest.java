/*
 * Checks the start sequence. It first checks the state the application leaves at startup, then
 * which screen WelcomeActivity opens from the stored first-start flag and credentials.
 * nextAfterWelcome builds a new WelcomeActivity each time and runs one second of main-looper time.
 * It then returns the intent the screen started. Robolectric gives every test fresh preferences,
 * so the first-start case needs no setup.
 */
package cn.garlefen.eagleking;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.garlefen.eagleking.activity.GuideActivity;
import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.activity.WelcomeActivity;
import cn.garlefen.eagleking.db.AppDatabase;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.RomUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private Intent nextAfterWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Without this idle, a redirect the welcome screen posts to the main looper would not have
        // run, and no started intent would be recorded yet.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void applicationStartRunsTheAppLikeInTheMainProcess() {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // The Application has already run when the test starts. current_push reads "" even though
        // the default passed is null, which shows startup wrote it.
        assertEquals(RomUtils.getSystemType(), prefs.getString("current_system", null));
        assertEquals("", prefs.getString("current_push", null));
        assertNotNull(AppDatabase.getDaoSession());
    }

    @Test
    public void firstStartShowsGuideWhoseLastPageOpensLogin() {
        assertEquals(GuideActivity.class.getName(), nextAfterWelcome().getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Just creating GuideActivity clears is_first_into, so a later start skips the guide.
        assertFalse(PrefsHelper.getInstance(guide).getBoolean("is_first_into", true));
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        // The start button is clicked after the pager is moved to index 2, the last page this
        // chain expects.
        guide.findViewById(R.id.ibtn_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartOpensLoginOrMainByStoredCredentials() {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // With the flag off and no account or pwd stored, welcome opens login. The same
        // preferences object then gets both credentials, and the next welcome opens main.
        prefs.putBoolean("is_first_into", false);
        assertEquals(LoginActivity.class.getName(), nextAfterWelcome().getComponent().getClassName());

        prefs.putString("account", "13800000000");
        prefs.putString("pwd", "secret");
        assertEquals(MainActivity.class.getName(), nextAfterWelcome().getComponent().getClassName());
    }
}
