/*
 * P2P SDK replacement (com.p2p.core is not served): the SDK's gesture listener, which has the
 * members of Android's own.
 */
package com.p2p.core;

public class GestureDetector {
    public static class SimpleOnGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
    }
}
