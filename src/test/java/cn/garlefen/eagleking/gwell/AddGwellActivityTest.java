/*
 * Drives the add-camera screen by filling in the number, name and password fields and pressing the
 * title-bar right button. Results are checked against the cloud's camera list for the account. One
 * test adds the camera, then repeats the add and sees the duplicate refused. The other sees a
 * wrong password and a non-numeric number refused, with nothing bound.
 */
package cn.garlefen.eagleking.gwell;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garlefen.eagleking.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddGwellActivityTest extends GwellCloud {
    /**
     * Builds a fresh activity on every call, so a second submit never reuses the first screen; the
     * name field is always "门口".
     */
    private AddGwellActivity submit(String no, String password) {
        AddGwellActivity activity = Robolectric.buildActivity(AddGwellActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_device_no)).setText(no);
        ((EditText) activity.findViewById(R.id.et_device_name)).setText("门口");
        ((EditText) activity.findViewById(R.id.et_device_pwd)).setText(password);
        // click also idles the main looper, so the submit's main-thread work has run when this
        // returns.
        click(activity.findViewById(R.id.tv_right_msg));
        return activity;
    }

    @Test
    public void checkedCameraIsAddedOnceOnly() {
        final AddGwellActivity activity = submit(CAMERA, "123456");
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        // A finishing activity with RESULT_OK marks a successful add; the cloud then holds the
        // camera under its number.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(CAMERA, cloudDevices().get(0).getUserId());
        // Repeats the same number and password: the device-exist toast appears and the cloud still
        // lists exactly one camera.
        submit(CAMERA, "123456");
        waitForToast(activity.getString(R.string.device_exist));
        assertEquals(1, cloudDevices().size());
    }

    @Test
    public void wrongPasswordAndBadNumberAreRefused() {
        AddGwellActivity activity = submit(CAMERA, "000000");
        waitForToast(activity.getString(R.string.pwd_error));
        // "34a5" contains a letter, which is refused with the input-error toast before anything
        // reaches the cloud.
        submit("34a5", "123456");
        waitForToast(activity.getString(R.string.input_error));
        assertEquals(0, cloudDevices().size());
    }
}
