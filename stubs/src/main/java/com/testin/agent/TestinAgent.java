// Stand-in for the Testin crash report agent: prints what it is given.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {
    public static void uploadException(Context context, String message, Throwable throwable) {
        // The throwable is neither logged nor uploaded.
        Log.i("TestinAgent", "exception " + message);
    }
}
