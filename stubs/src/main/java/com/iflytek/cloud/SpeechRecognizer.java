// Stand-in for the iFlytek speech SDK's dictation engine. No speech service is reachable: it
// records the microphone (16-bit mono PCM at sample_rate, saved to asr_audio_path) and recognises
// by a plain rule: every stretch of sound (20 ms frames louder than a threshold) is one word, the
// musical note of its pitch counted from zero crossings (a 440 Hz hum gives "A4"). Listening ends
// after vad_eos ms of silence following sound, on stopListening, or with error 1 ("no speech")
// after vad_bos ms of silence first. Callbacks reach the listener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final String[] NOTES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stop;
    private volatile boolean cancelled;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer r = new SpeechRecognizer();
        if (listener != null) {
            // Init always succeeds here, whatever the context, whereas iFlytek's engine first
            // needs its utility set up with an app id.
            r.main.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return r;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        stop = false;
        cancelled = false;
        new Thread(() -> listen(listener), "iat").start();
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        stop = true;
    }

    public void cancel() {
        cancelled = true;
        stop = true;
    }

    private int param(String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    private void listen(RecognizerListener listener) {
        int rate = param(SpeechConstant.SAMPLE_RATE, 16000);
        int bos = param(SpeechConstant.VAD_BOS, 5000), eos = param(SpeechConstant.VAD_EOS, 1800);
        int frame = rate / 50;
        AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(frame * 2, AudioRecord.getMinBufferSize(rate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        rec.startRecording();
        // Only onBeginOfSpeech, onEndOfSpeech, onResult and onError are ever called; iFlytek also
        // reports loudness through onVolumeChanged while recording, which this stub never does.
        main.post(listener::onBeginOfSpeech);
        StringBuilder words = new StringBuilder();
        java.io.ByteArrayOutputStream pcm = new java.io.ByteArrayOutputStream();
        short[] buf = new short[frame];
        int silentMs = 0, crossings = 0, voicedFrames = 0;
        boolean heard = false;
        while (!stop) {
            int n = rec.read(buf, 0, frame);
            if (n <= 0) break;
            long sum = 0;
            int cross = 0;
            for (int i = 0; i < n; i++) {
                sum += Math.abs(buf[i]);
                if (i > 0 && (buf[i - 1] < 0) != (buf[i] < 0)) cross++;
                pcm.write(buf[i] & 0xff);
                pcm.write(buf[i] >> 8 & 0xff);
            }
            if (sum / n > 500) {
                heard = true;
                silentMs = 0;
                crossings += cross;
                voicedFrames++;
            } else {
                if (voicedFrames > 0) {
                    // Where iFlytek returns transcribed speech, each word here is a note name:
                    // zero crossings halved (two per cycle), times 50 frames a second, divided by
                    // the voiced frames; 88 crossings over 5 frames give 440 Hz, MIDI 69, so "A4".
                    words.append("{\"cw\":[{\"w\":\"").append(note(crossings / 2.0 * 50 / voicedFrames)).append("\"}]},");
                    crossings = 0;
                    voicedFrames = 0;
                }
                silentMs += 20;
                if (!heard && silentMs >= bos || heard && silentMs >= eos) break;
            }
        }
        rec.stop();
        rec.release();
        if (voicedFrames > 0) {
            words.append("{\"cw\":[{\"w\":\"").append(note(crossings / 2.0 * 50 / voicedFrames)).append("\"}]},");
        }
        String path = params.get(SpeechConstant.ASR_AUDIO_PATH);
        if (path != null) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                pcm.writeTo(out);
            } catch (Exception e) {
                System.out.println("SpeechRecognizer: cannot save " + path + ": " + e);
            }
        }
        if (cancelled) return;
        final boolean any = heard;
        final String json = "{\"sn\":1,\"ls\":true,\"ws\":[" + (words.length() > 0 ? words.substring(0, words.length() - 1) : "") + "]}";
        System.out.println("SpeechRecognizer: " + pcm.size() + " bytes of audio -> " + (any ? json : "no speech"));
        main.post(() -> {
            listener.onEndOfSpeech();
            if (any) {
                listener.onResult(new RecognizerResult(json), true);
            } else {
                listener.onError(new SpeechError(1, "no speech"));
            }
        });
    }

    private static String note(double hz) {
        int midi = (int) Math.round(12 * Math.log(hz / 440) / Math.log(2)) + 69;
        return NOTES[Math.floorMod(midi, 12)] + (Math.floorDiv(midi, 12) - 1);
    }
}
