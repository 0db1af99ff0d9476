/*
 * P2P SDK replacement (com.p2p.core is not served): the player's record-file control, passed to
 * the playback session of P2PHandler, and the renderer's gestures (zoom and pan of the picture,
 * which this stand-in does not draw).
 */
package com.p2p.core;

import java.io.IOException;

public class MediaPlayer {
    private static final MediaPlayer INSTANCE = new MediaPlayer();

    public static MediaPlayer getInstance() {
        return INSTANCE;
    }

    /** 2 pause, 3 resume, 4 seek to arg seconds, 7 open the file named by data; non-zero = done */
    public static int iRecFilePlayingControl(int command, int arg, byte[] data) {
        return P2PHandler.getInstance().playbackControl(command, arg, data);
    }

    public void _OnGesture(int gesture, int fingers, float x, float y) throws IOException {
    }
}
