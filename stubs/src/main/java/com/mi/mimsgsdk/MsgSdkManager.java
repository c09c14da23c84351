// Stand-in for the MiXun chat and voice service. Every manager in the process is a local user of one shared service:
// init signs the user in (a user id and token are needed), messages go to the user (channel 1) or to the members of
// the group (channels 2, 3: members are who synced the group) that they name, each with the next sequence number, and
// stay in the history that pulls read back; a voice recording is a file of its length; a conference tells its
// members who joins, leaves, mutes and speaks. Answers reach the callbacks on the main thread.
package com.mi.mimsgsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.mi.mimsgsdk.service.aidl.MiMessage;
import com.mi.mimsgsdk.service.aidl.RetValue;
import com.mi.mimsgsdk.voip.MiEngineCallback;
import com.mi.mimsgsdk.voip.Speaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MsgSdkManager {
    private static final String TAG = "MsgSdk";
    private static final Map<String, MsgSdkManager> online = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> groups = new ConcurrentHashMap<>();
    private static final Map<Long, Set<String>> conferences = new ConcurrentHashMap<>();
    private static final List<Object[]> history = Collections.synchronizedList(new ArrayList<>());
    private static long seq;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String uid;
    private IMXMsgCallback callback;
    private AudioRecordListener audio;
    private MiEngineCallback voip;
    private int syncLimit = 20;
    private long recordStart;
    private String playing;
    private long conference;
    private boolean micOpen;

    public MsgSdkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(String gUid, String pSkey, String appId, String token, String pId, IMXMsgCallback cb) {
        callback = cb;
        if (gUid == null || gUid.isEmpty() || token == null || token.isEmpty()) {
            main.post(() -> cb.onInitResult(new RetValue(-1, "invalid user or token")));
            return;
        }
        uid = gUid;
        online.put(uid, this);
        Log.i(TAG, uid + " signed in to app " + appId);
        main.post(() -> {
            cb.onConnectionStateChanged(2);
            cb.onConnectionStateChanged(4);
            cb.onInitResult(new RetValue(0, "ok"));
        });
    }

    public String getVersion(Context c) {
        return "1.0";
    }

    public boolean destroy() {
        exitConference();
        if (uid != null) online.remove(uid, this);
        return true;
    }

    public void sendMessage(final int channel, final MiMessage msg, int timeoutMs) {
        if (uid == null || online.get(uid) != this) {
            main.post(() -> callback.onDataSendResponse(channel, new RetValue(-1, "not signed in"), msg));
            return;
        }
        synchronized (history) {
            msg.msgSeq = ++seq;
            history.add(new Object[] {channel, msg});
        }
        Set<String> to = channel == 1 ? Collections.singleton(msg.to) : groups.getOrDefault(msg.to, Collections.emptySet());
        for (String r : to) {
            final MsgSdkManager m = online.get(r);
            if (m != null) main.post(() -> m.callback.onReceiveMessage(channel, msg));
        }
        Log.i(TAG, msg.from + " -> " + msg.to + " on " + channel + " seq " + msg.msgSeq + ", " + to.size() + " recipients");
        main.post(() -> callback.onDataSendResponse(channel, new RetValue(0, "ok"), msg));
    }

    public boolean syncGroupMessage(String groupId) {
        if (uid == null) return false;
        groups.computeIfAbsent(groupId, g -> Collections.synchronizedSet(new LinkedHashSet<>())).add(uid);
        return true;
    }

    public boolean setSyncLimit(int limit) {
        if (limit <= 0) return false;
        syncLimit = limit;
        return true;
    }

    public boolean pullOldUserMessage(long beforeSeq, int count) {
        final List<MiMessage> list = older(1, null, beforeSeq, count);
        if (list == null) return false;
        main.post(() -> callback.onReceiveOldUserMessage(list));
        return true;
    }

    public boolean pullOldGroupMessage(final String groupId, long beforeSeq, int count) {
        final List<MiMessage> list = older(2, groupId, beforeSeq, count);
        if (list == null) return false;
        main.post(() -> callback.onReceiveOldGroupMessage(groupId, list));
        return true;
    }

    /** The last count (at most the sync limit) messages before beforeSeq (0: the newest) of this user or group. */
    private List<MiMessage> older(int kind, String groupId, long beforeSeq, int count) {
        if (uid == null) return null;
        List<MiMessage> list = new ArrayList<>();
        synchronized (history) {
            for (Object[] e : history) {
                MiMessage m = (MiMessage) e[1];
                boolean mine = kind == 1 ? (int) e[0] == 1 && (uid.equals(m.to) || uid.equals(m.from))
                        : (int) e[0] != 1 && m.to.equals(groupId);
                if (mine && (beforeSeq <= 0 || m.msgSeq < beforeSeq)) list.add(m);
            }
        }
        int n = Math.min(count, syncLimit);
        return new ArrayList<>(list.subList(Math.max(0, list.size() - n), list.size()));
    }

    public void audioMsgSdkInit(Context c, AudioRecordListener listener) {
        audio = listener;
    }

    public void setSpeakerphoneOn(boolean on) {
        Log.i(TAG, "speakerphone " + on);
    }

    public void startRecord() {
        recordStart = SystemClock.elapsedRealtime();
        main.post(() -> {
            audio.onRecordInitializationSucceed();
            audio.onRecordStart();
        });
    }

    public void stopRecord() {
        final long length = SystemClock.elapsedRealtime() - recordStart;
        final File f = new File(context.getCacheDir(), "mx_" + System.currentTimeMillis() + ".amr");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(("#!AMR\n" + length).getBytes("UTF-8"));
        } catch (IOException e) {
            main.post(audio::onRecordFailed);
            return;
        }
        main.post(() -> {
            audio.onEndingRecord();
            audio.onRecordFinished(f.getPath(), length);
        });
    }

    public void playVoiceWithUrl(final String path) {
        playing = path;
        final boolean found = new File(path).isFile();
        main.post(() -> {
            audio.onPlayBegin(path);
            if (!found) {
                playing = null;
                audio.onPlayEnd(path, false);
            }
        });
    }

    public void stopPlayVoice() {
        final String p = playing;
        playing = null;
        if (p != null) main.post(() -> audio.onPlayEnd(p, true));
    }

    public void voipMsgSdkInit(MiEngineCallback cb, Context c) {
        voip = cb;
    }

    public void enterConference(long cid) {
        if (voip == null || uid == null) {
            if (voip != null) main.post(() -> voip.onJoinConferenceFailed(new RetValue(-1, "not signed in")));
            return;
        }
        exitConference();
        conference = cid;
        Set<String> members = conferences.computeIfAbsent(cid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        for (String m : new ArrayList<>(members)) main.post(() -> voip.onUserJoin(m));
        members.add(uid);
        tell(members, m -> m.voip.onUserJoin(uid));
    }

    public void exitConference() {
        Set<String> members = conferences.get(conference);
        if (members == null || !members.remove(uid)) return;
        conference = 0;
        micOpen = false;
        main.post(() -> voip.onUserLeave(uid));
        tell(members, m -> m.voip.onUserLeave(uid));
    }

    public void startAudio() {
        Log.i(TAG, uid + " audio on");
    }

    public void stopAudio() {
        micOpen = false;
        Log.i(TAG, uid + " audio off");
    }

    public void openMic() {
        micOpen = true;
        mic();
    }

    public void closeMic() {
        micOpen = false;
        mic();
    }

    private void mic() {
        Set<String> members = conferences.get(conference);
        if (members != null) tell(members, m -> m.voip.onUserMute(uid, !micOpen));
    }

    /** Reports once who in the conference has a microphone open. */
    public void enableAudioVolumeIndication(int intervalMs, int smooth) {
        Set<String> members = conferences.get(conference);
        if (members == null || voip == null) return;
        final List<Speaker> speakers = new ArrayList<>();
        for (String u : new ArrayList<>(members)) {
            MsgSdkManager m = online.get(u);
            if (m != null && m.micOpen) {
                Speaker s = new Speaker();
                s.speakerGuid = u;
                s.speaderVolume = 100;
                speakers.add(s);
            }
        }
        main.post(() -> voip.onSpeakers(speakers));
    }

    /** Mutes a member for this user only. */
    public void muteUser(final String user, final boolean muted) {
        if (voip != null) main.post(() -> voip.onUserMute(user, muted));
    }

    private void tell(Set<String> members, final java.util.function.Consumer<MsgSdkManager> what) {
        for (String u : new ArrayList<>(members)) {
            final MsgSdkManager m = online.get(u);
            if (m != null && m.voip != null) main.post(() -> what.accept(m));
        }
    }
}
