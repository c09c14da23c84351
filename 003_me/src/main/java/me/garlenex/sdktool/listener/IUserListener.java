/*
 * Reports login, login-state changes and logout as a code, flag and message, plus two
 * argument-free notifications, onOfficalLogin and onOfficalLogout.
 */
package me.garlenex.sdktool.listener;

public interface IUserListener {
    void onLoginResult(final Integer code, final Integer flag, final String message);

    void onLoginStateChange(final Integer code, final Integer flag, final String message);

    void onLogoutResult(final Integer code, final Integer flag, final String message);

    void onOfficalLogin();

    void onOfficalLogout();
}
