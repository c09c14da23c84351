/*
 * Float helpers: rounding to two decimals and a small hand-written parser for plain decimal
 * strings.
 */
package com.melsatix.monitor.util;

public class FloatUtil {
    /**
     * Scales by 100, rounds to an int with Math.round, then divides back: 3.14159f becomes
     * 314.159, rounds to 314 and returns 3.14.
     */
    public synchronized static float roundTo2Decimals(float f){
        return (float) Math.round(f * 100) / 100;
    }

    /**
     * s must not be null. Digits before the point build the whole part one decimal place at a
     * time, and the k-th digit after it adds d/10^k. For "12.34" that gives 1, then 12, then adds
     * 3/10 and 4/100, about 12.34. A blank string gives 0.
     */
    public static float parseFloat(String s) {
        s = s.trim();
        int sLen = s.length();
        if (sLen == 0) {
            return 0;
        }
        boolean hasPoint = false;
        int pointPos = 0;
        float ret = 0;
        for (int i = 0; i < sLen; ++i) {
            if (s.charAt(i) == '.') {
                hasPoint = true;
                pointPos = i;
                continue;
            }
            float d = digitValue(s.charAt(i));
            if (hasPoint) {
                ret += d / Math.pow(10, (i - pointPos));
            } else {
                ret *= 10;
                ret += d;
            }
        }
        return ret;
    }

    /**
     * Any character outside '0' to '9' yields 0.
     */
    private static float digitValue(char c) {
        switch (c) {
            case '0':
                return 0;
            case '1':
                return 1;
            case '2':
                return 2;
            case '3':
                return 3;
            case '4':
                return 4;
            case '5':
                return 5;
            case '6':
                return 6;
            case '7':
                return 7;
            case '8':
                return 8;
            case '9':
                return 9;
        }
        return 0;
    }
}
