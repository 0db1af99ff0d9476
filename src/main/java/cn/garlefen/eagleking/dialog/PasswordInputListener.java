/*
 * Receives the old and new password from the password InputDialog once both fields are non-empty.
 */
package cn.garlefen.eagleking.dialog;

public interface PasswordInputListener {
    void onPasswordInput(String oldPwd, String newPwd);
}
