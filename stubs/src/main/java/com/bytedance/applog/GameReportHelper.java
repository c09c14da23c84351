// Stand-in for the ByteDance applog SDK's game event reports: prints each event it is given.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        System.out.println("applog: register method=" + method + " success=" + success);
    }

    public static void onEventLogin(String method, boolean success) {
        System.out.println("applog: login method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
            boolean success, int amount) {
        System.out.println("applog: purchase " + type + " " + name + " " + id + " x" + num + " via " + channel + " "
                + amount + " " + currency + " success=" + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        System.out.println("applog: create role " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        System.out.println("applog: level " + level);
    }
}
