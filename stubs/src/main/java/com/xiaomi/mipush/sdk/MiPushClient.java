// Stand-in for the Xiaomi push service client. The push service keeps each app's registration, accounts, topics and
// accept time, and answers every command asynchronously by a broadcast to the app's PushMessageReceiver (declared in
// its manifest), as the real service does; a command before a successful registration answers an error.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe";
    static final String ACTION = "com.xiaomi.mipush.sdk.MiPushClient.RESULT";
    private static final long SUCCESS = 0, FAILURE = -1;

    private static String regId;
    private static final Set<String> accounts = new LinkedHashSet<>();
    private static final Set<String> topics = new LinkedHashSet<>();
    private static String acceptTime = "00:00-23:59";

    public static void registerPush(Context context, String appId, String appKey) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            answer(context, COMMAND_REGISTER, FAILURE, "app id or key missing");
            return;
        }
        // The id here is the hex hash code of package name, app id and key, so the same three
        // inputs always give the same id; the real service hands out an id from its server.
        regId = Integer.toHexString((context.getPackageName() + appId + appKey).hashCode());
        answer(context, COMMAND_REGISTER, SUCCESS, regId, regId);
    }

    public static void unregisterPush(Context context) {
        regId = null;
        accounts.clear();
        topics.clear();
        Log.i("MiPush", "unregistered");
    }

    public static void setUserAccount(Context context, String account, String category) {
        change(context, COMMAND_SET_ACCOUNT, accounts, account, true);
    }

    public static void unsetUserAccount(Context context, String account, String category) {
        change(context, "unset-account", accounts, account, false);
    }

    public static List<String> getAllUserAccount(Context context) {
        return new ArrayList<>(accounts);
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, COMMAND_SUBSCRIBE_TOPIC, topics, topic, true);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, "unsubscribe", topics, topic, false);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(topics);
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        String time = String.format("%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin);
        if (regId == null) {
            answer(context, "set-accept-time", FAILURE, "not registered", time);
            return;
        }
        acceptTime = time;
        answer(context, "set-accept-time", SUCCESS, null, time);
    }

    public static void pausePush(Context context, String category) {
        setAcceptTime(context, 0, 0, 0, 0, category);
    }

    public static void resumePush(Context context, String category) {
        setAcceptTime(context, 0, 0, 23, 59, category);
    }

    /** The accept time the service holds, "HH:mm-HH:mm". */
    public static String getAcceptTime() {
        return acceptTime;
    }

    private static void change(Context context, String command, Set<String> set, String value, boolean add) {
        if (regId == null || value == null || value.isEmpty()) {
            answer(context, command, FAILURE, regId == null ? "not registered" : "empty", value);
            return;
        }
        if (add) set.add(value); else set.remove(value);
        answer(context, command, SUCCESS, null, value);
    }

    private static void answer(Context context, String command, long code, String reason, String... args) {
        Log.i("MiPush", command + " " + Arrays.toString(args) + " -> " + code);
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("command", command).putExtra("resultCode", code).putExtra("reason", reason)
                .putStringArrayListExtra("arguments", new ArrayList<>(Arrays.asList(args))));
    }
}
