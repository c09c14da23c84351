/*
 * Captures standard output for tests: listen() points System.out at a fresh buffer, still echoing
 * println(String) to the console, and messages() reads back only the lines sent to Unity since
 * then, so listen() must run before messages().
 */
package com.ZallaVio;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Test aid: records what the Unity stand-in prints for UnitySendMessage. */
public class Unity {
    private static final PrintStream OUT = System.out;
    private static ByteArrayOutputStream buf;

    public static void listen() {
        buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true) {
            @Override
            public void println(String s) {
                super.println(s);
                OUT.println(s);
            }
        });
    }

    /** The messages sent so far, one "object.method(message)" a line. */
    public static String messages() {
        StringBuilder s = new StringBuilder();
        for (String line : buf.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage ")) {
                // The prefix is 17 characters, so "UnitySendMessage Push.OnRegistered(x)" yields
                // "Push.OnRegistered(x)"; when no line matches, the result is an empty string.
                s.append(line.substring(17)).append('\n');
            }
        }
        return s.toString();
    }
}
