/*
 * Receives the trimmed text from a plain InputDialog's confirm, typed as Object.
 */
package cn.garlefen.eagleking.dialog;

public interface InputCallback {
    void onInput(Object input);
}
