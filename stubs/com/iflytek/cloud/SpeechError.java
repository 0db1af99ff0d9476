/* Stand-in for the iFlytek speech SDK (not served): an engine error. */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    @Override
    public String toString() {
        return getMessage() + " (" + code + ")";
    }
}
