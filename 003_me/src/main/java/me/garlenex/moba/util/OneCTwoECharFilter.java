/*
 * Limits the weighted length of input: characters from 0x4e00 to 0x9fa5 weigh 2 and all others
 * weigh 1. The kept part of dest is weighed first, then source is added one character at a time
 * and cut before the first character that exceeds maxLen. With maxLen 4, dest "ab" and two such
 * characters typed, the first brings the total to 4 and the second to 6, so only the first is
 * inserted.
 */
package me.garlenex.moba.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 字符串的长度限制
 * 一个中文算2个字符，英文算1个字符
 */

public class OneCTwoECharFilter implements InputFilter {
    private int maxLen = 0;

    public OneCTwoECharFilter(int length) {
        super();
        maxLen = length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source, as in a deletion, yields an empty replacement, so deletions are never
        // blocked.
        if(!TextUtils.isEmpty(source)) {

            int destLen = 0;

            for (int i = 0; i < dest.length(); i ++) {
                // Characters from dstart to dend are being replaced, so they do not count toward
                // the length.
                if (i >= dstart && i < dend) {
                    continue;
                }
                char character = dest.charAt(i);
                if (character >= 0x4e00 && character <= 0x9fa5) {
                    destLen += 2;
                } else {
                    destLen += 1;
                }

                // If the kept part of dest alone already exceeds the limit, all new input is rejected.
                if (destLen > maxLen) {
                    source = "";
                    return source;
                }
            }

            for (int i = 0; i < source.length(); i ++) {
                char character = source.charAt(i);
                if (character >= 0x4e00 && character <= 0x9fa5) {
                    destLen += 2;
                } else {
                    destLen += 1;
                }

                if (destLen > maxLen) {
                    source = source.subSequence(0, i);
                    return source;
                }
            }
        } else {
            source = "";
            return source;
        }

        return source;
    }
}
