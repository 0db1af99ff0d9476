/*
 * Registers a Robolectric shadow for ButterKnife's DebouncingOnClickListener whose only work is
 * the resetter, which sets the class's static enabled flag back to true by reflection between
 * tests.
 */
package cn.garlefen.eagleking;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's click listener turns clicks off until a runnable posted on the clicked view runs;
 * a test that ends before the looper runs it would leave clicks off for the tests after it.
 * Robolectric calls this resetter after each test (robolectric.properties names the shadow).
 */
@Implements(DebouncingOnClickListener.class)
public class ShadowDebouncingOnClickListener {
    @Resetter
    public static void reset() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }
}
