/*
 * Stand-in for the iFlytek dictation engine (not served; there is no microphone or speech cloud
 * here). The words to be "heard" are given on this machine with SpeechRecognizer.hear(text), e.g.
 * by a test. A listening session gets them back on the main thread, as the engine calls back, in
 * the engine's JSON result form {"sn":1,"ls":true,"ws":[{"cw":[{"w":"打"}]},...]} (one word per
 * character), between onBeginOfSpeech/onEndOfSpeech and onResult(result, true); the session then
 * ends. Text given while nobody listens waits for the next startListening.
 * updateLexicon keeps the uploaded words (lastLexicon()) and reports success.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SpeechRecognizer {
    private static final LinkedList<String> heard = new LinkedList<>();
    private static SpeechRecognizer listening;
    private static String lexicon;
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (initListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        // This stub always returns a new recognizer, whereas the real iFlytek createRecognizer
        // returns null until SpeechUtility.createUtility has been called.
        return new SpeechRecognizer();
    }

    /** 本机“说”一句话：正在听写的会话收到它，否则留给下一次 startListening */
    public static synchronized void hear(String text) {
        heard.add(text);
        if (listening != null) {
            listening.deliver();
        }
    }

    /** 最近一次 updateLexicon 上传的内容 */
    public static String lastLexicon() {
        return lexicon;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        synchronized (SpeechRecognizer.class) {
            this.listener = listener;
            listening = this;
            if (!heard.isEmpty()) {
                deliver();
            }
        }
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return listener != null;
    }

    public void stopListening() {
        synchronized (SpeechRecognizer.class) {
            listener = null;
            if (listening == this) {
                listening = null;
            }
        }
    }

    public void cancel() {
        stopListening();
    }

    public int updateLexicon(final String lexiconName, String content, final LexiconListener lexiconListener) {
        lexicon = content;
        Log.i("SpeechRecognizer", "lexicon " + lexiconName + ": " + content);
        post(new Runnable() {
            @Override
            public void run() {
                lexiconListener.onLexiconUpdated(lexiconName, null);
            }
        });
        return ErrorCode.SUCCESS;
    }

    /** 取出一句，结束本次会话，在主线程按引擎的顺序回调 */
    private void deliver() {
        final RecognizerListener target = listener;
        final String text = heard.poll();
        listener = null;
        listening = null;
        post(new Runnable() {
            @Override
            public void run() {
                // The real engine also calls onVolumeChanged while it records and can split a
                // dictation over several onResult calls. This stub sends no volume updates and
                // exactly one final result.
                target.onBeginOfSpeech();
                target.onEndOfSpeech();
                target.onResult(new RecognizerResult(toJson(text)), true);
            }
        });
    }

    private static String toJson(String text) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); i++) {
                JSONObject w = new JSONObject().put("sc", 0).put("w", text.substring(i, i + 1));
                ws.put(new JSONObject().put("bg", i).put("cw", new JSONArray().put(w)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
