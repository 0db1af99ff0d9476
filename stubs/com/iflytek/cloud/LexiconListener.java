/* Stand-in for the iFlytek speech SDK (not served): lexicon upload callback. */
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
