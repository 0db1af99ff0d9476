/*
 * Stand-in for Android-PickerView's CustomListener (not served by a registry; minified name as the
 * code calls it): gets the picker's own layout to wire its views.
 */
package com.bigkoo.pickerview.b;

import android.view.View;

public interface a_2 {
    void a(View v);
}
