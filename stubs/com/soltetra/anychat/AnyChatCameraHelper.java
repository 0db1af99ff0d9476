/* AnyChat SDK (not served by any registry): the local camera list (this stand-in has two cameras). */
package com.soltetra.anychat;

public class AnyChatCameraHelper {
    private int selected = 0;

    /**
     * Always 2 in this stub, where the SDK counts the device's cameras.
     */
    public int GetCameraNumber() {
        return AnyChatCoreSDK.CAPTURES.length;
    }

    public void SelectVideoCapture(int index) {
        selected = index;
    }

    public int GetCurrentCamera() {
        return selected;
    }
}
