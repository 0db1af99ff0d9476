/*
 * Checks how the temperature and humidity threshold screen turns a sensor choice, a state choice
 * and a number into the TaskDeviceAction and the display texts it returns. submit opens the screen
 * for the device and picks options through ChooseTextDialog only when asked. It then types the
 * number, saves, and returns the result intent.
 */
package cn.garlefen.eagleking.scenes;

import android.content.Intent;
import android.widget.EditText;

import com.eltezo.zllctl.TaskDeviceAction;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.linkage.LinkTHSensorActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 温湿度阈值：温度占条件 1、湿度占条件 2，3 为高于、1 为低于 */
@RunWith(RobolectricTestRunner.class)
public class LinkTHSensorTest extends ScenesBase {

    private Intent submit(String number, int sensorChoice, int stateChoice) {
        LinkTHSensorActivity th = start(LinkTHSensorActivity.class, new Intent().putExtra("deviceInfo", device("温湿度")));
        // A choice of 0 skips the dialog and keeps the screen's defaults, temperature and above.
        // Any other value is the id of the dialog row to click, with R.id.tv_2 being the second.
        if (sensorChoice != 0) {
            click(th.findViewById(R.id.rl_name));
            click(dialogView(th, "ChooseTextDialog", sensorChoice));
        }
        if (stateChoice != 0) {
            click(th.findViewById(R.id.rl_state));
            click(dialogView(th, "ChooseTextDialog", stateChoice));
        }
        ((EditText) th.findViewById(R.id.et_number)).setText(number);
        click(th.findViewById(R.id.tv_right_msg));
        return shadowOf(th).getResultIntent();
    }

    private static JsonObject condition(Intent result) {
        return fields((TaskDeviceAction) result.getSerializableExtra("taskDeviceAction"));
    }

    @Test
    public void temperatureAboveIsConditionOne() {
        Intent result = submit("30", 0, 0);
        JsonObject action = condition(result);
        // Only the chosen sensor's condition is set and the other stays 0. The threshold goes to
        // data1 for temperature or to data2 for humidity.
        assertEquals(3, action.get("condition1").getAsInt());
        assertEquals(0, action.get("condition2").getAsInt());
        assertEquals(30, action.get("data1").getAsInt());
        assertEquals("温湿度", result.getStringExtra("name"));
        assertEquals("温度高于30℃", result.getStringExtra("state"));
    }

    @Test
    public void humidityBelowIsConditionTwo() {
        Intent result = submit("40", R.id.tv_2, R.id.tv_2);
        JsonObject action = condition(result);
        assertEquals(0, action.get("condition1").getAsInt());
        assertEquals(1, action.get("condition2").getAsInt());
        assertEquals(40, action.get("data2").getAsInt());
        assertEquals("湿度低于40%", result.getStringExtra("state"));
    }
}
