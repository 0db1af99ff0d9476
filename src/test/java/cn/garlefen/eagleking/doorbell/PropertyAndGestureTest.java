/*
 * Checks two doorbell screens. PropertyActivity links a bell to an estate, building and room on
 * the server. DoorbellGestureActivity offers the fingerprint switch. openProperty() passes a
 * DoorBellBean for BELL_NO as the "doorBell" extra. Estates are seeded through
 * doorbellCloud.addEstate(number, building names...), and the saved record is read back from
 * doorbellCloud.properties. The fingerprint test sets up hardware, an enrolled fingerprint and a
 * secure keyguard through Robolectric shadows before opening the screen.
 */
package cn.garlefen.eagleking.doorbell;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.concurrent.Callable;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.dialog.DoorBellBuildsDialog;
import cn.garlefen.eagleking.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PropertyAndGestureTest extends DoorbellCase {
    private PropertyActivity openProperty() {
        DoorBellBean bell = new DoorBellBean();
        bell.setDevice_name(BELL_NO);
        bell.setDevice_anychat_id(10001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyActivity.class);
        intent.putExtra("doorBell", bell);
        return open(PropertyActivity.class, intent);
    }

    @Test
    public void theEstateBuildingAndRoomAreSavedOnTheServer() throws Exception {
        doorbellCloud.addEstate("1001", "1栋", "2栋");
        final PropertyActivity screen = openProperty();
        // Tapping rl_property reveals the estate-number input.
        click(screen.findViewById(R.id.rl_property));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_property_no).getVisibility());
        ((EditText) screen.findViewById(R.id.et_property_no)).setText("1001");
        click(screen.findViewById(R.id.btn_ok));
        // A known estate reveals the room-number row once the server answers.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.ll_room_no).getVisibility() == View.VISIBLE;
            }
        });
        // 再查一个还没有楼栋的小区：楼栋表还是上一个小区的
        doorbellCloud.addEstate("1002");
        ((EditText) screen.findViewById(R.id.et_property_no)).setText("1002");
        click(screen.findViewById(R.id.btn_ok));
        // Gives the 1002 lookup real time to answer, then idles so its result is delivered.
        Thread.sleep(500);
        idle();
        ((EditText) screen.findViewById(R.id.et_property_no)).setText("1001");
        click(screen.findViewById(R.id.rl_choose_floor));
        idle();
        DoorBellBuildsDialog builds = (DoorBellBuildsDialog) screen.getSupportFragmentManager().findFragmentByTag("DoorBellBuildsDialog");
        RecyclerView list = (RecyclerView) builds.getView().findViewById(R.id.rv_content);
        // Measuring and laying out at 480x800 makes the list create its row views; without this,
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row 1 is the second building. Saving "2栋" shows the chooser still listed 1001's
        // buildings ("1栋", "2栋") after the 1002 lookup returned none.
        click(list.getChildAt(1));
        ((EditText) screen.findViewById(R.id.et_room_no)).setText("301");
        // The save text on the right is visible at this point.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_right_msg).getVisibility());
        click(screen.findViewById(R.id.tv_right_msg));
        waitFor(toastIs(text(R.string.setting_su)));
        assertTrue(screen.isFinishing());
        assertEquals("2栋", doorbellCloud.properties.get(BELL_NO).get("buildName").getAsString());
        assertEquals("301", doorbellCloud.properties.get(BELL_NO).get("roomNo").getAsString());
        assertEquals(1, doorbellCloud.properties.get(BELL_NO).get("isProperty").getAsInt());
    }

    @Test
    public void goingBackHandsOnTheServiceStateReadFromTheServer() {
        doorbellCloud.addEstate("1001", "1栋");
        JsonObject property = new JsonObject();
        property.addProperty("isProperty", 1);
        property.addProperty("estateNo", "1001");
        property.addProperty("buildId", 1);
        property.addProperty("buildName", "1栋");
        property.addProperty("roomNo", "301");
        // The server already holds a property record for the bell, so opening the screen loads it
        // and shows the room row without any input.
        doorbellCloud.properties.put(BELL_NO, property);
        final PropertyActivity screen = openProperty();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.ll_room_no).getVisibility() == View.VISIBLE;
            }
        });
        click(screen.findViewById(R.id.rl_back));
        // The result extra carries isProperty. Its default of 0 means a missing extra would fail
        // the check.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("propertyState", 0));
    }

    @Test
    public void anUnknownEstateIsReported() {
        // No estate is seeded, so "9999" is unknown: a toast reports it and the room row stays
        // hidden.
        PropertyActivity screen = openProperty();
        click(screen.findViewById(R.id.rl_property));
        ((EditText) screen.findViewById(R.id.et_property_no)).setText("9999");
        click(screen.findViewById(R.id.btn_ok));
        waitFor(toastIs(text(R.string.no_exits_property_no)));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_room_no).getVisibility());
    }

    @Test
    public void theFingerprintSwitchShowsWithGesturesOnAndIsSaved() {
        Context app = RuntimeEnvironment.getApplication();
        // Four conditions are set: the fingerprint feature, detected hardware, one enrolled
        // fingerprint and a secure keyguard.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        // The gesture switch is stored under the key spelled exactly "doorbell_guesture_switch".
        PrefsHelper.getInstance(app).putBoolean("doorbell_guesture_switch", true);
        DoorbellGestureActivity screen = open(DoorbellGestureActivity.class, new Intent(app, DoorbellGestureActivity.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_finger_unlock).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_open_hint).getVisibility());
        click(screen.findViewById(R.id.rl_finger_unlock));
        // Tapping the row saves doorbell_finger_switch as true.
        assertTrue(PrefsHelper.getInstance(app).getBoolean("doorbell_finger_switch", false));
    }
}
