// Stand-in for the NetEase crash reporter's thread helper.
package com.netease.nis.bugrpt.util;

public class ThreadUtil2 {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
