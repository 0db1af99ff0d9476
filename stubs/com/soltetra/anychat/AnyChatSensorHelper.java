/* AnyChat SDK (not served by any registry): the orientation sensor helper; the stand-in has no sensor. */
package com.soltetra.anychat;

import android.content.Context;

public class AnyChatSensorHelper {
    /**
     * This body is empty in this stub, where the SDK starts listening to the orientation sensor.
     */
    public void InitSensor(Context context) {
    }
}
