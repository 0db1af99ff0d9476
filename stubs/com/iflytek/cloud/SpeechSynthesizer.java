/*
 * Stand-in for the iFlytek speech synthesizer (not served; there is no speech cloud here). It
 * reports speaking each text: logs it, keeps it (spokenTexts()) and calls back on the main thread
 * onSpeakBegin, onSpeakProgress(100) and onCompleted(null).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    private static final List<String> spoken = new ArrayList<>();
    private final Map<String, String> params = new HashMap<>();
    private boolean speaking;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return new SpeechSynthesizer();
    }

    /** 说过的话，按先后 */
    public static List<String> spokenTexts() {
        return spoken;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        spoken.add(text);
        speaking = true;
        Log.i("SpeechSynthesizer", "speak: " + text);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!speaking) {
                    return;
                }
                speaking = false;
                if (listener != null) {
                    listener.onSpeakBegin();
                    listener.onSpeakProgress(100, 0, text.length());
                    listener.onCompleted(null);
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
