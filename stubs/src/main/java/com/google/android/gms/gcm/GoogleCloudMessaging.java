// Stand-in for Google Cloud Messaging registration. No GCM server is reachable: the registration id
// is computed from the app's package and the sender ids; like GCM it refuses the main thread and
// an empty sender list.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.security.MessageDigest;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        try {
            // Unlike GCM, no server is asked: the id is hashed from the package and sender ids, so
            // equal inputs always give it.
            byte[] d = MessageDigest.getInstance("SHA-256").digest((context.getPackageName() + ":" + String.join(",", senderIds)).getBytes("UTF-8"));
            StringBuilder id = new StringBuilder("APA91b");
            for (int i = 0; i < 16; i++) {
                id.append(String.format("%02x", d[i]));
            }
            return id.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
