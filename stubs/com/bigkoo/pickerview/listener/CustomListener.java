/*
 * Stand-in for Android-PickerView's CustomListener (not served by a registry): gets the picker's
 * own layout to wire its views.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
