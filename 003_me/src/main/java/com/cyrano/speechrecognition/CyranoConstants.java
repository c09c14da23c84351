/*
 * Shared settings for speech recognition: response keys, preference and file names, service
 * endpoints, VAD timing, and the PCM format (16 kHz, mono, 16-bit) with the byte sizes derived
 * from it.
 */
package com.cyrano.speechrecognition;

import android.media.AudioFormat;

import me.zyn.piling.Pile;

public class CyranoConstants {

    public static final String RESPONSE_KEY_RESULT = "result";
    public static final String RESPONSE_KEY_NBEST = "nbest";
    public static final String RESPONSE_KEY_URL = "url";
    /**
     * Equals the 128-byte scratch buffer in OpusEncoder, which receives each encoded frame.
     */
    public static final int AUDIO_ENCODED_FRAME_MAX_OUTPUT_SIZE = 128;
    static final String DEFAULT_REDIRECT = "0";
    static final String SP_FILE = "CyranoSpeech";
    static final String SP_KEY_COOKIE = "cookie";
    static final String AUDIO_FILE = ".pcm";
    static final String AUDIO_OPUS_FILE = ".opus.pcm";
    static final String ONLINE_URL = "http://asr.speech.example/cloud";
    static final String OFFLINE_URL = "http://temp-asr.speech.example/cloud";
    static final String ONLINE_URL_FOR_AMAP = "http://asr.speech.example/map";
    static final String OFFLINE_URL_FOR_AMAP = "http://temp-asr.speech.example/map/";
    static final String ONLINE_URL_FOR_UC = "http://asr.speech.example/";
    static final String OFFLINE_URL_FOR_UC = "http://temp-asr.speech.example/";
    static final String SDK_VERSION = "1.3.3.129";
    static final String RESPONSE_KEY_SIG = "sig";
    static final int RESPONSE_NO_ERROR = 0;
    static final int RESPONSE_SIG_VAD = 1;
    static final boolean DEFAULT_REALTIME_OUTPUT = false;
    static final boolean DEFAULT_OPEN_VAD = true; // 是否开启vad
    static final float VAD_TRAILER_S = 0.0f;
    static final float VAD_TAIL_THRESHOLD = 1.0f;
    static final float VAD_NULLIFY_DUR = 6.8f;
    static final float VAD_BATCH_DUR = 0.2f;
    static final int AUDIO_RECORD_BUFFER_IN_SECOND = 8; // second
    static final int AUDIO_SEND_BUFFER_IN_MILLIS = 20; // milliseconds
    static final int DEFAULT_UPLOAD_THREAD_POOL_SIZE = 4;
    static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    static final int CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    static final int SAMPLE_RATE = 16000; // hertz
    static final int SAMPLE_BYTES = 2; // short
    static final int BYTES_PER_SHORT = 2;
    /**
     * 16000 samples per second times 2 bytes gives 32000 bytes per second.
     */
    static final int AUDIO_BYTES_PER_SECOND = SAMPLE_RATE * SAMPLE_BYTES; // 每秒字节数
    /**
     * 32000 / 1000 = 32 bytes per millisecond. The division is exact because the sample rate is a
     * multiple of 1000.
     */
    static final int AUDIO_BYTES_PER_MS = AUDIO_BYTES_PER_SECOND / 1000; // 每毫秒字节数
    static final int AUDIO_UPLOAD_DURATION = 300; // ms
    /**
     * 32 bytes per ms times 300 ms.
     */
    static final int AUDIO_UPLOAD_RAW_SIZE = AUDIO_BYTES_PER_MS * AUDIO_UPLOAD_DURATION; // 9600
    /**
     * 32 bytes per ms times 20 ms, which is 320 16-bit samples.
     */
    static final int AUDIO_SEND_BUFFER_SIZE = AUDIO_BYTES_PER_MS * AUDIO_SEND_BUFFER_IN_MILLIS; // 640
    /**
     * 1920 bytes is 60 ms at 32 bytes per ms, exactly three 640-byte send buffers.
     */
    static final int AUDIO_UPLOAD_BUFFER_SIZE = 1920;
    static final int AUDIO_ENCODED_FRAME_DURATION = 20; // 压缩时音频包时长
    /**
     * Same 640 bytes as AUDIO_SEND_BUFFER_SIZE. As shorts this is 320 samples for each 20 ms
     * encoder frame.
     */
    static final int AUDIO_ENCODED_FRAME_RAW_SIZE = AUDIO_BYTES_PER_MS * AUDIO_ENCODED_FRAME_DURATION; // 640
    static final int DEFAULT_READ_AUDIO_INTERVAL = 10;
    static final int COMPLEXITY = 4;
    /**
     * Not final and has no initializer, so it stays null until code in this package assigns it.
     */
    static String DynamicLibPath; // 动态库路径
    /**
     * Mutable, unlike COMPLEXITY, so every reader in the package sees whatever value was last
     * assigned.
     */
    static int QUALITY = 7;

    private CyranoConstants() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
}
