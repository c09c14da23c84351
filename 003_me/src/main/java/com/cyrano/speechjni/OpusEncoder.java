/*
 * Wraps a native encoder handle. A constructor creates it through create, Encode passes 16-bit
 * samples to encode with a reused scratch buffer and returns a trimmed copy, and Release hands the
 * handle to destroy.
 */
package com.cyrano.speechjni;

import me.zyn.piling.Pile;

public class OpusEncoder {

    private static final String TAG = "OpusEncoder";
    private static final int DEFAULT_COMPLEXITY = 4;
    private static final int DEFAULT_VBR = 1;
    /**
     * Native handle from create, passed to each encode and destroy call; it is 0 before the
     * constructor assigns it.
     */
    private long mEncoder = 0;
    /**
     * Scratch output reused by every Encode call, which is why Encode is synchronized; its 128
     * bytes match AUDIO_ENCODED_FRAME_MAX_OUTPUT_SIZE.
     */
    private byte[] mEncodedBuffer = new byte[128];

    /**
     * @param sampleRate 采样点
     * @param channels   通道
     */
    public OpusEncoder(int sampleRate, int channels) {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        mEncoder = create(sampleRate, channels, DEFAULT_COMPLEXITY, DEFAULT_VBR);
    }

    /**
     * Same as the two-argument constructor, but the caller picks the complexity instead of 4,
     * while VBR stays 1.
     */
    public OpusEncoder(int sampleRate, int channels, int complexityLevel) {
        mEncoder = create(sampleRate, channels, complexityLevel, DEFAULT_VBR);
    }

    /**
     * create opus encoder
     *
     * @return encoder
     */
    protected static native long create(int sampleRate, int channels, int complexityLevel, int vbr);

    protected static native int encode(long encoder, short[] sourceData, byte[] encodedData);

    protected static native void destroy(long encoder);

    public synchronized byte[] Encode(short[] shortBuffer) {
        int encodedLen = encode(mEncoder, shortBuffer, mEncodedBuffer);
        // A negative length from the native encoder means failure and is reported as null.
        if (encodedLen < 0) {
            return null;
        }

        // Copies out only encodedLen bytes, e.g. 40 of the 128, so the caller gets an array that
        // later calls will not overwrite.
        byte[] encodedBuffer = new byte[encodedLen];
        System.arraycopy(mEncodedBuffer, 0, encodedBuffer, 0, encodedLen);
        return encodedBuffer;
    }

    /**
     * mEncoder keeps its value after destroy, so Encode must not be called after Release.
     */
    protected void Release() {
        destroy(mEncoder);
    }
}
