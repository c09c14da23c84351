/*
 * Notifies when a web browser view is shown or hidden.
 */
package me.garlenex.sdktool.listener;

public interface IWebBrowserListener {
    void onWebBrowserShow();

    void onWebBrowserHide();
}
