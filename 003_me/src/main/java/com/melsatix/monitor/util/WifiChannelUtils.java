/*
 * Converts Wi-Fi centre frequencies in MHz to channel numbers using the 5 MHz spacing between
 * channels.
 */
package com.melsatix.monitor.util;

/**
 * Wi-Fi 频率(MHz)与信道换算
 */
public class WifiChannelUtils {
    /**
     * 2.4G: 2412 -> 1 ... 2472 -> 13, 2484 -> 14; 5G: 5180 -> 36 ...; 其他返回 -1
     */
    public static int frequencyToChannel(int frequency) {
        if (frequency == 2484) {
            return 14;
        }
        if (frequency >= 2412 && frequency < 2484) {
            // Channel 1 is 2412, so 2437 gives (2437 - 2407) / 5 = 6.
            return (frequency - 2407) / 5;
        }
        if (frequency >= 5000 && frequency <= 5885) {
            return (frequency - 5000) / 5;
        }
        return -1;
    }
}
