/*
 * Stand-in for Android-PickerView (not served; minified names as the code calls them): the
 * modified copy's wheel listener, told the year, month (1-12), day, hour and minute shown after
 * each change.
 */
package com.bigkoo.pickerview.e.b;

public interface a_2 {
    void a(int year);

    void b(int month);

    void c(int day);

    void d(int hour);

    void e(int minute);
}
