/* AnyChat SDK (not served by any registry): an out parameter holding one int. */
package com.soltetra.anychat;

public class AnyChatOutParam {
    private int intValue;

    public int GetIntValue() {
        return intValue;
    }

    public void SetIntValue(int value) {
        intValue = value;
    }
}
